package app.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class UrlClickListener
  implements View.OnClickListener
{

  public UrlClickListener(TalkListFragment.NoticeFetchTask noticeFetchTask)
  {
    row = noticeFetchTask;
  }

    /**
     * Opens a notice link. Store and web schemes go to a viewer, and any other value is loaded as
     * an activity class.
     */
    public void onClick(View v) {
        // contains() matches the scheme anywhere in the string, not only at the start.
        if(row.talkList.linkUrl.contains("market://") || row.talkList.linkUrl.contains("onestore://") || row.talkList.linkUrl.contains("http://") || row.talkList.linkUrl.contains("https://")){

            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse(row.talkList.linkUrl));
            row.talkList.startActivity(marketIntent);
        }else{
            // A bad class name is logged and ignored, so the tap does nothing.
            try{
                Class<?> app_class = Class.forName(row.talkList.linkUrl);
                Intent marketIntent = new Intent(row.talkList.activity, app_class);
                row.talkList.startActivity(marketIntent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

  public final TalkListFragment.NoticeFetchTask row;
}
