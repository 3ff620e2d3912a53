/*
 * Shows a paged grid of talk thumbnails from the chat server, with pull-to-refresh. reload()
 * resets paging, builds a new list and adapter, attaches an InfiniteScrollListener and starts
 * LoadListTask, which appends each page to its own list while that list is current. ThumbAdapter
 * gives own talks a delete button leading to DeleteTalkTask, and other users' talks a chat button
 * opening ChatActionClickListener's dialog. The send, report, block and delete tasks share
 * loadingDialog, singoDialog and the result fields, and block and delete call reload() on success.
 */
package app.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ApiClient;
import app.chat.util.ChatHelper;
import app.chat.util.HttpUtil;
import app.chat.util.ProgressDialog2;
import com.ellerex.M1ainActivity;
import com.ellerex.R;
import com.ellerex.chat.PhotoViewPagerActivity;
import com.squareup.picasso.Picasso;
import model.UserItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of talk thumbnails with pull-to-refresh and paged loading.
 * Own talks can be deleted; other users can be messaged, reported or blocked.
 */
public class TalkThumbFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Raw list shared with the adapter. reload() replaces it, and each page load appends UserItem
     * entries to the list it was started for, while that list is current.
     */
    public ArrayList items;
    /**
     * Replaced on every reload(); LoadListTask notifies whichever adapter is current when its page
     * arrives.
     */
    public ThumbAdapter thumbAdapter;
    /**
     * Visible when the list is empty after a page, or when parsing a page throws.
     */
    public LinearLayout emptyView;
    public GridView gridView;
    /**
     * pageNo is 0 after reload() and is incremented before each request, so the first request
     * sends page 1. pageEnd comes from each reply, and the value 1 detaches the scroll listener.
     */
    public int pageNo, pageEnd;
    /**
     * Read and trimmed from TalkListFragment.keywordEdit at each reload(), then sent unchanged
     * with every page of that load.
     */
    public String keyword;
    /**
     * LoadListTask clears it only after a page has been parsed and appended; a null, stale,
     * success 4 or unparseable reply leaves it as it was.
     */
    public boolean loading = false;
    /**
     * LoadListTask stops the refresh spinner for every reply, stale pages included.
     */
    public SwipeRefreshLayout swipeLayout;
    /**
     * Shared by ConsulSendTask and TalkSendTask (LoadListTask keeps its own). The field is
     * overwritten by whichever task writes last, and the null check in onPostExecute reads that
     * latest value.
     */
    public JSONObject response = null;
    /**
     * Static, so every instance shares it and it holds the activity of the most recently created
     * view. The tasks and ChatActionClickListener use it as their context.
     */
    public static FragmentActivity hostActivity;
    /**
     * Written by the onPreExecute of the send, report and delete tasks. BlockUserTask shows none
     * of its own but dismisses and clears whatever is stored here.
     */
    public ProgressDialog2 loadingDialog;
    /**
     * resultMessage is also the text of the success == 4 dialog in LoadListTask, which reads it
     * from the list reply.
     */
    public String resultMessage = "", savedMessage = "";
    /**
     * userPoint and resultCode are written by the send tasks. On resultCode 1, userPoint is stored
     * through ChatHelper.saveUserPoint.
     */
    public int userPoint = 0, resultCode;

    /**
     * Set by ChatActionClickListener. The block, send and report tasks dismiss it on success.
     */
    public Dialog singoDialog;
    public String reportType = "", pendingText = "";

    /**
     * Filled from the fragment arguments in onCreate and sent with each list request.
     */
    public String distance = "", userPopularity = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle, or getArguments() returns null
        // and this line throws. A missing key leaves the field null.
        distance = getArguments().getString("distance");
        userPopularity = getArguments().getString("userpop");
    }

    // lifecycle callbacks only mark the call as handled
    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_all_thum, container, false);

        // Set before reload(), because LoadListTask reads hostActivity in onPreExecute and
        // doInBackground.
        hostActivity = getActivity();

        ChatHelper.isLoggedIn(getActivity());

        LinearLayout listLayout = (LinearLayout) viewGroup.findViewById(R.id.lay_list);
        emptyView = (LinearLayout) viewGroup.findViewById(R.id.lay_info);
        gridView = (GridView) viewGroup.findViewById(R.id.list);
        swipeLayout = (SwipeRefreshLayout) viewGroup.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);
        swipeLayout.post(new NoOpRunnable2());

        // Must come after the findViewById calls: reload() uses gridView, and LoadListTask later
        // uses swipeLayout and emptyView.
        reload();

        return viewGroup;
    }

    @Override
    public final void onRefresh() {
        // Pull-to-refresh restarts from page 1; the spinner stops in LoadListTask.onPostExecute.
        reload();
    }

    /**
     * Holds a row's views in the row's tag, so a recycled row skips findViewById.
     */
    public final class ViewHolder {
        public TextView dateText;
        public TextView ageText;
        public TextView nameText;
        public ImageView thumbImage;
        public ImageView chatButton;
        public ImageView deleteButton;
        public TextView coinText;
    }

    /**
     * Wraps the same list object that reload() stored in items, so rows LoadListTask appends
     * appear after notifyDataSetChanged without a new adapter.
     */
    public final class ThumbAdapter extends BaseAdapter {

        public final List<UserItem> items;
        public final Activity activity;
        final TalkThumbFragment fragment = TalkThumbFragment.this;

        /**
         * The raw list is stored as List<UserItem> unchecked; each element must be a UserItem, as
         * LoadListTask adds.
         */
        public ThumbAdapter(FragmentActivity activity, List list) {
            this.activity = activity;
            this.items = list;
        }

        @Override
        public final int getCount() {
            return this.items.size();
        }

        @Override
        public final Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated only when the grid offers no recycled view; otherwise the
            // cached holder is reused.
            if (view == null) {
                view = ((LayoutInflater) this.activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.row_talk_thum, null);
                viewHolder = new ViewHolder();
                viewHolder.dateText = (TextView) view.findViewById(R.id.txtWdate);
                viewHolder.ageText = (TextView) view.findViewById(R.id.txtAge);
                viewHolder.nameText = (TextView) view.findViewById(R.id.txtName);
                viewHolder.thumbImage = (ImageView) view.findViewById(R.id.imgFile);

                final ImageView profileImage = (ImageView) view.findViewById(R.id.imgProfile);

                viewHolder.chatButton = (ImageView) view.findViewById(R.id.btnChat);
                viewHolder.deleteButton = (ImageView) view.findViewById(R.id.btnDel);
                viewHolder.coinText = (TextView) view.findViewById(R.id.txtCoin);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            final UserItem item = this.items.get(position);
            // Same rule as the chat dialog: exactly "F" gets the woman colour and label, and any
            // other value gets the man's.
            if (item.userSex.equals("F")) {
                viewHolder.nameText.setText(Html.fromHtml(
                        "<font color='" + getResources().getColor(R.color.color_woman_text) + "'>"
                                + item.userName + "</font>"));
                viewHolder.ageText.setText(Html.fromHtml(
                        "<font color='" + getResources().getColor(R.color.color_woman_text) + "'>"
                                + getResources().getString(R.string.str_woman) + " " + item.userAge + getResources().getString(R.string.str_se)
                                + "</font>"));
            } else {
                viewHolder.nameText.setText(Html.fromHtml(
                        "<font color='" + getResources().getColor(R.color.color_man_text) + "'>"
                                + item.userName + "</font>"));
                viewHolder.ageText.setText(Html.fromHtml(
                        "<font color='" + getResources().getColor(R.color.color_man_text) + "'>"
                                + getResources().getString(R.string.str_man) + " " + item.userAge + getResources().getString(R.string.str_se)
                                + "</font>"));
            }

            // Two lines, the update text and then the distance, e.g. talkDistance "3.2" gives
            // "3.2Km".
            String dateDisplay = item.talkUdate + "\n" + item.talkDistance + "Km";
            viewHolder.dateText.setText(dateDisplay);

            // Only the exact text "0" hides the coin label; e.g. "5" shows "5 " followed by
            // str_honey.
            if (item.talkCoin.equals("0")) {
                viewHolder.coinText.setVisibility(View.GONE);
            } else {
                viewHolder.coinText.setText(item.talkCoin + " " + getString(R.string.str_honey));
                viewHolder.coinText.setVisibility(View.VISIBLE);
            }

            // A new list for each bind. The click listener holds this same object, so images added
            // further down are in it by the time of a click.
            final ArrayList images = new ArrayList();
            // Picasso replaces any earlier request for the same ImageView, so a late load from a
            // recycled cell's previous row does not land here.
            Picasso.get()
                    .load(item.talkThum)

                    .into(viewHolder.thumbImage);

            // The click listener is set only when there is a full image.
            if (!item.talkImage.equals("")) {
                images.add(item.talkImage);
                viewHolder.thumbImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        Intent intent = new Intent(hostActivity,
                                PhotoViewPagerActivity.class);
                        intent.putExtra("imgPosition", 0);
                        intent.putExtra("imgArray", images);
                        startActivity(intent);
                    }
                });
            } else {
                // Cleared so a recycled cell does not open the previous row's photos.
                viewHolder.thumbImage.setOnClickListener(null);
            }

            viewHolder.thumbImage.setTag(item);

            // Extra images are added only when their thumbnail is non-empty. With talkImage "a",
            // talkThum2 set and talkThum3 empty, the viewer gets [a, talkImage2] and opens at
            // index 0.
            if (!item.talkThum2.equals("")) {
                images.add(item.talkImage2);
            }
            if (!item.talkThum3.equals("")) {
                images.add(item.talkImage3);
            }
            if (!item.talkThum4.equals("")) {
                images.add(item.talkImage4);
            }
            if (!item.talkThum5.equals("")) {
                images.add(item.talkImage5);
            }

            // Rows whose userSno matches the stored user_sno are the user's own: they get delete
            // instead of chat. Both listeners are created anew per bind.
            if (item.userSno.equals(ChatHelper.getMemberString(hostActivity, "user_sno"))) {
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                viewHolder.chatButton.setVisibility(View.GONE);
                viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, item));
            } else {
                viewHolder.deleteButton.setVisibility(View.GONE);
                viewHolder.chatButton.setVisibility(View.VISIBLE);
                if (item.userSex.equals("F")) {
                    viewHolder.chatButton.setImageResource(R.drawable.icon_bubble_red);
                } else {
                    viewHolder.chatButton.setImageResource(R.drawable.icon_bubble_blue);
                }
                viewHolder.chatButton.setOnClickListener(new ChatActionClickListener(this, item));
            }

            viewHolder.chatButton.setTag(item);
            viewHolder.deleteButton.setTag(item);
            return view;
        }
    }

    /**
     * Restarts paging from page 1 with a fresh list and a fresh adapter. A page task still running
     * for the old list drops its page.
     */
    public final void reload() {
        // Set to 0 so that the first LoadListTask increments it to page 1.
        pageNo = 0;
        // The new list object is what makes an older LoadListTask, whose rows still points at the
        // previous list, drop its page.
        items = new ArrayList();
        // Reads the static keywordEdit of TalkListFragment, which must already exist.
        keyword = TalkListFragment.keywordEdit.getText().toString().trim();

        thumbAdapter = new ThumbAdapter(getActivity(), items);
        gridView.setAdapter(thumbAdapter);

        // A fresh scroll listener on each reload() restores paging even after a previous load's
        // last page detached it.
        gridView.setOnScrollListener(new InfiniteScrollListener(this));

        new LoadListTask().execute();
    }

    /**
     * Loads one page into the list current at construction and updates the grid; reload() and, by
     * paging, the InfiniteScrollListener start it.
     */
    public final class LoadListTask extends AsyncTask<String, Integer, Object> {

        /**
         * Stays 0 if the reply is null or "success" is missing.
         */
        public int success;
        // This load's own dialog, reply and list, which a send task or a later reload leaves alone.
        public ProgressDialog2 loadingDialog;
        public JSONObject response;
        /**
         * Captured when the task object is created, i.e. the list current at that moment.
         */
        public final ArrayList rows = items;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();

            // Every page, scroll-triggered ones included, shows its own progress dialog.
            loadingDialog = ProgressDialog2.show(hostActivity);
        }

        @Override
        public final Object doInBackground(String... arg0) {

            // Incremented on the background thread before the request, so page numbers start at 1
            // after reload().
            pageNo++;

            String address;

            HashMap<String, String> data = new HashMap<String, String>();
            data.put("page", Integer.toString(pageNo));
            data.put("user_sno", ChatHelper.getMemberString(hostActivity, "user_sno"));
            data.put("user_uuid", ChatHelper.getMemberString(hostActivity, "user_uuid"));
            data.put("distance", distance);
            data.put("userpop", userPopularity);
            data.put("keyword", keyword);
            // Fixed device, app code and photo-only flags go with every page request.
            data.put("user_device", "A");
            data.put("user_app_code", "IS5");
            data.put("photo_only", "Y");

            // A talk_mode of exactly "Y" selects talk_list_new.php; any other value, empty
            // included, selects talk_clist.php.
            if (ChatHelper.getMemberString(hostActivity, "talk_mode").equals("Y")) {
                address = ChatHelper.getUrl(hostActivity, "app1") + "/chat/talk_list_new.php";
            } else {
                address = ChatHelper.getUrl(hostActivity, "app1") + "/chat/talk_clist.php";
            }

            response = HttpUtil.postForJson(address, data);

            if (response != null) {
                try {
                    // The reads stop at the first missing key: e.g. without "message", pageEnd
                    // keeps the value of the previous page.
                    success = response.getInt("success");
                    // The success 4 notice shows this message.
                    resultMessage = response.getString("message");
                    pageEnd = response.getInt("pageEnd");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public final void onPostExecute(Object param) {

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            // Runs before the staleness check, so an abandoned page still stops the spinner.
            swipeLayout.setRefreshing(false);

            // A reload since this page was asked for has a new list: the page belongs to none.
            if (rows != items) {
                return;
            }

            if (response == null) {
                // A failed request leaves pageNo already incremented and the list unchanged.
                ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));

            } else {

                // success 4 shows a non-cancelable notice whose confirm goes to
                // LogoutConfirmListener, and no rows are read.
                if (success == 4) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.infor)
                            .setMessage(resultMessage)
                            .setCancelable(false)
                            .setPositiveButton(R.string.confirm, new LogoutConfirmListener())
                            .show();

                } else {

                    try {
                        // search_able is stored in the static M1ainActivity.pendingMessage before
                        // the rows are parsed.
                        M1ainActivity.pendingMessage =
                                response.getString("search_able");

                        JSONArray dataList = response.getJSONArray("data_list");
                        // Every key read below is required: a missing one throws, ends the loop
                        // and goes to the catch. Rows added before the failing one stay in the
                        // list.
                        for (int i = 0; i < dataList.length(); i++) {
                            JSONObject row = (JSONObject) dataList.get(i);
                            UserItem item = new UserItem();
                            item.talkSno = row.getString("talk_sno");
                            item.talkMemo = row.getString("talk_memo");
                            item.talkUdate = row.getString("talk_udate");
                            item.talkImage = row.getString("talk_image");
                            item.talkThum = row.getString("talk_thum");
                            item.talkImage2 = row.getString("talk_image2");
                            item.talkThum2 = row.getString("talk_thum2");
                            item.talkImage3 = row.getString("talk_image3");
                            item.talkThum3 = row.getString("talk_thum3");
                            item.talkImage4 = row.getString("talk_image4");
                            item.talkThum4 = row.getString("talk_thum4");
                            item.talkImage5 = row.getString("talk_image5");
                            item.talkThum5 = row.getString("talk_thum5");
                            item.talkDistance = row.getString("talk_distance");
                            item.talkCoin = row.getString("talk_coin");
                            item.userSno = row.getString("user_sno");
                            item.userName = row.getString("user_name");
                            item.userSex = row.getString("user_sex");
                            item.userAge = row.getString("user_age");
                            item.userImage = row.getString("user_image");
                            item.userThum = row.getString("user_thum");
                            // user_mind and user_asset are read but not stored; a row without them
                            // still throws.
                            row.getString("user_mind");
                            row.getString("user_asset");

                            items.add(item);
                        }

                        // The empty view shows while the grid has no cells.
                        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                        thumbAdapter.notifyDataSetChanged();
                        loading = false;

                        // pageEnd 1 marks the last page; removing the scroll listener stops
                        // further page requests until the next reload().
                        if (pageEnd == 1) {
                            gridView.setOnScrollListener(null);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Asks the server to block the user number in arg0[0]. On success it dismisses singoDialog,
     * shows a toast and reloads the grid.
     */
    public final class BlockUserTask extends AsyncTask<String, Integer, Object> {

        public int success;
        public String message;

        @Override
        public final void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        public final Object doInBackground(String... arg0) {

            HashMap<String, String> data = new HashMap<String, String>();
            data.put("user_sno", ChatHelper.getMemberString(hostActivity, "user_sno"));
            data.put("user_uuid", ChatHelper.getMemberString(hostActivity, "user_uuid"));
            // bl_user_sno is the user to block; bang_sno is always sent empty.
            data.put("bl_user_sno", arg0[0]);
            data.put("bang_sno", "");

            // ApiClient.putParams receives the map and the fixed device and app code pairs; its
            // builder goes with the map to ApiClient.request.
            StringBuilder builder = ApiClient.putParams(data, "user_device", "A", "user_app_code", "IS5");

            JSONObject jsonObj = ApiClient.request(hostActivity, "app1", builder, "/chat/bang_block.php", data);

            if (jsonObj != null) {
                try {
                    success = jsonObj.getInt("success");
                    message = jsonObj.getString("message");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null reply sets the connection-failure text as the message, which the failure
                // dialog below shows.
                message = hostActivity.getString(R.string.internet_nogood);
            }

            return null;
        }

        @Override
        public final void onPostExecute(Object param) {

            // Dismisses and clears the shared loadingDialog.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }

            // The screen may have been left before the reply came.
            if (getActivity() == null) {
                return;
            }

            // A null response leaves success at 0, so it goes to the failure dialog with the
            // connection message.
            if (success == 1) {

                if (singoDialog != null) {
                    singoDialog.dismiss();
                }

                Context context = getActivity();
                ChatHelper.showToast(context, getResources().getString(R.string.str_block_ok));

                // Reloads from page 1 on success.
                reload();

            } else {
                new AlertDialog.Builder(hostActivity)
                        .setTitle(R.string.infor)
                        .setMessage(message)
                        .setPositiveButton(R.string.confirm, new NoOpDialogListener())
                        .show();
            }
        }
    }

    /**
     * Sends a coin-chat message: arg0 must hold the target user number, the text and the coin
     * amount, in that order. The reply decides between the buy-coin prompt, success or an info
     * dialog.
     */
    public final class ConsulSendTask extends AsyncTask<String, String, Object> {

        public final TalkThumbFragment fragment = TalkThumbFragment.this;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();

            loadingDialog = ProgressDialog2.show(hostActivity);
        }

        @Override
        public final Object doInBackground(String... arg0) {

            HashMap<String, String> data = new HashMap<String, String>();
            data.put("from_user_sno", ChatHelper.getMemberString(hostActivity, "user_sno"));
            data.put("user_uuid", ChatHelper.getMemberString(hostActivity, "user_uuid"));
            data.put("to_user_sno", arg0[0]);
            data.put("to_message", arg0[1]);
            data.put("to_coin", arg0[2]);
            StringBuilder builder = ApiClient.putParams(data, "user_device", "A", "user_app_code", "IS5");

            // Writes the shared response field; onPostExecute's null check reads it from there.
            response = ApiClient.request(hostActivity, "app1", builder, "/chat/consul_3send.php", data);

            if (response != null) {
                try {
                    // The reads stop at the first missing key, so later fields keep values from an
                    // earlier send; e.g. a missing save_ment leaves userPoint unchanged.
                    resultCode = response.getInt("success");
                    resultMessage = response.getString("message");
                    savedMessage = response.getString("save_ment");
                    userPoint = response.getInt("user_point");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public final void onPostExecute(Object param) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            if (response == null) {
                ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));

            } else if (resultCode == 2) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.infor);
                builder.setMessage(Html.fromHtml(resultMessage));
                builder.setPositiveButton(R.string.confirm, new BuyCoinDialogListener(this))
                        .setNegativeButton(R.string.cancel, new NoOpDialogListener());
                builder.show();

            } else if (resultCode == 1) {
                // Mode 0 is MODE_PRIVATE, the same "chat_talk" file ChatActionClickListener reads
                // to prefill the next message.
                SharedPreferences.Editor editor = getActivity().getSharedPreferences(
                        "chat_talk", 0).edit();
                editor.putString("last_talk", savedMessage);
                editor.commit();

                // The balance from the reply is stored through ChatHelper.saveUserPoint.
                ChatHelper.saveUserPoint(userPoint, hostActivity);

                if (singoDialog != null) {
                    singoDialog.dismiss();
                }

                ChatHelper.showToast(getActivity(), resultMessage);

            } else {
                // Any other resultCode shows the server message in an info dialog.
                new AlertDialog.Builder(hostActivity)
                        .setTitle(R.string.infor)
                        .setMessage(resultMessage)
                        .setPositiveButton(R.string.confirm, new NoOpDialogListener())
                        .show();
            }
        }
    }

    /**
     * Sends a plain message with arg0 holding the target user number and the text. Its flow
     * matches ConsulSendTask, but it sends no coin and posts to talk_3send.php.
     */
    public final class TalkSendTask extends AsyncTask<String, String, Object> {

        public final TalkThumbFragment outer = TalkThumbFragment.this;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();

            loadingDialog = ProgressDialog2.show(hostActivity);
        }

        @Override
        public final Object doInBackground(String... arg0) {

            HashMap<String, String> data = new HashMap<String, String>();
            data.put("from_user_sno", ChatHelper.getMemberString(hostActivity, "user_sno"));
            data.put("user_uuid", ChatHelper.getMemberString(hostActivity, "user_uuid"));
            data.put("to_user_sno", arg0[0]);
            data.put("to_message", arg0[1]);
            StringBuilder builder = ApiClient.putParams(data, "user_device", "A", "user_app_code", "IS5");

            response = ApiClient.request(hostActivity, "app1", builder, "/chat/talk_3send.php", data);

            if (response != null) {

                try {
                    resultCode = response.getInt("success");
                    resultMessage = response.getString("message");
                    savedMessage = response.getString("save_ment");
                    userPoint = response.getInt("user_point");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public final void onPostExecute(Object param) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            if (response == null) {
                ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));

            } else if (resultCode == 2) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.infor);
                builder.setMessage(Html.fromHtml(resultMessage));
                // The buy-coin prompt here uses CoinBuyDialogListener2 instead of
                // BuyCoinDialogListener.
                builder.setPositiveButton(R.string.confirm, new CoinBuyDialogListener2(this))
                        .setNegativeButton(R.string.cancel, new NoOpDialogListener());
                builder.show();

            } else if (resultCode == 1) {
                SharedPreferences.Editor editor = getActivity().getSharedPreferences(
                        "chat_talk", 0).edit();
                editor.putString("last_talk", savedMessage);
                editor.commit();

                ChatHelper.saveUserPoint(userPoint, hostActivity);

                if (singoDialog != null) {
                    singoDialog.dismiss();
                }

                ChatHelper.showToast(getActivity(), resultMessage);

            } else {
                new AlertDialog.Builder(hostActivity)
                        .setTitle(R.string.infor)
                        .setMessage(resultMessage)
                        .setPositiveButton(R.string.confirm, new NoOpDialogListener())
                        .show();
            }
        }
    }

    /**
     * Files a report: arg0 holds the reported user's number, the report text and the reason code,
     * in that order. The task keeps its own response, success and message fields.
     */
    public final class PoliceReportTask extends AsyncTask<String, Integer, Object> {

        public JSONObject response;
        public int success;
        public String message;

        @Override
        public final void onPreExecute() {

            super.onPreExecute();

            loadingDialog = ProgressDialog2.show(hostActivity);
        }

        @Override
        public final Object doInBackground(String... arg0) {

            HashMap<String, String> data = new HashMap<String, String>();
            data.put("user_sno", ChatHelper.getMemberString(hostActivity, "user_sno"));
            data.put("user_uuid", ChatHelper.getMemberString(hostActivity, "user_uuid"));
            data.put("user_sno2", arg0[0]);
            // poli_chat "Y" and poli_page "T" are fixed for every report from this screen.
            data.put("poli_chat", "Y");
            data.put("content", arg0[1]);
            data.put("poli_code", arg0[2]);
            data.put("poli_page", "T");

            StringBuilder builder = ApiClient.putParams(data, "user_device", "A", "user_app_code", "IS5");

            // Posts to the "app2" host, whereas the other requests here use "app1".
            response = ApiClient.request(hostActivity, "app2", builder, "/chat/police_report.php", data);

            if (response != null) {
                try {
                    success = response.getInt("success");
                    message = response.getString("message");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public final void onPostExecute(Object param) {

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            if (response == null) {
                ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));

            } else if (success == 0) {
                new AlertDialog.Builder(hostActivity)
                        .setTitle(R.string.fail)
                        .setMessage(message)
                        .setPositiveButton(R.string.confirm, new NoOpDialogListener())
                        .show();

            } else {
                if (singoDialog != null) {
                    singoDialog.dismiss();
                }

                Context context = getActivity();
                ChatHelper.showToast(context, message);

            }
        }
    }

    /**
     * Deletes the talk whose talk_sno is arg0[0]. On success it shows a toast and reloads the
     * grid; otherwise it shows an error dialog.
     */
    public final class DeleteTalkTask extends AsyncTask<String, Integer, Object> {

        public int success;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();

            // Uses getActivity() as its context, not hostActivity.
            loadingDialog = ProgressDialog2.show(getActivity());
        }

        @Override
        public final Object doInBackground(String... arg0) {

            HashMap<String, String> data = new HashMap<String, String>();
            data.put("user_sno", ChatHelper.getMemberString(hostActivity, "user_sno"));
            data.put("user_uuid", ChatHelper.getMemberString(hostActivity, "user_uuid"));
            data.put("talk_sno", arg0[0]);

            StringBuilder builder = ApiClient.putParams(data, "user_device", "A", "user_app_code", "IS5");

            JSONObject response = ApiClient.request(hostActivity, "app1", builder,
                    "/chat/talk_delete2.php", data);

            if (response != null) {
                try {
                    success = response.getInt("success");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Returned as the task result, so onPostExecute reads this local reply rather than the
            // shared response field.
            return response;
        }

        @Override
        public final void onPostExecute(Object param) {
            JSONObject response = (JSONObject) param;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            // The screen may have been left before the reply came.
            if (getActivity() == null) {
                return;
            }

            // A reply without "success" leaves success at 0 and reaches the str_error dialog.
            if (response == null) {
                ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));

            } else if (success == 1) {

                Context context = getActivity();
                ChatHelper.showToast(context, getResources().getString(R.string.str_del_ok));

                // Reloads from page 1 so the deleted talk drops out of the grid.
                reload();

            } else {
                new AlertDialog.Builder(hostActivity)
                        .setTitle(R.string.infor)
                        .setMessage(R.string.str_error)
                        .setPositiveButton(R.string.confirm, new NoOpDialogListener())
                        .show();
            }
        }
    }
}
