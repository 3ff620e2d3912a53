package base;

import android.content.DialogInterface;

import com.ellerex.chat.P1rofile2Ac;

/**
 * After the nickname length notice (2 to 15 characters), moves focus to the nickname field.
 */
public final class NicknameLengthListener implements DialogInterface.OnClickListener {
    public final P1rofile2Ac activity;

    public NicknameLengthListener(P1rofile2Ac activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.nameEdit.requestFocus();
    }
}
