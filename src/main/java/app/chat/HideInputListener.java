package app.chat;

import android.view.View;
import android.widget.EditText;

public final class HideInputListener implements View.OnClickListener {
   public final TalkListFragment2 fragment;

   public final EditText input;

   public HideInputListener(TalkListFragment2 fragment, EditText input) {
      this.fragment = fragment;
      this.input = input;
   }

   @Override
   public final void onClick(View view) {
      // Sets the reportType field to "A" while hiding the input, the opposite of the show listener.
      this.fragment.reportType = "A";
      // GONE also frees the input's layout space, unlike INVISIBLE.
      this.input.setVisibility(View.GONE);
   }
}
