package base;

import android.view.View;

import com.ellerex.chat.T1alkWriteNormal;

/**
 * The cancel button of the new-greeting dialog: closes that dialog.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final T1alkWriteNormal host;

    public CancelClickListener(T1alkWriteNormal host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.permitDialog.dismiss();
    }
}
