/*
 * Dialog button that makes the SMS form's auth and save layouts visible and moves focus to the
 * auth field, so typing can start at once.
 */
package com.ellerex.chat;

import android.content.DialogInterface;
import android.view.View;

public final class ShowFieldsOnClick implements DialogInterface.OnClickListener {
    public final C1ashForm2KoreaSms.SmsSendTask holder;

    public ShowFieldsOnClick(C1ashForm2KoreaSms.SmsSendTask holder) { this.holder = holder; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.form.authLayout.setVisibility(View.VISIBLE);
        holder.form.saveLayout.setVisibility(View.VISIBLE);
        holder.form.authEdit.requestFocus();
    }
}
