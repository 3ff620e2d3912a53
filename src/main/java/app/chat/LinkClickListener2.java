package app.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.chat.util.ChatHelper;

/**
 * Handles a tap on the ad banner. A link opens in a viewer, and any other value is treated as an
 * activity class name.
 */
public final class LinkClickListener2
  implements View.OnClickListener
{

  public LinkClickListener2(TalkListFragment.AdBannerTask adBannerTask)
  {
    task = adBannerTask;
  }

    public void onClick(View v) {
        if(task.talkList.adUrl.contains("market://") || task.talkList.adUrl.contains("http://") || task.talkList.adUrl.contains("https://")){

            // The user number joins the link's query, or starts one; adUrl itself stays as the
            // server sent it, so each tap opens the same link.
            String url = task.talkList.adUrl + (task.talkList.adUrl.contains("?") ? "&" : "?") + "usno=" + ChatHelper.getMemberString(task.talkList.activity,"user_sno");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            task.talkList.activity.startActivity(intent);
        }else{
            // Anything that is not a URL is treated as an activity class name
            try{
                Class<?> activityClass = Class.forName(task.talkList.adUrl);
                Intent intent = new Intent(task.talkList.activity, activityClass);
                task.talkList.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

  public final TalkListFragment.AdBannerTask task;
}
