package app.chat;

import android.view.View;

/**
 * Opens the photo options for the contact fragment, passing its current hasPhoto flag.
 */
public final class FragmentClickListener
  implements View.OnClickListener
{

  public FragmentClickListener(ContactFragment fragment)
  {
    targetFragment = fragment;
  }

    public void onClick(View v) {
        ContactFragment.showPhotoOptions(targetFragment, targetFragment.hasPhoto);
    }

  public final ContactFragment targetFragment;
}
