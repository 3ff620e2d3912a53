package h5;

import android.content.DialogInterface;

import com.ellerex.chat.T1alk2Write;

/**
 * Confirms the "too short" notice of the single talk writer and puts the focus back on the text.
 */
public final class EmptyContentListener implements DialogInterface.OnClickListener {
    public final T1alk2Write activity;

    public EmptyContentListener(T1alk2Write activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Puts the cursor back in the text so typing can continue after the notice.
        activity.contentEdit.requestFocus();
    }
}
