/*
 * Shows a store review prompt over the SMS form after a dialog button is pressed. Its positive
 * button opens the app's store page, chosen by ChatHelper.getStoreData, and finishes the form. The
 * negative and neutral buttons only finish the form, so every button closes the screen. The HTML
 * message is centred after the dialog appears.
 */
package com.ellerex.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.widget.TextView;

import app.chat.util.ChatHelper;
import com.ellerex.R;

public final class StoreReviewClick implements DialogInterface.OnClickListener {
    public final C1ashForm2KoreaSms.SmsAuthTask holder;

    public StoreReviewClick(C1ashForm2KoreaSms.SmsAuthTask holder) { this.holder = holder; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(holder.form);
        alertDialog.setTitle(R.string.store_review).setMessage(Html.fromHtml(holder.form.getString(R.string.store_review2)))
                .setPositiveButton(R.string.store_review4, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        // A store value of "one" opens a fixed product link in that store's
                        // scheme; any other value opens a market details link built from this
                        // app's package name.
                        if (ChatHelper.getStoreData(C1ashForm2KoreaSms.instance).equals("one")) {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("onestore://common/product/" + "0000743126"));
                        } else {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=" + holder.form.getPackageName()));
                        }
                        holder.form.startActivity(intent);
                        // The form finishes right after the store intent starts, so going back
                        // does not return to it.
                        holder.form.finish();
                    }
                }).setNegativeButton(R.string.store_review3, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { holder.form.finish(); }
        })
                .setNeutralButton(R.string.store_review5, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { holder.form.finish(); }
                });
        // The message TextView is looked up only after show, so it is read from the displayed
        // dialog before its gravity is set.
        Dialog dialog2 = alertDialog.show();
        TextView messageText = dialog2.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        dialog2.show();
    }
}
