/*
 * Click handler for a UserListFragment2 option: it sets the fragment's reportType to "C" and hides
 * the given memo EditText with GONE, so the field also gives up its layout space.
 */
package app.chat;

import android.view.View;
import android.widget.EditText;

public final class HideInputClickListener
  implements View.OnClickListener
{

  public HideInputClickListener(UserListFragment2 chatDialogHost, EditText editText)
  {
    fragment =  chatDialogHost;
    memoInput = editText;
  }

  public void onClick(View view)
  {
    fragment.reportType = "C";

    memoInput.setVisibility(View.GONE);
  }
    public final EditText memoInput;
    public final UserListFragment2 fragment;
}
