/*
 * Shows a paged list of users fetched from the chat server and lets the viewer message, report or
 * block one of them from a dialog opened on each row. reloadUsers resets the page counter and the
 * list, binds a fresh UserAdapter over that same list object, and starts UserListTask. That task
 * bumps the page and posts the query with the stored filters, then, on the UI thread, appends the
 * parsed UserItem rows and notifies the adapter. Pull to refresh and a successful block both go
 * through reloadUsers. Tapping a row's chat button builds a three-tab dialog kept in talkDialog;
 * TalkSendTask, ReportTask and BlockTask post to their endpoints and close that dialog on success.
 * The tasks share fragment fields such as progressDialog, talkDialog and appContext, the last of
 * which is set in onCreateView.
 */
package app.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ellerex.R;

import api.ApiClient;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import model.UserItem;
import app.chat.util.ChatHelper;
import app.chat.util.ImageBorderTransform;
import app.chat.util.ProgressDialog2;

public class UserListFragment2 extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static, so it holds the activity from the most recent onCreateView of any instance; the
     * tasks, the adapter and the dialogs all build on it.
     */
    public static FragmentActivity appContext;

    /**
     * Raw list of UserItem that the adapter keeps as the same object, so appending here and
     * calling notifyDataSetChanged shows new rows; reloadUsers swaps in a new list, which is how a
     * running page load tells it is out of date.
     */
    public ArrayList userList;
    public UserAdapter adapter;
    public ListView listView;
    /**
     * Cleared once a loaded page has been appended to the list.
     */
    public boolean loading = false;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout infoLayout;
    /**
     * The currently open message, report and block dialog; each chat tap replaces it, and the
     * send, report and block tasks dismiss whichever one is current when they succeed.
     */
    public Dialog talkDialog;
    /**
     * Number of the last page requested: reloadUsers sets 0 and each UserListTask adds one before
     * sending, so the first request asks for page 1.
     */
    public int page;
    /**
     * Set from the reply's pageEnd; 1 means there are no further pages, and the scroll listener is
     * then removed.
     */
    public int pageEnd;
    public String keyword;
    /**
     * Shown and dismissed by TalkSendTask and ReportTask, dismissed by BlockTask; UserListTask
     * uses its own separate dialog.
     */
    public ProgressDialog2 progressDialog;
    /**
     * resultCode, message, saveMessage, userPoint and response are written by TalkSendTask's
     * background step and read in its onPostExecute; UserListTask also writes message.
     */
    public int resultCode;
    public String message = "";
    public String saveMessage = "";
    public int userPoint = 0;
    public JSONObject response = null;

    /**
     * Set to "A" each time the chat dialog opens; the report reason listeners receive the
     * fragment.
     */
    public String reportType = "";
    public String tempText = "";
    /**
     * viewMode and viewOrder come from the creation arguments and are sent unchanged with every
     * list request.
     */
    public String viewMode = "";
    public String viewOrder = "";

    /**
     * Starts the list over with page 0, an empty list and a new adapter bound to it, then one
     * UserListTask; because the list object changes, any page load still running from before finds
     * its captured list no longer current and drops its result.
     */
    public final void reloadUsers() {
        page = 0;
        userList = new ArrayList();
        // The search text is trimmed, e.g. "  kim " becomes "kim"; it is read once per reload and
        // reused for every later page request.
        keyword = UserListFragment3.keywordField.getText().toString().trim();

        adapter = new UserAdapter(getActivity(), userList);
        listView.setAdapter(adapter);
        // A fresh listener is attached on each reload, since reaching the last page sets the
        // list's scroll listener to null.
        listView.setOnScrollListener(new EndOfListScrollListener(this));

        new UserListTask().execute(new String[0]);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires an arguments bundle; a missing view_mode or view_order key yields null, which
        // is then put into each request map.
        Bundle args = getArguments();
        viewMode = args.getString("view_mode");
        viewOrder = args.getString("view_order");

        ChatHelper.isLoggedIn(getActivity()).booleanValue();
    }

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
    public final void onRefresh() {
        // Pull-to-refresh restarts paging from the first page with a new list.
        reloadUsers();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_userlist, container, false);
        // Set before reloadUsers, whose task and adapter use appContext.
        appContext = getActivity();

        LinearLayout listLayout = (LinearLayout) rootView.findViewById(R.id.lay_list);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.lay_info);

        listView = (ListView) rootView.findViewById(R.id.list);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // This fragment handles the swipe; each task's onPostExecute turns the spinner off again.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright);

        // Each creation of the view starts loading from page 1 again.
        reloadUsers();

        return rootView;
    }

    // Inner classes
    public final class UserAdapter extends BaseAdapter {
        /**
         * Adapter over the fragment's userList: items is the caller's list itself, not a copy, so
         * the fragment appends to it and calls notifyDataSetChanged; activity supplies the layout
         * inflater for new rows.
         */
        public final Activity activity;
        public final List<UserItem> items;

        public UserAdapter(FragmentActivity context, List userItemList) {
            this.activity = context;
            this.items = userItemList;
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
            // The row position doubles as its id, so ids do not follow a user across reloads.
            return position;
        }

        @Override
        @SuppressLint({"SimpleDateFormat", "InflateParams"})
        public final View getView(int position, View convertView, ViewGroup viewGroup) {
            // Recycled rows keep their last content and listeners, so every text, image and click
            // listener below is set on each call, not only for new rows.
            View rowView = convertView;
            ViewHolder viewHolder;

            if (rowView == null) {
                // Inflated with a null parent; the holder stored in the tag saves five
                // findViewById calls when the row is reused.
                rowView = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_user, null);
                viewHolder = new ViewHolder();
                viewHolder.memoText = (TextView) rowView.findViewById(R.id.txtMemo);
                viewHolder.nameText = (TextView) rowView.findViewById(R.id.txtName);
                viewHolder.profileImage = (ImageView) rowView.findViewById(R.id.imgProfile);
                viewHolder.chatButton = (ImageView) rowView.findViewById(R.id.btnChat);
                viewHolder.distanceText = (TextView) rowView.findViewById(R.id.txtDistance);
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) rowView.getTag();
            }

            UserItem item = this.items.get(position);
            viewHolder.memoText.setText(item.subject);
            viewHolder.nameText.setText(item.name);
            // For example a distance of "3.2" shows as "3.2Km".
            viewHolder.distanceText.setText(item.distance + "Km");

            // Only "F" gets the woman colour and red bubble; "M", empty or any other value gets
            // the man colour and blue bubble, e.g. name "Kim", age "25", sex "F" shows Kim
            // (str_woman 25str_se) in color_woman_text.
            if (item.sex.equals("F")) {
                viewHolder.nameText.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_woman_text) + "'>" + item.name + " (" + getResources().getString(R.string.str_woman) + " " + item.age + getResources().getString(R.string.str_se) + ")</font>"));
                viewHolder.chatButton.setImageResource(R.drawable.icon_bubble_red);
            } else {
                viewHolder.nameText.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_man_text) + "'>" + item.name + " (" + getResources().getString(R.string.str_man) + " " + item.age + getResources().getString(R.string.str_se) + ")</font>"));
                viewHolder.chatButton.setImageResource(R.drawable.icon_bubble_blue);
            }

            // With a thumbnail URL, Picasso loads it, scales and crops it to fill 200x200, then
            // applies the border transform.
            if (!item.thumb.equals("")) {
                RequestCreator request = Picasso.get().load(item.thumb);
                request.resize(200, 200);
                request.centerCrop();
                request.transform(new ImageBorderTransform(1, 14, Color.parseColor("#999999")));
                request.into(viewHolder.profileImage);

                // Tapping opens the full image only when one exists; otherwise the listener is
                // cleared so a recycled row does not keep an old one.
                if (item.image.equals("")) {
                    viewHolder.profileImage.setOnClickListener(null);
                } else {
                    viewHolder.profileImage.setOnClickListener(new PhotoClickListener(appContext, item.image));
                }
            } else {
                // Without a thumbnail a stock picture is picked by sex, "F", "M" or anything else,
                // each with the same size, crop and border; unlike the text colour, "M" is checked
                // on its own, so sex "X" gets the man colour but the third picture.
                RequestCreator request;
                if (item.sex.equals("F")) {
                    request = ApiClient.loadImage(appContext, "image", new StringBuilder(), "/files/woman6.png", Picasso.get());
                    request.resize(200, 200);
                    request.centerCrop();
                    request.transform(new ImageBorderTransform(1, 14, Color.parseColor("#999999")));
                } else if (item.sex.equals("M")) {
                    request = ApiClient.loadImage(appContext, "image", new StringBuilder(), "/files/man6.png", Picasso.get());
                    request.resize(200, 200);
                    request.centerCrop();
                    request.transform(new ImageBorderTransform(1, 14, Color.parseColor("#999999")));
                } else {
                    request = ApiClient.loadImage(appContext, "image", new StringBuilder(), "/files/who6.png", Picasso.get());
                    request.resize(200, 200);
                    request.centerCrop();
                    request.transform(new ImageBorderTransform(1, 14, Color.parseColor("#999999")));
                }

                request.into(viewHolder.profileImage);
                // The stock picture gets its own listener in place of the full-image one.
                viewHolder.profileImage.setOnClickListener(new EmptyClickListener());
            }

            // A new listener is bound on each call, capturing this position's item, so a recycled
            // row acts on the user it now shows.
            viewHolder.chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // If the row's userSno equals the logged-in user_sno, an alert is shown and no
                    // dialog is built.
                    if (ChatHelper.getMemberString(appContext, "user_sno").equals(item.userSno)) {
                        new AlertDialog.Builder(getActivity()).setTitle(R.string.infor).setMessage("본인에게는 쪽지를 발송할 수 없습니다.").setPositiveButton(R.string.confirm, new DialogOkListener()).show();
                        return;
                    }

                    // header repeats the row's coloured name markup with a trailing space;
                    // userInfo adds distance and "Km" to it and heads each of the three tabs.
                    StringBuilder header;
                    if (item.sex.equals("F")) {
                        header = new StringBuilder("<font color='" + getResources().getColor(R.color.color_woman_text) + "'>" + item.name + " (" + getResources().getString(R.string.str_woman) + " " + item.age + getResources().getString(R.string.str_se) + ")</font> ");
                    } else {
                        header = new StringBuilder("<font color='" + getResources().getColor(R.color.color_man_text) + "'>" + item.name + " (" + getResources().getString(R.string.str_man) + " " + item.age + getResources().getString(R.string.str_se) + ")</font> ");
                    }

                    String userInfo = ApiClient.appendAll(header, item.distance, "Km");

                    // Dialog with three tabs: send a note, report the user, block the user
                    View dialogView = View.inflate(appContext, R.layout.custom_dialog_singo, null);
                    // All views come from the one inflated layout; each tab has its own content
                    // text, cancel button and confirm button.
                    EditText talkEdit = (EditText) dialogView.findViewById(R.id.edtMessage);
                    TextView talkTab = (TextView) dialogView.findViewById(R.id.txtTitle);
                    TextView reportTab = (TextView) dialogView.findViewById(R.id.txtSingo);
                    LinearLayout talkLayout = (LinearLayout) dialogView.findViewById(R.id.layTalk);
                    LinearLayout reportLayout = (LinearLayout) dialogView.findViewById(R.id.laySingo);
                    TextView talkContent = (TextView) dialogView.findViewById(R.id.tv_content);
                    TextView pointText = (TextView) dialogView.findViewById(R.id.txtPoint);
                    View talkCancel = (Button) dialogView.findViewById(R.id.bt_left);
                    View talkSend = (Button) dialogView.findViewById(R.id.bt_right);
                    TextView reportContent = (TextView) dialogView.findViewById(R.id.tv_content2);
                    View reportCancel = (Button) dialogView.findViewById(R.id.bt_left2);
                    View reportConfirm = (Button) dialogView.findViewById(R.id.bt_right2);
                    EditText reportEdit = (EditText) dialogView.findViewById(R.id.edtMessage2);
                    // The dialog opens on the note tab with report and block hidden.
                    talkLayout.setVisibility(View.VISIBLE);
                    reportLayout.setVisibility(View.GONE);
                    TextView blockTab = (TextView) dialogView.findViewById(R.id.txtBlock);
                    LinearLayout blockLayout = (LinearLayout) dialogView.findViewById(R.id.layBlock);
                    TextView blockContent = (TextView) dialogView.findViewById(R.id.tv_content3);
                    View blockCancel = (Button) dialogView.findViewById(R.id.bt_left3);
                    View blockConfirm = (Button) dialogView.findViewById(R.id.bt_right3);
                    blockLayout.setVisibility(View.GONE);

                    // Every tab listener gets the same three layouts, the three tab labels and the
                    // fragment.
                    blockTab.setOnClickListener(new TabTwoClickListener(talkLayout, reportLayout, blockLayout, talkTab, reportTab, blockTab, UserListFragment2.this));
                    // The block tab shows userInfo followed by a fixed HTML message.
                    blockContent.setText(Html.fromHtml(userInfo + "<br><br>\uc774 \ud68c\uc6d0\uc774 \ud45c\uc2dc\ub418\uc9c0 \uc54a\ub3c4\ub85d \ucc28\ub2e8 \ud569\ub2c8\ub2e4.<br>\uc9c4\ud589 \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?"));
                    blockCancel.setOnClickListener(new DismissClickListener(UserListFragment2.this));
                    // Block confirm receives this row's userSno as its target.
                    blockConfirm.setOnClickListener(new TaskStartClickListener(UserListFragment2.this, item.userSno));
                    talkTab.setOnClickListener(new TabOneSelectListener(talkLayout, reportLayout, blockLayout, talkTab, reportTab, blockTab, UserListFragment2.this));
                    reportTab.setOnClickListener(new TabTwoSelectListener(talkLayout, reportLayout, blockLayout, talkTab, reportTab, blockTab, UserListFragment2.this));
                    // reportType lives on the fragment and goes back to "A" every time the dialog
                    // opens, before any reason is tapped.
                    reportType = "A";

                    RadioButton reason1 = (RadioButton) dialogView.findViewById(R.id.rdo1);
                    RadioButton reason2 = (RadioButton) dialogView.findViewById(R.id.rdo2);
                    RadioButton reason3 = (RadioButton) dialogView.findViewById(R.id.rdo3);
                    RadioButton reason4 = (RadioButton) dialogView.findViewById(R.id.rdo4);
                    RadioButton reason5 = (RadioButton) dialogView.findViewById(R.id.rdo5);
                    RadioButton reason99 = (RadioButton) dialogView.findViewById(R.id.rdo99);
                    // Each of the five reasons and the rdo99 option gets its own listener holding
                    // the fragment and the report text box.
                    reason1.setOnClickListener(new SetOptionAListener2(UserListFragment2.this, reportEdit));
                    reason2.setOnClickListener(new SetOptionBListener2(UserListFragment2.this, reportEdit));
                    reason3.setOnClickListener(new HideInputClickListener(UserListFragment2.this, reportEdit));
                    reason4.setOnClickListener(new SetReasonDClickListener(UserListFragment2.this, reportEdit));
                    reason5.setOnClickListener(new SetReasonEClickListener(UserListFragment2.this, reportEdit));
                    reason99.setOnClickListener(new ClearEditListener(UserListFragment2.this, reportEdit));
                    reportCancel.setOnClickListener(new DismissVDialogListener2(UserListFragment2.this));
                    // Report confirm receives every radio button, the text box and the target's
                    // userSno.
                    reportConfirm.setOnClickListener(new ReportSubmitListener2(UserListFragment2.this, reason99, reportEdit, reason1, reason2, reason3, reason4, reason5, item.userSno));
                    reportContent.setText(Html.fromHtml(userInfo));

                    talkCancel.setOnClickListener(new DismissDialogListener6(UserListFragment2.this));
                    // Send receives the note box and the target's userSno.
                    talkSend.setOnClickListener(new PostSubmitListener(UserListFragment2.this, talkEdit, item.userSno));
                    talkContent.setText(Html.fromHtml(userInfo));

                    // Point balance with thousands grouping, e.g. 1234567 becomes "1,234,567".
                    String point = new DecimalFormat("#,###,###").format(ChatHelper.getUserPoint(appContext));
                    // The balance is shown in bold #B66D92 between the info_26 and info_27
                    // strings, after a fixed notice.
                    pointText.setText(Html.fromHtml("\ucabd\uc9c0 \ubc1c\uc1a1\uc2dc\ub9cc <font color='#B66D92'><b>1\ucf54\uc778</b></font>\uc774 \ucc28\uac10\ub418\uba70 \uc774\ud6c4 \ub300\ud654\ub294 \ucf54\uc778\uc774 \ucc28\uac10\ub418\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.<br>"
                            + getResources().getString(R.string.info_26) + " <font color='#B66D92'><b>" + point
                            + "</b></font> " + getResources().getString(R.string.info_27)));
                    // Prefills the note with last_talk from the private "chat_talk" preferences,
                    // or an empty box if never saved; TalkSendTask stores the server's save_ment
                    // there after a successful send.
                    talkEdit.setText(appContext.getSharedPreferences("chat_talk", 0).getString("last_talk", ""));

                    // Replaces any earlier talkDialog reference; being cancelable, the back button
                    // closes it.
                    talkDialog = new Dialog(appContext);
                    talkDialog.setCancelable(true);
                    // The transparent background lets the custom layout draw its own frame; both
                    // calls must come before setContentView.
                    talkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    talkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    talkDialog.setContentView(dialogView);
                    talkDialog.show();
                }
            });

            return rowView;
        }

        /**
         * Cached child views of one row, stored as the row's tag.
         */
        public final class ViewHolder {
            public TextView memoText;
            public TextView nameText;
            public TextView distanceText;
            public ImageView profileImage;
            public ImageView chatButton;
        }
    }

    /**
     * Loads one page and appends it to the userList it was started for; success, pageEnd and
     * message sit in fields rather than being returned.
     */
    public final class UserListTask extends AsyncTask {
        /**
         * Stays 0 unless the reply carries a success key; 0 and any value except 4 lead to list
         * parsing.
         */
        public int success;
        // This load's own dialog, reply and list, which a send task or a later reload leaves alone.
        public ProgressDialog2 progressDialog;
        public JSONObject response;
        public final ArrayList rows = userList;

        @Override
        public final Object doInBackground(Object[] params) {
            // Runs on the worker thread: after reloadUsers sets 0, the first task sends "1" and
            // the next sends "2".
            page++;

            HashMap map = new HashMap();
            map.put("page", Integer.toString(page));
            // The logged-in user_sno and user_uuid go with every request this fragment makes.
            map.put("user_sno", ChatHelper.getMemberString(appContext, "user_sno"));
            map.put("user_uuid", ChatHelper.getMemberString(appContext, "user_uuid"));
            map.put("view_mode", viewMode);
            map.put("view_order", viewOrder);
            // keyword is the value captured at the last reload.
            map.put("keyword", keyword);

            // A null reply becomes the connection toast; pageEnd and message are written straight
            // to the fragment's fields.
            response = ApiClient.requestJson(appContext, "app1", ApiClient.addAppParams(map, "user_device", "A", "user_app_code", "IS5"), "/chat/user_list_new.php", map);

            if (response != null) {
                // Keys are read in order, so a missing one skips those after it, leaving them at
                // their earlier values.
                try {
                    success = response.getInt("success");
                    pageEnd = response.getInt("pageEnd");
                    // The text of the "success 4" alert.
                    message = response.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            // Dismissed before the stale-list check, so a dropped page still clears its own dialog
            // and the spinner.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }

            // A reload since this page was asked for has a new list: the page belongs to none.
            if (rows != userList) {
                return;
            }

            // getActivity() is null once the fragment is detached, so no UI is touched then.
            if (getActivity() != null) {
                if (response == null) {
                    ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));
                } else if (success == 4) {
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.infor).setMessage(message).setCancelable(false).setPositiveButton(R.string.confirm, new UserListAlertListener()).show();
                } else {
                    try {
                        // A missing key throws JSONException and stops the loop; rows already
                        // added stay in userList and the info layout is shown.
                        JSONArray userArray = response.getJSONArray("user_list");

                        // Each element becomes one UserItem appended at the end, so pages stack in
                        // the order their replies arrive.
                        for (int i = 0; i < userArray.length(); i++) {
                            JSONObject person = (JSONObject) userArray.get(i);
                            UserItem item = new UserItem();
                            item.distance = person.getString("user_distance");
                            item.userSno = person.getString("user_sno");
                            item.name = person.getString("user_name");
                            item.sex = person.getString("user_sex");
                            item.age = person.getString("user_age");
                            item.thumb = person.getString("user_thum");
                            item.image = person.getString("user_image");
                            person.getString("user_udate");
                            item.subject = person.getString("user_subject");
                            person.getString("user_auth");
                            person.getString("user_mind");
                            person.getString("user_asset");
                            userList.add(item);
                        }

                        // Hidden once a page parses, even when user_list is empty.
                        infoLayout.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        loading = false;

                        // pageEnd 1 marks the last page: the scroll listener is removed until the
                        // next reloadUsers attaches a fresh one.
                        if (pageEnd == 1) {
                            listView.setOnScrollListener(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        infoLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the dialog is up before the
            // request starts.
            progressDialog = ProgressDialog2.show(appContext);
        }
    }

    /**
     * Sends a note; execute it with a String array holding the target userSno and then the message
     * text, and results go to fragment fields for onPostExecute.
     */
    public final class TalkSendTask extends AsyncTask {
        public final UserListFragment2 host = UserListFragment2.this;

        @Override
        public final Object doInBackground(Object[] params) {
            // execute with String arguments passes a String[], so the cast holds; fewer than two
            // entries would throw on indexing.
            String[] args = (String[]) params;

            HashMap map = new HashMap();
            map.put("from_user_sno", ChatHelper.getMemberString(appContext, "user_sno"));
            map.put("user_uuid", ChatHelper.getMemberString(appContext, "user_uuid"));
            map.put("to_user_sno", args[0]);
            map.put("to_message", args[1]);

            // Writes the fragment-level response, leaving UserListTask's own response untouched.
            response = ApiClient.requestJson(appContext, "app1", ApiClient.addAppParams(map, "user_device", "A", "user_app_code", "IS5"), "/chat/talk_3send.php", map);

            if (response != null) {
                try {
                    resultCode = response.getInt("success");
                    message = response.getString("message");
                    // save_ment later prefills the note box; user_point is the new balance.
                    saveMessage = response.getString("save_ment");
                    userPoint = response.getInt("user_point");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }

            if (getActivity() != null) {
                if (response == null) {
                    ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));
                } else if (resultCode == 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.infor);
                    builder.setMessage(Html.fromHtml(message));
                    builder.setPositiveButton(R.string.confirm, new CoinBuyDialogListener(this)).setNegativeButton(R.string.cancel, new NoOpDialogListener());
                    builder.show();
                } else if (resultCode == 1) {
                    // On code 1, save_ment is stored, the new point balance saved, the dialog
                    // closed and the message toasted; commit writes synchronously, so the next
                    // dialog opening reads the new text.
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("chat_talk", 0).edit();
                    editor.putString("last_talk", saveMessage);
                    editor.commit();
                    ChatHelper.saveUserPoint(userPoint, appContext);

                    if (talkDialog != null) {
                        talkDialog.dismiss();
                    }

                    ChatHelper.showToast(getActivity(), message);
                } else {
                    // Any other code shows the message in a plain alert and leaves the dialog
                    // open.
                    new AlertDialog.Builder(appContext).setTitle(R.string.infor).setMessage(message).setPositiveButton(R.string.confirm, new NoOpDialogListener()).show();
                }
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog2.show(appContext);
        }
    }

    /**
     * Reports a user; execute it with the target userSno, the text and the reason code, in that
     * order, and it keeps the reply in its own fields.
     */
    public final class ReportTask extends AsyncTask {
        public JSONObject response;
        public int success;
        public String message;

        @Override
        public final Object doInBackground(Object[] params) {
            String[] args = (String[]) params;

            HashMap map = new HashMap();
            map.put("user_sno", ChatHelper.getMemberString(appContext, "user_sno"));
            map.put("user_uuid", ChatHelper.getMemberString(appContext, "user_uuid"));
            map.put("user_sno2", args[0]);
            // poli_chat and poli_page are fixed for reports sent from this list.
            map.put("poli_chat", "Y");
            map.put("content", args[1]);
            map.put("poli_code", args[2]);
            map.put("poli_page", "T");

            this.response = ApiClient.requestJson(appContext, "app2", ApiClient.addAppParams(map, "user_device", "A", "user_app_code", "IS5"), "/chat/police_report.php", map);

            if (this.response != null) {
                try {
                    this.success = this.response.getInt("success");
                    this.message = this.response.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            // This is the fragment's progressDialog, shared with the other two action tasks.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }

            if (getActivity() != null) {
                if (this.response == null) {
                    ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));
                } else if (this.success == 0) {
                    new AlertDialog.Builder(appContext).setTitle(R.string.fail).setMessage(this.message).setPositiveButton(R.string.confirm, new NoOpDialogClickListener()).show();
                } else {
                    if (talkDialog != null) {
                        talkDialog.dismiss();
                    }

                    ChatHelper.showToast(getActivity(), this.message);
                }
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog2.show(appContext);
        }
    }

    /**
     * Blocks the user whose userSno is the only argument, without a progress dialog of its own.
     */
    public final class BlockTask extends AsyncTask {
        public int success;
        public String message;

        @Override
        public final Object doInBackground(Object[] params) {
            String[] args = (String[]) params;

            HashMap map = new HashMap();
            map.put("user_sno", ChatHelper.getMemberString(appContext, "user_sno"));
            map.put("user_uuid", ChatHelper.getMemberString(appContext, "user_uuid"));
            map.put("bl_user_sno", args[0]);
            map.put("bang_sno", "");

            JSONObject json = ApiClient.requestJson(appContext, "app1", ApiClient.addAppParams(map, "user_device", "A", "user_app_code", "IS5"), "/chat/bang_block.php", map);

            if (json != null) {
                try {
                    success = json.getInt("success");
                    message = json.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // With no reply, the connection message is stored and then shown by the failure
                // alert.
                message = appContext.getString(R.string.internet_nogood);
            }

            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Nulled so a later task does not dismiss the same dialog a second time.
                progressDialog = null;
            }

            // The screen may have been left before the reply came.
            if (getActivity() == null) {
                return;
            }

            // A failed request leaves success at 0 and shows the connection message.
            if (success == 1) {
                if (talkDialog != null) {
                    talkDialog.dismiss();
                }

                ChatHelper.showToast(getActivity(), getResources().getString(R.string.str_block_ok));
                // Restarts the list from page 1 with a new list; pages still loading for the old
                // list are then dropped by UserListTask's list check.
                reloadUsers();
            } else {
                new AlertDialog.Builder(appContext).setTitle(R.string.infor).setMessage(message).setPositiveButton(R.string.confirm, new NoneDialogListener()).show();
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }
    }
}
