package base;

import android.content.DialogInterface;

import com.ellerex.chat.P1rofile2Ac;

/**
 * After the "enter a nickname" notice, moves focus to the nickname field.
 */
public final class NicknameRequiredListener implements DialogInterface.OnClickListener {
    public final P1rofile2Ac activity;

    public NicknameRequiredListener(P1rofile2Ac activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.nameEdit.requestFocus();
    }
}
