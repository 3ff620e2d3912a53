package app.chat;

import android.view.View;

public final class StartTaskListener implements View.OnClickListener {
   public final TalkThumbFragment fragment;

   public final String userSno;

   public StartTaskListener(TalkThumbFragment fragment, String userSno) {
      this.fragment = fragment;
      this.userSno = userSno;
   }

   /**
    * Each click starts a new BlockUserTask, since a task instance can only be executed once.
    */
   @Override
   public final void onClick(View view) {
      (this.fragment.new BlockUserTask()).execute(new String[]{this.userSno});
   }
}
