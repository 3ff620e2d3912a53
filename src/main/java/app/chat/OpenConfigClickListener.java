package app.chat;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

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
        UserListFragment3 fragment = this.fragment;
        FragmentActivity activity = fragment.getActivity();
        // The intent is built from the fragment's activity, so getActivity() must be non-null when clicked.
        fragment.startActivity(new Intent(activity, ConfigActivity.class));
    }
}
