/*
 * Report option handler for TalkListFragment2. It sets the owner's reportType to "C" and hides the
 * given EditText with GONE, so the field takes no layout space.
 */
package app.chat;

import android.view.View;
import android.widget.EditText;

public final class ModeCClickListener implements View.OnClickListener {
    public final TalkListFragment2 owner;
    public final EditText editText;

    @Override
    public final void onClick(View view) {
        owner.reportType = "C";
        editText.setVisibility(View.GONE);
    }

    public ModeCClickListener(TalkListFragment2 owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }
}
