package app.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class UrlClickListener
  implements View.OnClickListener
{

  public UrlClickListener(TalkListFragment.NoticeFetchTask noticeFetchTask)
  {
    task = noticeFetchTask;
  }

    public void onClick(View v) {
        if(task.talkList.linkUrl.contains("market://") || task.talkList.linkUrl.contains("onestore://") || task.talkList.linkUrl.contains("http://") || task.talkList.linkUrl.contains("https://")){

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(task.talkList.linkUrl));
            task.talkList.startActivity(intent);
        }else{
            // A name that matches no class, or a start that throws, is printed and the tap does
            // nothing.
            try{
                Class<?> activityClass = Class.forName(task.talkList.linkUrl);
                Intent intent = new Intent(task.talkList.activity, activityClass);
                task.talkList.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

  public final TalkListFragment.NoticeFetchTask task;
}
