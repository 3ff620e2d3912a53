/*
 * Shows a paged grid of nearby users fetched from the server, and lets the signed-in member send a
 * note to, report or block any of them. loadUsers resets the page counter and list, attaches a
 * fresh UserAdapter and starts a UserListTask, which posts the next page number and appends the
 * parsed rows; a swipe refresh repeats this from the start. Tapping a row's chat button builds a
 * three-panel dialog kept in talkDialog, whose controls get listener objects holding the fragment
 * and the target user. TalkSendTask, ReportTask and BlockTask each post one request about a user
 * and close talkDialog on their success code, sharing state on the fragment such as hostActivity,
 * progressDialog and message.
 */
package app.chat;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ellerex.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import model.UserItem;
import api.ApiClient;
import app.chat.util.ChatHelper;
import app.chat.util.CircleTransform;
import app.chat.util.ProgressDialog2;

public class UserListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set to the current activity in onCreateView and read by the adapter, the dialog code and
     * every task; being static, it holds the activity of whichever instance set it last.
     */
    public static FragmentActivity hostActivity;


    /**
     * Shown by ReportTask and TalkSendTask before their request and dismissed when it ends;
     * BlockTask only dismisses and clears it, and UserListTask keeps its own.
     */
    public ProgressDialog2 progressDialog;
    /**
     * The dialog last opened from a chat button; TalkSendTask, ReportTask and BlockTask dismiss it
     * when their reply carries a success code.
     */
    public Dialog talkDialog;
    /**
     * Trimmed text of UserListFragment3.keywordField, captured by loadUsers and sent with each
     * page request until the next reload.
     */
    public String keyword;
    /**
     * Server message written on the background thread by UserListTask and TalkSendTask and shown
     * by their onPostExecute.
     */
    public String message = "";
    /**
     * The save_ment value of a send reply; on code 1 it becomes the last_talk preference that
     * prefills the message box the next time a dialog opens.
     */
    public String savedMessage = "";
    /**
     * Point balance from the send reply, handed to ChatHelper.saveUserPoint on code 1.
     */
    public int userPoint = 0;

    public GridView gridView;

    public UserAdapter adapter;
    /**
     * Rows of the current load, replaced by a new list on each loadUsers; a UserListTask compares
     * its captured list with this one to drop pages of an earlier load.
     */
    public ArrayList userList;

    /**
     * Last page requested: loadUsers sets 0 and each UserListTask increments it before posting, so
     * the first request asks for page 1.
     */
    public int page;
    /**
     * pageEnd value of the latest list reply; 1 makes onPostExecute remove the scroll listener.
     */
    public int pageEnd;

    /**
     * view_mode and view_order come from the fragment arguments and are sent unchanged with each
     * page request.
     */
    public String viewMode = "";
    public String viewOrder = "";
    /**
     * Reset to "A" whenever a chat dialog is opened, before any radio button is tapped.
     */
    public String reportType = "";

    /**
     * Shown when a page reply cannot be parsed, hidden again after a page parses.
     */
    public LinearLayout infoLayout;

    public String pendingMessage = "";

    /**
     * Written on the background thread by TalkSendTask, then read in its onPostExecute (UserListTask
     * keeps its own). A task started later overwrites what an earlier one stored.
     */
    public JSONObject response = null;

    /**
     * Cleared once a page has been appended to the list.
     */
    public boolean loading = false;

    /**
     * success code of the last send reply: 1 saves the draft and closes the dialog, 2 leads to the
     * coin prompt, any other value shows the message.
     */
    public int talkResult;

    public SwipeRefreshLayout swipeRefresh;


    /**
     * The fragment must be created with an arguments bundle holding view_mode and view_order;
     * getArguments() returns null without one, and the first call here would then throw.
     */
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        viewMode = getArguments().getString("view_mode");
        viewOrder = getArguments().getString("view_order");

        ChatHelper.isLoggedIn(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The views must be looked up before loadUsers runs, because it sets the adapter and the
     * scroll listener on gridView.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.fragment_userthum, container, false);

        hostActivity = getActivity();

        LinearLayout listLayout = view.findViewById(R.id.lay_list);
        infoLayout = view.findViewById(R.id.lay_info);
        gridView = view.findViewById(R.id.list);

        swipeRefresh = view.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright);

        loadUsers();

        return view;
    }

    /**
     * page goes to 0 because UserListTask increments it before posting, and the new list must
     * exist before the task is built so the task captures it as its own. A new
     * LoadMoreScrollListener2 is attached each time, since the last page of an earlier load
     * removes the listener.
     */
    public final void loadUsers() {
        page = 0;
        userList = new ArrayList<UserItem>();
        keyword = UserListFragment3.keywordField.getText().toString().trim();

        adapter = new UserAdapter(getActivity(), userList);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(new LoadMoreScrollListener2(this));

        new UserListTask().execute();
    }

    /**
     * Swipe-to-refresh repeats the full load from page 1; the spinner is stopped in the task's
     * onPostExecute.
     */
    @Override
    public void onRefresh() {
        loadUsers();
    }

    /**
     * items is the same list object loadUsers stored in userList, so appending to userList and
     * calling notifyDataSetChanged is enough to show new rows.
     */
    public final class UserAdapter extends BaseAdapter {
        public final List<UserItem> items;
        public final Activity context;
        public UserAdapter(FragmentActivity context, List<UserItem> users) {
            this.context = context;
            this.items = users;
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
            // The row index doubles as its id.
            return position;
        }

        /**
         * Rebinds every view of the row for the item at position, click listeners included, so
         * nothing from the row's previous item survives recycling.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final UserItem item;

            ViewHolder holder;

            // A fresh row is inflated without a parent and its views cached in a ViewHolder stored
            // as the tag; a recycled row reuses that holder.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.row_talk_thum, null);
                holder = new ViewHolder();

                holder.dateView = (TextView) convertView.findViewById(R.id.txtWdate);

                holder.ageView = (TextView) convertView.findViewById(R.id.txtAge);
                holder.nameView = (TextView) convertView.findViewById(R.id.txtName);

                holder.fileImage = (ImageView) convertView.findViewById(R.id.imgFile);
                holder.profileImage = (ImageView) convertView.findViewById(R.id.imgProfile);

                holder.chatButton = (ImageView) convertView.findViewById(R.id.btnChat);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.btnDel);

                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            item = items.get(position);

            // Only the exact value "F" picks the woman colour and label; any other value gets the
            // man style. userSex must not be null, or equals throws.
            if (item.userSex.equals("F")) {
                // getColor returns a packed ARGB int, which is placed in the font tag in decimal
                // form; opaque black, for example, would appear as -16777216.
                holder.nameView.setText(Html.fromHtml("<font color='"+getResources().getColor(R.color.color_woman_text)+"'>"+item.userName+"</font>"));
                holder.ageView.setText(Html.fromHtml("<font color='"+getResources().getColor(R.color.color_woman_text)+"'>"+getResources().getString(R.string.str_woman)
                        +" "+item.userAge+getResources().getString(R.string.str_se)+"</font>"));
            }
            else {
                holder.nameView.setText(Html.fromHtml("<font color='"+getResources().getColor(R.color.color_man_text)+"'>"+item.userName+"</font>"));
                holder.ageView.setText(Html.fromHtml("<font color='"+getResources().getColor(R.color.color_man_text)+"'>"+getResources().getString(R.string.str_man)
                        +" "+item.userAge+getResources().getString(R.string.str_se)+"</font>"));
            }
            // Distance is shown as received with a Km suffix, e.g. 3.5 becomes 3.5Km.
            holder.dateView.setText(item.userDistance+"Km");

            Picasso.get().load(item.userThumb).into(holder.fileImage);

            // A listener is set in both branches so a recycled row never keeps the full-photo
            // listener of its earlier item.
            if (item.userImage.equals("")) {
                holder.fileImage.setOnClickListener(new EmptyClickListener());
            }
            else {
                holder.fileImage.setOnClickListener(new PhotoClickListener(hostActivity, item.userImage));
            }

            holder.chatButton.setVisibility(View.VISIBLE);
            if (item.userSex.equals("F")) {
                holder.chatButton.setImageResource(R.drawable.icon_bubble_red);
            }
            else {
                holder.chatButton.setImageResource(R.drawable.icon_bubble_blue);
            }

            holder.chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The signed-in member's user_sno, compared as a string with the row's to stop
                    // a note to oneself.
                    String memberSno = ChatHelper.getMemberString(hostActivity, "user_sno");

                    if (memberSno.equals(item.userSno)) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.infor)
                                .setMessage("본인에게는 쪽지를 발송할 수 없습니다.")
                                .setPositiveButton(R.string.confirm, new EmptyDialogListener())
                                .show();
                    }
                    else {
                        // userInfo is the coloured HTML summary (name, label and age, then
                        // distance) reused as the header of all three dialog panels.
                        String userInfo;
                        if (item.userSex.equals("F")) {
                            userInfo = "<font color='"+getResources().getColor(R.color.color_woman_text)+"'>"
                                    +item.userName+" ("+getResources().getString(R.string.str_woman)+" "+item.userAge+getResources().getString(R.string.str_se)+")</font> ";
                        }
                        else {
                            userInfo = "<font color='"+getResources().getColor(R.color.color_man_text)+"'>"
                                    +item.userName+" ("+getResources().getString(R.string.str_man)+" "+item.userAge+getResources().getString(R.string.str_se)+")</font> ";
                        }
                        userInfo = ApiClient.concat(new StringBuilder(userInfo), item.userDistance, "Km");

                        // The layout holds three panels, layTalk, laySingo and layBlock, switched
                        // by clicks on txtTitle, txtSingo and txtBlock, whose listeners each get
                        // all three panels and all three labels.
                        LinearLayout layout = (LinearLayout) View.inflate(hostActivity, R.layout.custom_dialog_singo, null);
                        final EditText edtMessageView = layout.findViewById(R.id.edtMessage);

                        TextView txtTitle = (TextView) layout.findViewById(R.id.txtTitle);
                        TextView txtSingo = (TextView) layout.findViewById(R.id.txtSingo);
                        final LinearLayout layTalk = layout.findViewById(R.id.layTalk);
                        final LinearLayout laySingo = layout.findViewById(R.id.laySingo);

                        TextView tv_content = layout.findViewById(R.id.tv_content);
                        TextView txtPoint = (TextView) layout.findViewById(R.id.txtPoint);

                        Button btnLeft = (Button) layout.findViewById(R.id.bt_left);
                        Button btnRight = (Button) layout.findViewById(R.id.bt_right);

                        TextView tv_content2 = layout.findViewById(R.id.tv_content2);

                        Button btnLeft2 = (Button) layout.findViewById(R.id.bt_left2);
                        Button btnRight2 = (Button) layout.findViewById(R.id.bt_right2);

                        EditText edtMessageView2 = layout.findViewById(R.id.edtMessage2);

                        // The note panel is the one shown on opening; laySingo and layBlock start
                        // hidden.
                        layTalk.setVisibility(View.VISIBLE);
                        laySingo.setVisibility(View.GONE);

                        TextView txtBlock = layout.findViewById(R.id.txtBlock);
                        LinearLayout layBlock = layout.findViewById(R.id.layBlock);

                        TextView tv_content3 = layout.findViewById(R.id.tv_content3);

                        Button btnLeft3 = (Button) layout.findViewById(R.id.bt_left3);
                        Button btnRight3 = (Button) layout.findViewById(R.id.bt_right3);

                        layBlock.setVisibility(View.GONE);

                        txtBlock.setOnClickListener(new TabSwitchListener4(layTalk, laySingo, layBlock, txtTitle, txtSingo, txtBlock, UserListFragment.this));
                        tv_content3.setText(Html.fromHtml(userInfo+"<br><br>이 회원이 표시되지 않도록 차단 합니다.<br>진행 하시겠습니까?"));
                        btnLeft3.setOnClickListener(new DismissDialogListener2(UserListFragment.this));
                        btnRight3.setOnClickListener(new BlockTaskClickListener(UserListFragment.this, item.userSno));

                        txtTitle.setOnClickListener(new TabThreeClickListener(layTalk, laySingo, layBlock, txtTitle, txtSingo, txtBlock, UserListFragment.this));
                        txtSingo.setOnClickListener(new ShowSingoTabListener(layTalk, laySingo, layBlock, txtTitle, txtSingo, txtBlock, UserListFragment.this));

                        reportType = "A";

                        RadioButton rdo1 = (RadioButton)layout.findViewById(R.id.rdo1);
                        RadioButton rdo2 = (RadioButton)layout.findViewById(R.id.rdo2);
                        RadioButton rdo3 = (RadioButton)layout.findViewById(R.id.rdo3);
                        RadioButton rdo4 = (RadioButton)layout.findViewById(R.id.rdo4);
                        RadioButton rdo5 = (RadioButton)layout.findViewById(R.id.rdo5);
                        RadioButton rdo99 = (RadioButton)layout.findViewById(R.id.rdo99);

                        // Each radio listener gets the fragment and the report text box; the
                        // submit listener gets every radio button, that box and the target's
                        // user_sno.
                        rdo1.setOnClickListener(new SetOptionAListener(UserListFragment.this, edtMessageView2));
                        rdo2.setOnClickListener(new SetOptionBListener(UserListFragment.this, edtMessageView2));
                        rdo3.setOnClickListener(new SetTypeCClickListener(UserListFragment.this, edtMessageView2));
                        rdo4.setOnClickListener(new SetTypeDClickListener(UserListFragment.this, edtMessageView2));
                        rdo5.setOnClickListener(new SetTypeEFormClickListener(UserListFragment.this, edtMessageView2));
                        rdo99.setOnClickListener(new ShowInputClickListener2(UserListFragment.this, edtMessageView2));

                        btnLeft2.setOnClickListener(new DismissDialogListener5(UserListFragment.this));
                        btnRight2.setOnClickListener(new SubmitReportWithReasonListener(UserListFragment.this, rdo99, edtMessageView2, rdo1, rdo2, rdo3, rdo4, rdo5, item.userSno));

                        tv_content2.setText(Html.fromHtml(userInfo));

                        btnLeft.setOnClickListener(new DismissVDialogListener(UserListFragment.this));
                        // The send button's listener gets the message box and the target's
                        // user_sno.
                        btnRight.setOnClickListener(new SubmitTextListener2(UserListFragment.this, edtMessageView, item.userSno));

                        tv_content.setText(Html.fromHtml(userInfo));

                        // The stored point balance is shown with thousands separators, e.g.
                        // 1234567 becomes 1,234,567.
                        DecimalFormat myFormatter = new DecimalFormat("#,###,###");
                        String formattedPoint = myFormatter.format(ChatHelper.getUserPoint(hostActivity));
                        txtPoint.setText(Html.fromHtml("쪽지 발송시만 <font color='#B66D92'><b>1코인</b></font>이 차감되며 이후 대화는 코인이 차감되지 않습니다.<br>"+getResources().getString(R.string.info_26)+" <font color='#B66D92'><b>"+formattedPoint+"</b></font> "+getResources().getString(R.string.info_27)));

                        // Prefills the message with the last_talk text TalkSendTask saved after a
                        // code 1 reply, or an empty box if none was saved yet.
                        SharedPreferences prefs = hostActivity.getSharedPreferences("chat_talk", Context.MODE_PRIVATE);
                        edtMessageView.setText(prefs.getString("last_talk", ""));

                        // Kept in talkDialog so the tasks can dismiss it when their request
                        // succeeds; cancelable, so the back key also closes it.
                        talkDialog = new Dialog(hostActivity);
                        talkDialog.setCancelable(true);
                        talkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        talkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        talkDialog.setContentView(layout);
                        talkDialog.show();

                    }

                }
            });
            holder.chatButton.setTag(item);
            holder.deleteButton.setTag(item);
            // The profile image gets a circular blank_dot and is then hidden, so it takes no space
            // in any row.
            RequestCreator profileRequest = Picasso.get().load(R.drawable.blank_dot);
            profileRequest.transform(new CircleTransform());
            profileRequest.into(holder.profileImage);
            holder.profileImage.setVisibility(View.GONE);

            return convertView;
        }

        public final class ViewHolder {
            public TextView dateView;
            public TextView nameView;
            public TextView ageView;
            public ImageView chatButton;
            public ImageView deleteButton;
            public ImageView fileImage;
            public ImageView profileImage;
        }


    }

    /**
     * Requests the next page of users and appends its rows after the existing ones in the list the
     * task was created with.
     */
    public final class UserListTask extends AsyncTask<String, Void, String> {
        public int resultCode;
        // This load's own dialog, reply and list, which a send task or a later reload leaves alone.
        public ProgressDialog2 progressDialog;
        public JSONObject response;
        /**
         * Captured when the task is constructed; a later loadUsers replaces userList, and
         * onPostExecute then drops this page.
         */
        public final ArrayList rows = userList;

        @Override
        protected String doInBackground(String... params) {
            // Runs on the background thread before the post: after loadUsers sets 0, the first
            // task sends page 1 and the next one page 2.
            page++;
            HashMap<String, String> postData = new HashMap<String, String>();
            postData.put("page", Integer.toString(page));
            postData.put("user_sno", ChatHelper.getMemberString(hostActivity, "user_sno"));
            postData.put("user_uuid", ChatHelper.getMemberString(hostActivity, "user_uuid"));
            postData.put("view_mode", viewMode);
            postData.put("view_order", viewOrder);
            postData.put("keyword", keyword);
            postData.put("user_device", "A");
            StringBuilder builder = ApiClient.buildParams(postData, "user_app_code", "IS5", "photo_only", "Y");
            response = ApiClient.postJson(hostActivity, "app1", builder, "/chat/user_list_new.php", postData);
            if (response != null) {
                try {
                    // Keys are read in order and the first missing one stops the rest, e.g. a
                    // reply without pageEnd leaves pageEnd and message as they were.
                    resultCode = response.getInt("success");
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
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = ProgressDialog2.show(hostActivity);
        }

        @Override
        protected void onPostExecute(String result) {
            // Dialog and spinner are stopped before the activity check, so they end even if the
            // screen has gone.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }

            if (getActivity() == null) {
                return;
            }
            // A reload since this page was asked for has a new list: the page belongs to none.
            if (rows != userList) {
                return;
            }

            if (response == null) {
                ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));
            }
            else if (resultCode == 4) {
                // Code 4 shows the server message in an alert that cannot be cancelled and has
                // only the RestartAppListener button.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.infor)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.confirm, new RestartAppListener())
                        .show();
            }
            else {
                try {
                    // Any code other than 4, 0 included, is read as a list. Each row needs every
                    // key read below, even user_udate, user_mind and user_asset whose values are
                    // dropped; a missing key throws, so earlier rows of this page stay in
                    // userList, notifyDataSetChanged is skipped and infoLayout is shown.
                    JSONArray dataArray = response.getJSONArray("user_list");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject data = (JSONObject) dataArray.get(i);
                        UserItem userItem = new UserItem();
                        userItem.userDistance = data.getString("user_distance");
                        userItem.userSno = data.getString("user_sno");
                        userItem.userName = data.getString("user_name");
                        userItem.userSex = data.getString("user_sex");
                        userItem.userAge = data.getString("user_age");
                        userItem.userThumb = data.getString("user_thum");
                        userItem.userImage = data.getString("user_image");
                        data.getString("user_udate");
                        userItem.userSubject = data.getString("user_subject");
                        data.getString("user_mind");
                        data.getString("user_asset");

                        userList.add(userItem);
                    }

                    // After the whole page parses, the info layout is hidden and the grid redrawn
                    // with the appended rows.
                    infoLayout.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();

                    loading = false;

                    // Removing the scroll listener stops further page loads until loadUsers
                    // attaches a new one.
                    if (pageEnd == 1) {
                        gridView.setOnScrollListener(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    infoLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Posts a report about one user: params[0] is that user's user_sno, params[1] the content and
     * params[2] the poli_code. The reply and its fields stay on the task.
     */
    public final class ReportTask extends AsyncTask<String, Void, String> {
        public int resultCode;
        public String message;
        public JSONObject response;

        @Override
        protected String doInBackground(String... params) {
            String user_sno = params[0];

            HashMap<String, String> postData = new HashMap<String, String>();
            postData.put("user_sno", ChatHelper.getMemberString(hostActivity, "user_sno"));
            postData.put("user_uuid", ChatHelper.getMemberString(hostActivity, "user_uuid"));
            postData.put("user_sno2", user_sno);
            postData.put("poli_chat", "Y");
            postData.put("content", params[1]);
            postData.put("poli_code", params[2]);
            postData.put("poli_page", "T");
            StringBuilder builder = ApiClient.buildParams(postData, "user_device", "A", "user_app_code", "IS5");
            response = ApiClient.postJson(hostActivity, "app2", builder, "/chat/police_report.php", postData);
            if (response != null) {
                try {
                    resultCode = response.getInt("success");
                    message = response.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Stored in the fragment's shared progressDialog field, which onPostExecute dismisses.
            progressDialog = ProgressDialog2.show(hostActivity);
        }

        @Override
        protected void onPostExecute(String result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }

            if (getActivity() == null) {
                return;
            }

            if (response == null) {
                ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));
            }
            else if (resultCode == 0) {
                // Only code 0 counts as failure; a reply without success also leaves resultCode at
                // 0 and shows this alert.
                new AlertDialog.Builder(hostActivity)
                        .setTitle(R.string.fail)
                        .setMessage(message)
                        .setPositiveButton(R.string.confirm, new NoOpDialogListener())
                        .show();
            }
            else {
                // Any other code closes the dialog and toasts the server message.
                if (talkDialog != null) {
                    talkDialog.dismiss();
                }
                ChatHelper.showToast(getActivity(), message);

            }
        }
    }

    /**
     * Posts a note to one user: params[0] is the recipient's user_sno and params[1] the text. Its
     * reply lands in the fragment's shared fields, not on the task.
     */
    public final class TalkSendTask extends AsyncTask<String, Void, String> {
        /**
         * Reference to the enclosing fragment, reachable from the task object that onPostExecute
         * hands to CoinChoiceDialogListener.
         */
        public final UserListFragment fragment = UserListFragment.this;

        @Override
        protected String doInBackground(String... params) {
            String to_user_sno = params[0];
            String to_message = params[1];

            HashMap<String, String> postData = new HashMap<String, String>();
            postData.put("from_user_sno", ChatHelper.getMemberString(hostActivity, "user_sno"));
            postData.put("user_uuid", ChatHelper.getMemberString(hostActivity, "user_uuid"));
            postData.put("to_user_sno", to_user_sno);
            postData.put("to_message", to_message);
            StringBuilder builder = ApiClient.buildParams(postData, "user_device", "A", "user_app_code", "IS5");
            response = ApiClient.postJson(hostActivity, "app1", builder, "/chat/talk_3send.php", postData);
            if (response != null) {
                try {
                    // Read in order; a missing key leaves the later fields at their earlier
                    // values, e.g. no save_ment keeps both savedMessage and userPoint from before.
                    talkResult = response.getInt("success");
                    message = response.getString("message");
                    savedMessage = response.getString("save_ment");
                    userPoint = response.getInt("user_point");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = ProgressDialog2.show(hostActivity);
        }

        @Override
        protected void onPostExecute(String result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }

            if (getActivity() == null) {
                return;
            }

            if (response == null) {
                ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));
            }
            else if (talkResult == 2) {
                // Code 2 shows the HTML message with a confirm button that hands this task to
                // CoinChoiceDialogListener and a cancel button that does nothing.
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setTitle(R.string.infor);
                dialog.setMessage(Html.fromHtml(message));
                dialog.setPositiveButton(R.string.confirm, new CoinChoiceDialogListener(this));
                dialog.setNegativeButton(R.string.cancel, new NoOpDialogListener());
                dialog.show();
            }
            else if (talkResult == 1) {

                // On code 1 the returned text becomes last_talk, written synchronously by commit,
                // and the points are stored before the dialog closes.
                SharedPreferences prefs = getActivity().getSharedPreferences("chat_talk", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("last_talk", savedMessage);
                editor.commit();

                ChatHelper.saveUserPoint(userPoint, hostActivity);

                if (talkDialog != null) {
                    talkDialog.dismiss();
                }
                ChatHelper.showToast(getActivity(), message);

            }
            else {
                // Any other code shows the message in a plain alert and leaves the dialog open.
                new AlertDialog.Builder(hostActivity)
                        .setTitle(R.string.infor)
                        .setMessage(message)
                        .setPositiveButton(R.string.confirm, new NoOpDialogListener())
                        .show();
            }
        }
    }

    /**
     * Blocks the user given by params[0]; on code 1 the list is reloaded from page 1.
     */
    public final class BlockTask extends AsyncTask<String, Void, String> {
        public int resultCode;

        public String message;

        @Override
        protected String doInBackground(String... params) {
            String user_sno = params[0];
            String bang_sno = "";

            HashMap<String, String> postData = new HashMap<String, String>();
            postData.put("user_sno", ChatHelper.getMemberString(hostActivity, "user_sno"));
            postData.put("user_uuid", ChatHelper.getMemberString(hostActivity, "user_uuid"));
            postData.put("bl_user_sno", user_sno);
            postData.put("bang_sno", bang_sno);
            StringBuilder builder = ApiClient.buildParams(postData, "user_device", "A", "user_app_code", "IS5");
            JSONObject response = ApiClient.postJson(hostActivity, "app1", builder, "/chat/bang_block.php", postData);
            if (response != null) {
                try {
                    resultCode = response.getInt("success");
                    message = response.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Without a reply, message becomes the network error text and resultCode stays 0,
                // so onPostExecute shows it in the alert.
                message = hostActivity.getString(R.string.internet_nogood);
            }

            return null;
        }

        /**
         * No progress dialog is shown for this request.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismisses whatever shared progress dialog is still open and clears the field.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // The screen may have been left before the reply came.
            if (getActivity() == null) {
                return;
            }

            // On code 1 the dialog closes, a confirmation toasts and loadUsers rebuilds the list
            // and adapter from page 1.
            if (resultCode == 1) {
                if (talkDialog != null) {
                    talkDialog.dismiss();
                }
                ChatHelper.showToast(getActivity(), getResources().getString(R.string.str_block_ok));
                loadUsers();
            }
            else {

                // Any other code, or no reply at all, shows message in an alert.
                new AlertDialog.Builder(hostActivity)
                        .setTitle(R.string.infor)
                        .setMessage(message)
                        .setPositiveButton(R.string.confirm, new NoOpDialogListener())
                        .show();
            }
        }
    }
}
