package app.chat;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ellerex.chat.ConfigActivity;

/**
 * Opens the ConfigActivity screen from a TalkListFragment view.
 */
public final class OpenConfigActivityClickListener implements View.OnClickListener {
    public final TalkListFragment fragment;

    @Override
    public void onClick(View view) {
        // The activity must be attached when clicked, since it is the intent's context.
        FragmentActivity activity = this.fragment.getActivity();
        this.fragment.startActivity(new Intent(activity, ConfigActivity.class));
    }

    public OpenConfigActivityClickListener(TalkListFragment fragment) {
        this.fragment = fragment;
    }
}
