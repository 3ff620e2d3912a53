/*
 * Checks the point amount typed for a gift. Empty input shows a prompt; 100 or more starts
 * GiftSendTask for the partner's gcm_fuser_sno; a smaller number shows a warning.
 */
package com.ellerex.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.ellerex.R;

public final class PointInputClick implements View.OnClickListener {
    public final C1hat2Ac host;
    public final EditText input;

    public PointInputClick(C1hat2Ac host, EditText input) { this.host = host; this.input = input; }

    @Override
    public void onClick(View v) {
        String pointString = input.getText().toString().trim();
        // Both warning dialogs put focus back on the input when confirmed, so the user can retype.
        if (pointString.length() == 0) {
            new AlertDialog.Builder(host).setTitle(R.string.infor).setMessage(R.string.point_no_input).setTitle(R.string.infor).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { input.requestFocus(); }
            }).show();
        } else if (Integer.valueOf(pointString) >= 100) {
            host.animateLast = true;
            // The amount is passed on as the trimmed string, not as the parsed number.
            host.new GiftSendTask().execute(host.info.getString("gcm_fuser_sno"), pointString);
        } else {
            new AlertDialog.Builder(host).setTitle(R.string.infor).setMessage(R.string.point_1000).setTitle(R.string.infor).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { input.requestFocus(); }
            }).show();
        }
    }
}
