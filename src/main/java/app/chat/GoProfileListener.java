/*
 * Positive button of the log-in prompt. It starts P1rofile2Ac from the fragment of the
 * ChatActionClickListener that showed the prompt.
 */
package app.chat;

import android.content.DialogInterface;
import android.content.Intent;

import com.ellerex.chat.P1rofile2Ac;

/** Thumbnail chat: navigate to profile after confirm. */
public final class GoProfileListener implements DialogInterface.OnClickListener {

    public final ChatActionClickListener owner;

    public GoProfileListener(ChatActionClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        Intent intent = new Intent(owner.adapter.fragment.getActivity(),
                P1rofile2Ac.class);
        owner.adapter.fragment.startActivity(intent);
    }
}
