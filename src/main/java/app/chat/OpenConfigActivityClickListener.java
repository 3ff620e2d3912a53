/*
 * Click handler that starts ConfigActivity through the fragment, building the explicit intent from
 * the fragment's activity, which must therefore be non-null at click time.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import com.ellerex.chat.ConfigActivity;

/**
 * Opens the ConfigActivity screen from a TalkListFragment view.
 */
public final class OpenConfigActivityClickListener implements View.OnClickListener {
    public final TalkListFragment fragment;

    @Override
    public void onClick(View view) {
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), ConfigActivity.class));
    }

    public OpenConfigActivityClickListener(TalkListFragment fragment) {
        this.fragment = fragment;
    }
}
