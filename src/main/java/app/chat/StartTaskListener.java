package app.chat;

import android.view.View;

public final class StartTaskListener implements View.OnClickListener {
   public final TalkThumbFragment fragment;

   public final String argument;

   public StartTaskListener(TalkThumbFragment fragment, String argument) {
      this.fragment = fragment;
      this.argument = argument;
   }

   /**
    * Each click starts a new LoadTask, since a task instance can only be executed once.
    */
   @Override
   public final void onClick(View view) {
      (this.fragment.new BlockUserTask()).execute(new String[]{this.argument});
   }
}
