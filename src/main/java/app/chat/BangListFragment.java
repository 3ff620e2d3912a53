/*
 * Shows the signed-in user's chat rooms and acts on them through background tasks that post to
 * server endpoints. ListTask fetches the rows, fills the shared items list that BangAdapter draws,
 * saves the user's point and may show an update or reset dialog. DeleteTask, ReadAllTask and
 * DeleteAllTask change rooms on the server; on success each starts an unread-count task and
 * reloads through refreshList(). The tasks share one progressDialog field, so a spinner already on
 * screen is reused and the first task to finish closes it. The isLoading flag keeps more than one
 * ListTask from running at once.
 */
package app.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ellerex.R;

import api.ApiClient;
import app.chat.util.ChatHelper;
import app.chat.util.ImageBorderTransform;
import app.chat.util.NotReadCountTask;
import app.chat.util.ProgressDialog2;
import model.ChatItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Chat room list screen. Rows come from one server call that always asks for page 1, and every
 * response replaces the whole list. Pull-to-refresh, the "com.ellerex.view" broadcast and resume
 * all go through refreshList().
 */
public class BangListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static, so it holds one activity for all instances of this fragment. Both the tasks and the
     * adapter read it instead of calling getActivity().
     */
    public static FragmentActivity currentActivity;
    public LinearLayout topLayout, noticeLayout;
    public LinearLayout listLayout;
    public LinearLayout infoLayout;
    public LinearLayout loginLayout;
    public TextView friendText, noticeText;
    public BangAdapter adapter;
    public ArrayList items;
    public ListView listView;
    public ProgressDialog2 progressDialog;
    public SwipeRefreshLayout refreshLayout;
    /**
     * ListTask writes these on its background thread and reads them in onPostExecute(). page is 0
     * until the first ListTask runs, then stays 1. pageEnd == 1 turns off the scroll listener.
     * success == 4 shows the reset dialog instead of rows.
     */
    public int page, pageEnd, success, userPoint;
    /**
     * Set false after rows are bound. refreshList() does not read it; isLoading is the flag that
     * guards it.
     */
    public boolean loading = false;
    /**
     * isLoading is true from ListTask.onPreExecute() until onPostExecute() handles a response.
     * firstLoad decides whether ListTask shows a spinner.
     */
    public Boolean isLoading = false, firstLoad = true;
    public String message;

    /**
     * ListTask fills these from the list response, and only updateMessage and updateMode are used
     * here. updateMode "F" opens the update dialog. viewFriend is sent as the view_friend
     * parameter and starts empty.
     */
    public String openApp = "", storeUrl = "", updateMessage = "",
            updateMode = "", viewFriend = "";
    /**
     * Written by ListTask's background thread and read in its onPostExecute(). NoticeTask and the
     * delete/read tasks use their own local response.
     */
    public JSONObject response = null;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager adds the returned view to the
        // container.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_bang, container, false);
        // Kept in a static field so the inner tasks and listeners can reach the activity. It is
        // set again in onCreate(), so it follows the most recently created fragment.
        currentActivity = getActivity();

        listLayout = (LinearLayout) view.findViewById(R.id.lay_list);
        infoLayout = (LinearLayout) view.findViewById(R.id.lay_info);
        loginLayout = view.findViewById(R.id.lay_login);
        topLayout = (LinearLayout) view.findViewById(R.id.layTop);
        noticeLayout = (LinearLayout) view.findViewById(R.id.layNotice);
        noticeText = (TextView) view.findViewById(R.id.txtNotice);

        // Signed-out users see the login layout. The list stays INVISIBLE, so it keeps its space,
        // while the top bar is GONE. refreshList() makes the same check and does not load in that
        // case.
        if(ChatHelper.isLoggedIn(currentActivity)) {
            listLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.INVISIBLE);
        }else{
            listLayout.setVisibility(View.INVISIBLE);
            loginLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);
        }

        final LinearLayout layDelAll = (LinearLayout) view.findViewById(R.id.layDelAll);
        // Each listener takes the fragment so it can reach its fields and tasks when clicked.
        layDelAll.setOnClickListener(new DeleteAllConfirmListener(BangListFragment.this));

        final LinearLayout layReadAll = (LinearLayout) view.findViewById(R.id.layReadAll);
        layReadAll.setOnClickListener(new ReadAllConfirmListener(BangListFragment.this));

        friendText = (TextView) view.findViewById(R.id.txtFriend);

        final LinearLayout layReadFriend = (LinearLayout) view.findViewById(R.id.layReadFriend);
        layReadFriend.setOnClickListener(new BangToggleClickListener(BangListFragment.this));

        // The item click and long click listeners get the fragment rather than the adapter. Rows
        // also carry their ChatItem as the tag on the unread badge and the profile image.
        listView = (ListView) view.findViewById(R.id.list);
        listView.setOnItemClickListener(new UserItemClickListener(BangListFragment.this));
        listView.setOnItemLongClickListener(new BangLongClickListener(BangListFragment.this));

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);

        // Reset to 0 for each new view. ListTask sets it to 1 before every request.
        page = 0;

        items = new ArrayList();
        // The adapter keeps the same list object as items. ListTask clears and refills that list
        // in place and then calls notifyDataSetChanged(), so a new list must never be assigned to
        // items without also giving it to the adapter.
        adapter = new BangAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        // This is the only place the scroll listener is attached. Once ListTask sees pageEnd == 1
        // it removes the listener, and it stays off until the view is created again.
        listView.setOnScrollListener(new InfiniteScrollListener3(BangListFragment.this));

        // AsyncTask.execute() runs onPreExecute() at once on this thread. firstLoad is read before
        // the next line runs, so the assignment below affects only later loads. If the view is
        // recreated after a load has set firstLoad to false, this first load shows no spinner.
        refreshList();
        firstLoad = true;

        // Runs once per created view and is not tied to isLoading. Its result only shows or hides
        // noticeLayout.
        new NoticeTask().execute();


        return view;
    }


    public final BroadcastReceiver receiver =  new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter in onResume() also requires the "ellerex" data scheme. Intents without data do
            // not match this receiver.
            if (intent.getAction().equals("com.ellerex.view")) {
                refreshList();
            }
        }
    };
    @Override
    public void onPause() {
        super.onPause();
        // This must pair with the registration in onResume(). Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(receiver);
    }
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ellerex.view");
        filter.addDataScheme("ellerex");
        // Registered on each resume and removed in onPause(), so broadcasts only reload the list
        // while the fragment is in the foreground.
        getActivity().registerReceiver(receiver, filter);
        // onResume() reloads on every resume, so returning from a chat shows fresh unread counts. A call
        // that overlaps the one from onCreateView() is dropped by the isLoading guard.
        refreshList();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set here as well as in onCreateView(). Between onCreate() and the view being created,
        // code that reads currentActivity already sees this activity.
        currentActivity = getActivity();

        ChatHelper.isLoggedIn(getActivity());

        try {
            getActivity().getPackageManager().getPackageInfo(
                    getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the optional banner shown above the list. Its text fields stay null if the response
     * lacks a key.
     */
    public final class NoticeTask extends AsyncTask<String, Integer, Object> {
        /**
         * Kept so listeners built from this task, such as LinkClickListener, can reach the
         * fragment.
         */
        public final BangListFragment host = BangListFragment.this;
        public JSONObject response = null;
        public String message, linkUrl, backColor;
        public Boolean viewOk;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(String... args) {

            HashMap<String, String> params = new HashMap<String, String>();
            // The user keys come from ChatHelper's stored member values. The map and the builder
            // are both passed to ApiClient.post().
            params.put("user_sno", ChatHelper.getMemberString(currentActivity, "user_sno"));
            params.put("user_uuid", ChatHelper.getMemberString(currentActivity, "user_uuid"));
            params.put("user_sex", ChatHelper.getMemberString(currentActivity, "user_sex"));
            params.put("user_device", "A");
            StringBuilder builder = ApiClient.buildParams(params, "user_app_code", "IS5");

            String path = "/chat/bang_notice2.php";
            response = ApiClient.post(currentActivity, "app1", builder, path, params);

            // Reset before parsing. The keys are read in order and the first missing one throws,
            // so every later field keeps its old value. For example, if backColor is missing,
            // message is set, linkUrl stays null and viewOk stays false, so the banner is not
            // shown.
            viewOk = false;
            if (response != null) {
                try {
                    // The value is discarded. This is a presence check: without "success" no
                    // banner field is read.
                    response.getInt("success");
                    message = response.getString("message");
                    backColor = response.getString("backColor");
                    linkUrl = response.getString("linkUrl");
                    viewOk = response.getBoolean("viewOk");
                    response.getString("title");
                } catch(JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object res) {
            // The user may have left the tab while the request ran.
            if (getActivity() == null) return;
            // A null response means ApiClient.post() returned nothing, and only a toast is shown.
            // The banner keeps whatever visibility the layout gave it.
            if (response == null) {
                ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));
            }else{
                // viewOk stays false unless every banner key was read.
                if (viewOk) {
                    noticeLayout.setVisibility(View.VISIBLE);
                    // backColor must be in a format Color.parseColor accepts, such as "#RRGGBB" or
                    // "#AARRGGBB". Otherwise the layout keeps its own background.
                    try {
                        noticeLayout.setBackgroundColor(Color.parseColor(backColor));
                    } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                    }
                    // message is rendered as HTML, so tags in the server text style the banner.
                    noticeText.setText(Html.fromHtml(message));
                    // An empty linkUrl leaves the banner without a click listener. The listener
                    // gets the task so it can read linkUrl and host.
                    if (!linkUrl.equals("")) {
                        noticeLayout.setOnClickListener(new LinkClickListener(NoticeTask.this));
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Binds one ChatItem per row. Each row view is inflated once, and a ViewHolder kept in its tag
     * lets recycled views skip findViewById.
     */
    public final class BangAdapter extends BaseAdapter {
        public final List<ChatItem> items;
        public final Activity activity;

        /**
         * The raw List is stored as List<ChatItem> without a copy. Only ChatItem objects may be
         * added to the fragment's items.
         */
        public BangAdapter(FragmentActivity activity, List items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The row id is the position, so ids change whenever the list is reloaded.
            return position;
        }

        @Override
        @SuppressLint({"InflateParams", "SimpleDateFormat"})
        @SuppressWarnings("deprecation")
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;

            // convertView is null when the ListView has no recycled row, so a new view is inflated
            // and its holder is stored as the tag. Otherwise the holder is read back from the tag.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A null parent gives the row no layout params from the ListView at inflate time.
                // The lint warning for this is suppressed above.
                view = inflater.inflate(R.layout.row_bang, null);

                holder = new ViewHolder();

                holder.memoText = (TextView) view.findViewById(R.id.txtMemo);
                holder.dateText = (TextView) view.findViewById(R.id.txtWdate);
                holder.ageText = (TextView) view.findViewById(R.id.txtAge);
                holder.nameText = (TextView) view.findViewById(R.id.txtName);
                holder.unreadText = (TextView) view.findViewById(R.id.txtNoread);
                holder.friendText = (TextView) view.findViewById(R.id.txtFriend);
                holder.profileImage = (ImageView) view.findViewById(R.id.imgProfile);
                holder.okImage = (ImageView) view.findViewById(R.id.imgOK);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Any exception while binding is printed and the row is returned as far as it was
            // filled. Fields not reached keep the values of the recycled row they came from.
            try {
                ChatItem item = items.get(position);
                // Memos with a font tag are rendered as HTML. All other memos are set as plain
                // text, so their markup shows as it is.
                if (item.memo.contains("<font")) {
                    holder.memoText.setText(Html.fromHtml(item.memo));
                } else {
                    holder.memoText.setText(item.memo);
                }
                holder.dateText.setText(item.updateDate);

                // An empty age blanks the line, because a recycled row could still show another
                // user's text. For example, sex "F", age "25" and distance "3" give the woman
                // label, then 25, the str_se text, a space and 3Km.
                if(!item.age.equals("")) {
                    if (item.sex.equals("F")) {
                        holder.ageText.setText(getString(R.string.str_woman) + item.age
                                + getString(R.string.str_se) + " " + item.distance + "Km");
                    } else {
                        holder.ageText.setText(getString(R.string.str_man) + item.age
                                + getString(R.string.str_se) + " " + item.distance + "Km");
                    }
                }else{
                    holder.ageText.setText("");
                }

                // is_friend comes from the server as an HTML fragment and is rendered as such.
                holder.friendText.setText(Html.fromHtml(item.isFriend));
                // Zero or a negative count hides the badge with GONE, so the row closes the space.
                if (item.noRead > 0) {
                    holder.unreadText.setText(Integer.toString(item.noRead));
                    holder.unreadText.setVisibility(View.VISIBLE);
                }else{
                    holder.unreadText.setVisibility(View.GONE);
                }

                // The ChatItem is kept on the badge view and on the profile image so listeners on
                // those views can find the row's data.
                holder.unreadText.setTag(item);

                if (item.sex.equals("F")) {
                    // The name is bold and wrapped in a font tag carrying the color resource for
                    // the user's sex. Any value other than "F" takes the man color.
                    holder.nameText.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_woman_text) + "'><b>"
                            + item.userName + "</b></font>"));
                } else {
                    holder.nameText.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_man_text) + "'><b>"
                            + item.userName + "</b></font>"));
                }

                // A thumbnail URL is fetched by Picasso into a 200x200 center-cropped image with
                // an ImageBorderTransform. Because Picasso targets the ImageView, a recycled row
                // gets this row's image.
                if (!item.thumbUrl.equals("")) {
                    RequestCreator request = Picasso.get().load(item.thumbUrl);

                    request.resize(200, 200);
                    request.centerCrop();
                    request.transform(new ImageBorderTransform(1, 14, Color.parseColor("#999999")));
                    request.into(holder.profileImage);
                    holder.profileImage.setVisibility(View.VISIBLE);
                } else {
                    // With no thumbnail, a default image is chosen by sex: "F", "M" or any other
                    // value. Each is loaded from the image base URL that ChatHelper returns for
                    // "image".
                    RequestCreator request = null;

                    // Default picture depends on the user's sex
                    if (item.sex.equals("F")) {
                        request = Picasso.get().load(
                                ChatHelper.getUrl(currentActivity, "image") + "/files/woman6.png");
                        request.resize(200, 200);
                        request.centerCrop();
                        request.transform(new ImageBorderTransform(1, 14, Color.parseColor("#999999")));
                    } else if (item.sex.equals("M")) {
                        request = Picasso.get().load(
                                ChatHelper.getUrl(currentActivity, "image") + "/files/man6.png");
                        request.resize(200, 200);
                        request.centerCrop();
                        request.transform(new ImageBorderTransform(1, 14, Color.parseColor("#999999")));
                    } else {
                        request = Picasso.get().load(
                                ChatHelper.getUrl(currentActivity, "image") + "/files/who6.png");
                        request.resize(200, 200);
                        request.centerCrop();
                        request.transform(new ImageBorderTransform(1, 14, Color.parseColor("#999999")));
                    }

                    // request is never null here, because each of the three branches above assigns
                    // it.
                    request.into(holder.profileImage);
                }
                holder.profileImage.setTag(item);

                // Both branches set an image, so a recycled row never keeps the previous row's
                // paid icon.
                if(item.isPaid > 0){
                    holder.okImage.setImageResource(R.drawable.icon_consul);
                }else{
                    holder.okImage.setImageResource(R.drawable.blank_dot);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public final class ViewHolder {
            public TextView memoText, dateText, nameText, ageText, friendText;
            public TextView unreadText;
            public ImageView profileImage, okImage;
        }
    }

    /**
     * Does nothing while a ListTask is running or when no user is signed in. Pull-to-refresh, the
     * broadcast, resume and the three action tasks all reload through this method.
     */
    public void refreshList() {
        if(!isLoading) {
            if(ChatHelper.isLoggedIn(currentActivity)) {
                new ListTask().execute();
            }
        }
    }
    /**
     * Fetches page 1 of the room list and rebuilds items from data_list. It may also show the
     * update dialog or the reset dialog, and it saves the user's point.
     */
    public final class ListTask extends AsyncTask<String, Integer, Object> {
        public final BangListFragment fragment = BangListFragment.this;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the main thread before the background work starts, so a refreshList() call
            // that comes in meanwhile is dropped.
            isLoading = true;
            // A spinner is only created when none is showing and this is a first load. Later
            // reloads rely on the swipe indicator.
            if(progressDialog == null) {
                if(firstLoad) progressDialog = ProgressDialog2.show(getActivity());
            }
        }

        @Override
        protected Object doInBackground(String... args) {
            // Always page 1. The JavaDoc's replace-the-list rule depends on this.
            page = 1;

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("page", Integer.toString(page));
            params.put("user_sno", ChatHelper.getMemberString(currentActivity, "user_sno"));
            params.put("user_uuid", ChatHelper.getMemberString(currentActivity, "user_uuid"));
            params.put("view_friend", viewFriend);
            StringBuilder builder = ApiClient.buildParamsWithPair(params, "user_device", "A", "user_app_code", "IS5");

            String path = "/chat/bang_list.php";
            // The map and the builder go to ApiClient.post() together. A null result means the
            // request failed and is handled in onPostExecute().
            response = ApiClient.post(currentActivity, "chat", builder, path, params);

            // The stored point is the default. It is replaced only if every earlier key parses and
            // user_point is present.
            userPoint = ChatHelper.getUserPoint(currentActivity);
            // Cleared before each request, so an "F" from an earlier response cannot open the
            // update dialog again.
            updateMode = "";
            if (response != null) {
                try {
                    success = response.getInt("success");
                    message = response.getString("message");
                    pageEnd = response.getInt("pageEnd");
                    // bcount and recent_version_code are read only as presence checks. If a key is
                    // missing, parsing stops there: no update dialog shows and the saved point
                    // stays.
                    response.getString("bcount");
                    response.getInt("recent_version_code");
                    openApp = response.getString("openApp");
                    storeUrl = response.getString("storeUrl");

                    updateMessage = response.getString("updateMess");
                    updateMode = response.getString("updateMode");

                    userPoint = response.getInt("user_point");
                } catch(JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object res) {
            // The spinner is closed before the activity check, so it never stays open after the
            // fragment is detached.
            if(progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // Stops the pull-to-refresh animation whether the load succeeded or not.
            refreshLayout.setRefreshing(false);
            if (getActivity() == null) return;

            if (response == null) {
                // On a failed request only isLoading is reset. firstLoad stays as it was, so the
                // next load can still show a spinner.
                ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));
                isLoading = false;
            }else {
                Boolean isUpdate = false;
                // Only updateMode "F" opens the dialog. Any other value, including the "" it was
                // reset to, skips it.
                if (updateMode.equals("F")) isUpdate = true;
                if (isUpdate) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
                    builder.setTitle(R.string.info_update_title);
                    builder.setMessage(Html.fromHtml(updateMessage));

                    // Both button listeners get the task so they can use the fields read from this
                    // response.
                    builder.setPositiveButton(R.string.confirm, new MarketLinkClickListener(ListTask.this))
                            .setNegativeButton(
                                R.string.cancel, new UpdateCancelClickListener(ListTask.this));

                    builder.show();
                }

                // success == 4 shows a dialog that cannot be cancelled and only closes through
                // ConfirmResetClickListener. The list and the saved point are left alone.
                if (success == 4) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.infor).setMessage(message).setCancelable(false)
                            .setPositiveButton(R.string.confirm, new ConfirmResetClickListener());
                    builder.show();
                } else {
                    try {
                        // Cleared before parsing. If a row fails partway, items keeps the rows
                        // parsed so far, but the list is hidden and the info layout is shown.
                        items.clear();
                        JSONArray jsonArray = response.getJSONArray("data_list");

                        // Every key below is required. One missing or mistyped key in any row
                        // throws and ends the whole parse.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = (JSONObject) jsonArray.get(i);
                            ChatItem item = new ChatItem();

                            item.bangSno = obj.getString("bang_sno");
                            item.noRead = obj.getInt("noread");
                            item.updateDate = obj.getString("bang_udate");
                            item.userSno = obj.getString("user_sno");
                            item.userName = obj.getString("user_name");
                            item.sex = obj.getString("user_sex");
                            item.distance = obj.getString("user_distance");
                            item.age = obj.getString("user_age");
                            item.thumbUrl = obj.getString("user_thum");
                            item.memo = obj.getString("bang_memo");
                            item.isFriend = obj.getString("is_friend");
                            // The value is discarded; a row without user_auth ends the parse like
                            // any other missing key.
                            obj.getString("user_auth");
                            item.mind = obj.getString("user_mind");
                            item.asset = obj.getString("user_asset");
                            item.isPaid = obj.getInt("bang_ispay");

                            items.add(item);
                        }
                        listLayout.setVisibility(View.VISIBLE);
                        infoLayout.setVisibility(View.GONE);

                        adapter.notifyDataSetChanged();
                        loading = false;
                        // pageEnd == 1 removes the scroll listener, and nothing attaches it again
                        // for this view.
                        if (pageEnd == 1) listView.setOnScrollListener(null);

                        // The point is only saved after the whole list parsed. If userPoint was
                        // not replaced, the stored value is saved again.
                        ChatHelper.saveUserPoint(userPoint, currentActivity);
                    } catch(JSONException e) {
                        e.printStackTrace();
                        listLayout.setVisibility(View.GONE);
                        infoLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Reached for the reset dialog and for the list path, so either one allows the
                // next refreshList().
                isLoading = false;
                firstLoad = false;
            }
        }
    }

    /**
     * Deletes one room. args[0] must be the room's bang_sno. On success it refreshes the unread count
     * and the list.
     */
    public final class DeleteTask extends AsyncTask<String, Integer, JSONObject> {
        /**
         * Filled by doInBackground(). If the response has no "success" key the value stays 0,
         * which counts as a failure.
         */
        public int success;
        public String message;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A spinner that is already showing, from another task, is reused. Whichever task
            // finishes first closes it.
            if(progressDialog == null) {
                progressDialog = ProgressDialog2.show(currentActivity);
            }
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_sno", ChatHelper.getMemberString(currentActivity, "user_sno"));
            params.put("user_uuid", ChatHelper.getMemberString(currentActivity, "user_uuid"));
            params.put("bang_sno", args[0]);
            StringBuilder builder = ApiClient.buildParamsWithPair(params, "user_device", "A", "user_app_code", "IS5");

            String path = "/chat/bang_delete.php";
            JSONObject response = ApiClient.post(currentActivity, "chat", builder, path, params);

            if (response != null) {
                try {
                    success = response.getInt("success");
                    message = response.getString("message");
                } catch(JSONException e) {
                    e.printStackTrace();
                }
            }
            // The raw response is returned so onPostExecute() can tell a failed request (null)
            // from an error result from the server.
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            if(progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (getActivity() == null) return;
            if (response == null) {
                ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));
            }else{
                // Only success == 1 counts as done. Any other value shows the server's message in
                // a dialog.
                if (success == 1) {
                    ChatHelper.showToast(getActivity(), getResources().getString(R.string.str_del_ok));
                    if(ChatHelper.isLoggedIn(currentActivity)) {
                        // The unread count is only reloaded for a signed-in user. refreshList()
                        // below makes its own login check.
                        new NotReadCountTask(currentActivity).execute(ChatHelper.getMemberString(currentActivity, "user_sno"));
                    }
                    refreshList();
                } else {
                    new AlertDialog.Builder(currentActivity)
                            .setTitle(R.string.infor).setMessage(message)
                            .setPositiveButton(R.string.confirm, new EmptyDialogListenerB())
                            .show();
                }
            }
        }
    }

    /**
     * Marks all of the user's rooms as read and takes no arguments. On success it reloads the
     * unread count and the list.
     */
    public final class ReadAllTask extends AsyncTask<String, Integer, JSONObject> {
        public int success;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if(progressDialog == null) {
                progressDialog = ProgressDialog2.show(currentActivity);
            }
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_sno", ChatHelper.getMemberString(currentActivity, "user_sno"));
            params.put("user_uuid", ChatHelper.getMemberString(currentActivity, "user_uuid"));
            params.put("user_device", "A");
            StringBuilder builder = ApiClient.buildParams(params, "user_app_code", "IS5");

            String path = "/chat/bang_read_all.php";
            JSONObject response = ApiClient.post(currentActivity, "chat", builder, path, params);

            if (response != null) {
                try {
                    // Only success is read. A failure shows the generic str_error text, not a
                    // message from the server.
                    success = response.getInt("success");
                } catch(JSONException e) {
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject response) {

            if(progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (getActivity() == null) return;
            if (response == null) {
                ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));
            }else {
                if (success == 1) {
                    ChatHelper.showToast(getActivity(), getResources().getString(R.string.str_real_all));
                    if(ChatHelper.isLoggedIn(currentActivity)) {
                        new NotReadCountTask(currentActivity).execute(ChatHelper.getMemberString(currentActivity, "user_sno"));
                    }
                    refreshList();
                } else {
                    new AlertDialog.Builder(currentActivity)
                            .setTitle(R.string.infor).setMessage(R.string.str_error)
                            .setPositiveButton(R.string.confirm, new NoOpCancelClickListener())
                            .show();
                }
            }
        }
    }

    /**
     * Deletes all of the user's rooms and takes no arguments. On success it reloads the unread
     * count and the list, and on failure it shows the server's message.
     */
    public final class DeleteAllTask extends AsyncTask<String, Integer, JSONObject> {
        public int success;
        public String message;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if(progressDialog == null) {
                progressDialog = ProgressDialog2.show(currentActivity);
            }
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_sno", ChatHelper.getMemberString(currentActivity, "user_sno"));
            params.put("user_uuid", ChatHelper.getMemberString(currentActivity, "user_uuid"));
            params.put("user_device", "A");
            StringBuilder builder = ApiClient.buildParams(params, "user_app_code", "IS5");

            String path = "/chat/bang_delete_all.php";
            JSONObject response = ApiClient.post(currentActivity, "chat", builder, path, params);

            if (response != null) {
                try {
                    success = response.getInt("success");
                    message = response.getString("message");
                } catch(JSONException e) {
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            if(progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (getActivity() == null) return;
            if (response == null) {
                ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));
            }else {
                if (success == 1) {
                    ChatHelper.showToast(getActivity(), getResources().getString(R.string.str_del_ok));
                    if(ChatHelper.isLoggedIn(currentActivity)) {
                        new NotReadCountTask(currentActivity).execute(ChatHelper.getMemberString(currentActivity, "user_sno"));
                    }
                    refreshList();
                } else {
                    new AlertDialog.Builder(currentActivity)
                            .setTitle(R.string.infor).setMessage(message)
                            .setPositiveButton(R.string.confirm, new DismissDialogListener())
                            .show();
                }
            }
        }
    }
    /**
     * Called by SwipeRefreshLayout on a pull. ListTask.onPostExecute() stops the indicator. If
     * refreshList() skips the load, the indicator keeps spinning until a running ListTask
     * finishes.
     */
    @Override
    public void onRefresh() {
        refreshList();
    }
}
