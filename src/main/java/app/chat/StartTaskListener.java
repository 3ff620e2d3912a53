package app.chat;

import android.view.View;

public final class StartTaskListener implements View.OnClickListener {
   public final ThumbFragment fragment;

   public final String argument;

   public StartTaskListener(ThumbFragment fragment, String argument) {
      this.fragment = fragment;
      this.argument = argument;
   }

   /**
    * Each click starts a new LoadTask, since a task instance can only be executed once.
    */
   @Override
   public final void onClick(View view) {
      (this.fragment.new LoadTask()).execute(new String[]{this.argument});
   }
}
