/*
 * Tapping a bang list row opens the C1hat2Ac chat screen for that row's user, packing the row's
 * user and bang fields into a Bundle sent under the "INFO" extra.
 */
package app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.ellerex.chat.C1hat2Ac;
import model.ChatItem;

public final class UserItemClickListener implements AdapterView.OnItemClickListener {
    public final BangListFragment owner;

    public UserItemClickListener(BangListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must hold ChatItem objects, since the item is cast directly.
        ChatItem item = (ChatItem) parent.getAdapter().getItem(position);

        Bundle bundle = new Bundle();
        bundle.putString("gcm_fuser_sno", item.userSno);
        // userName may hold HTML markup, so it is converted to plain text before it is stored.
        bundle.putString("gcm_fuser_name", Html.fromHtml(item.userName).toString());
        bundle.putString("gcm_fuser_age", item.age);
        bundle.putString("gcm_fuser_sex", item.sex);
        bundle.putString("gcm_fuser_mind", item.mind);
        bundle.putString("gcm_fuser_asset", item.asset);
        bundle.putString("gcm_fuser_distance", item.distance);
        bundle.putString("gcm_bang_sno", item.bangSno);

        Intent intent = new Intent(owner.getActivity(), C1hat2Ac.class);
        intent.putExtra("INFO", bundle);
        // CLEAR_TOP reuses a C1hat2Ac already in the task and finishes the activities above it,
        // rather than stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.startActivity(intent);
    }
}
