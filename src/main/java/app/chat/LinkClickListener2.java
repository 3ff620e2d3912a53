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
    row = adBannerTask;
  }

    public void onClick(View v) {
        if(row.talkList.adUrl.contains("market://") || row.talkList.adUrl.contains("http://") || row.talkList.adUrl.contains("https://")){

            // The user number joins the link's query, or starts one; adUrl itself stays as the
            // server sent it, so each tap opens the same link.
            String url = row.talkList.adUrl + (row.talkList.adUrl.contains("?") ? "&" : "?") + "usno=" + ChatHelper.getMemberString(row.talkList.activity,"user_sno");
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            row.talkList.activity.startActivity(marketIntent);
        }else{
            // Anything that is not a URL is treated as an activity class name
            try{
                Class<?> app_class = Class.forName(row.talkList.adUrl);
                Intent marketIntent = new Intent(row.talkList.activity, app_class);
                row.talkList.startActivity(marketIntent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

  public final TalkListFragment.AdBannerTask row;
}
