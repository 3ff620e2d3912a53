/*
 * Asks the user to confirm deleting one normal talk. On confirmation it starts a DeleteTask with
 * that talk's talk_sno, read from the JSON given at construction; cancel closes the prompt with no
 * effect.
 */
package com.ellerex.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ellerex.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteNormalTalkClick implements View.OnClickListener {
    public final T1alkWriteNormal.ListTask holder;
    public final JSONObject talkJson;

    public DeleteNormalTalkClick(T1alkWriteNormal.ListTask holder, JSONObject talkJson) {
        this.holder = holder; this.talkJson = talkJson;
    }

    @Override
    public void onClick(View v) {
        // The prompt is built on the static T1alkWriteNormal.instance, so that activity must still
        // exist when the view is clicked.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(T1alkWriteNormal.instance);
        alertDialog.setTitle(R.string.confirm).setMessage(R.string.talk_delete_ok).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The key is passed as a one-element array; a missing talk_sno throws
                    // JSONException, which is printed, and no task starts.
                    holder.normal.new DeleteTask().execute(new String[]{talkJson.getString("talk_sno")});
                } catch (JSONException e) { e.printStackTrace(); }
            }
        })
                .setNegativeButton(R.string.cancel, new CancelClickB()).show();
    }
}
