/*
 * Opens PointActivity from the static C1oin2Buy3.instance, so the history button only works after
 * onCreate has set that field.
 */
package com.ellerex.chat;

import android.content.Intent;
import android.view.View;

public final class HistoryClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(C1oin2Buy3.instance, PointActivity.class);
        C1oin2Buy3.instance.startActivity(intent);
    }
}
