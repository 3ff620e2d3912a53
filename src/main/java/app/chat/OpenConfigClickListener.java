package app.chat;

import android.content.Intent;
import android.view.View;

import com.ellerex.chat.ConfigActivity;

/**
 * Opens the ConfigActivity screen from a UserListFragment3 view.
 */
public final class OpenConfigClickListener implements View.OnClickListener {
    public final UserListFragment3 fragment;

    public OpenConfigClickListener(UserListFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The intent is built from the fragment's activity, so getActivity() must be non-null when clicked.
        fragment.startActivity(new Intent(fragment.getActivity(), ConfigActivity.class));
    }
}
