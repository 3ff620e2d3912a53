/*
 * Click handler that dismisses the TalkThumbFragment's singoDialog. The field is read at click
 * time, so it acts on whichever dialog the fragment then holds and does nothing when that is null.
 */
package app.chat;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener{

    public final TalkThumbFragment fragment;

    public DialogDismissClickListener(TalkThumbFragment talkThumbFragment){
        fragment = talkThumbFragment;
    }
    @Override
    public void onClick(View v) {

        Dialog dialog = fragment.singoDialog;
        if(dialog != null)
            dialog.dismiss();
    }
}
