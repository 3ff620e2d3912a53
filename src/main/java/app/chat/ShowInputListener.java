package app.chat;

import android.view.View;
import android.widget.EditText;

public final class ShowInputListener implements View.OnClickListener {
   public final TalkListFragment2 fragment;

   public final EditText input;

   public ShowInputListener(TalkListFragment2 fragment, EditText input) {
      this.fragment = fragment;
      this.input = input;
   }

   @Override
   public final void onClick(View view) {
      // Clears the fragment's reportType field to empty before showing the input, the opposite of the
      // hide listener.
      this.fragment.reportType = "";
      this.input.setVisibility(View.VISIBLE);
      this.input.requestFocus();
   }
}
