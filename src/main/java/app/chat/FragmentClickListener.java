package app.chat;

import android.view.View;

/**
 * Opens the photo options for the talk writing fragment, passing its current hasPhoto flag.
 */
public final class FragmentClickListener
  implements View.OnClickListener
{

  public FragmentClickListener(TalkWriteFragment fragment)
  {
    targetFragment = fragment;
  }

    public void onClick(View v) {
        TalkWriteFragment.showPhotoOptions(targetFragment, targetFragment.hasPhoto);
    }

  public final TalkWriteFragment targetFragment;
}
