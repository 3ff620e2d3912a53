/*
 * Lists other users page by page with pull-to-refresh and lets the user send a message to one of
 * them from a dialog. resetAndLoad replaces the list, adapter and scroll listener and starts
 * UserSearchTask, which posts the next page number to /chat/user_search.php and appends the parsed
 * user_list to the list. A row's chat button opens callInquiryDialog for that user.
 * SendMessageTask posts a recipient and text to /chat/talk_3send.php and, on success, saves the
 * returned text and point balance. Both tasks write the same response, progressDialog and result
 * fields, and both read the static hostActivity.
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

import api.ApiClient;
import app.chat.util.ChatHelper;
import app.chat.util.ImageBorderTransform;
import app.chat.util.ProgressDialog2;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import model.UserItem;

/**
 * OnRefreshListener is implemented so the SwipeRefreshLayout's pull gesture calls onRefresh on
 * this fragment.
 */
public class InquiryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * This is static so that adapter rows and top-level listeners can reach the activity. It is
     * set in onCreateView() and is still used by later callbacks.
     */
    public static FragmentActivity hostActivity;
    /**
     * Holds the dialog from the latest callInquiryDialog call, replaced on each call.
     * SendMessageTask dismisses it after a successful send.
     */
    public Dialog dialog;
    public SwipeRefreshLayout swipeRefresh;
    public ListView listView;
    public LinearLayout infoLayout;

    /**
     * The adapter wraps the same list object that UserSearchTask appends to. resetAndLoad must
     * therefore replace both together, or notifyDataSetChanged would refresh a stale list.
     */
    public UserListAdapter adapter;
    public ArrayList users;
    /**
     * Cleared after each page has been appended.
     */
    public boolean loading = false;
    /**
     * Sent as view_mode with every search request; resetAndLoad resets it.
     */
    public String viewMode;
    /**
     * Holds the last page requested. resetAndLoad sets it to 0 and UserSearchTask increments it
     * before sending, so requests ask for 1, then 2, then 3.
     */
    public int page;
    /**
     * Copied from the search reply. A value of 1 makes UserSearchTask detach the scroll listener
     * installed by resetAndLoad.
     */
    public int pageEnd;
    /**
     * Shared by both tasks: each onPreExecute stores a new progress dialog here, and each
     * onPostExecute dismisses whatever is stored.
     */
    public ProgressDialog2 progressDialog;
    /**
     * Set in doInBackground by whichever task ran last and read in its onPostExecute. Null there
     * leads to the internet_nogood toast.
     */
    public JSONObject response = null;
    /**
     * The four fields below are filled from a send reply. A successCode of 1 is success, 2 leads
     * to the buy-coin prompt, and any other value shows message in an alert.
     */
    public int successCode;
    public String message = "";
    public String savedMessage = "";
    public int userPoint = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatHelper.isLoggedIn(this.getActivity()).booleanValue();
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

    /**
     * Pull-to-refresh discards all loaded pages and starts over from page 1.
     */
    @Override
    public final void onRefresh() {
        resetAndLoad();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_search, container, false);

        // This must be set before resetAndLoad below, because the search task's onPreExecute and
        // the adapter's default-image loads read hostActivity.
        hostActivity = this.getActivity();

        this.infoLayout = (LinearLayout) rootView.findViewById(R.id.lay_info);
        this.listView = (ListView) rootView.findViewById(R.id.list);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);

        swipeRefresh.setOnRefreshListener(this);

        // Set up the color scheme
        swipeRefresh.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);

        resetAndLoad();

        return rootView;
    }

    /**
     * This needs listView, so it can only run after onCreateView has found it. Fresh list and
     * adapter objects replace the old ones instead of clearing in place. A new scroll listener is
     * attached, so paging works again even after the previous run removed the listener at the last
     * page.
     */
    public final void resetAndLoad() {
        this.page = 0;
        this.users = new ArrayList();
        this.adapter = new UserListAdapter(this.getActivity(), this.users);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(new InfiniteScrollListener2(this));
        this.viewMode = "";
        (new UserSearchTask()).execute(new String[0]);
    }

    /**
     * Renders UserItem rows. As an inner class it reaches the fragment's resources and
     * callInquiryDialog through getFragment().
     */
    public final class UserListAdapter extends BaseAdapter {

        public final Activity activity;
        public final List<UserItem> users;

        public UserListAdapter(FragmentActivity activity, List users) {
            this.activity = activity;
            this.users = users;
        }

        @Override
        public final int getCount() {
            return this.users.size();
        }

        @Override
        public final Object getItem(int position) {
            return this.users.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // Rows have no stable ids, so the position itself serves as the id.
            return position;
        }

        @Override
        @SuppressLint({"SimpleDateFormat", "InflateParams"})
        public final View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            final UserItem item = this.users.get(position);
            // A null view means no recycled row is available: row_user is inflated and its child
            // views are cached in a ViewHolder tag. Otherwise the holder stored on the recycled
            // view is reused.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
                view = inflater.inflate(R.layout.row_user, null);
                holder = new ViewHolder();
                holder.memo = (TextView) view.findViewById(R.id.txtMemo);
                holder.name = (TextView) view.findViewById(R.id.txtName);
                holder.profileImage = (ImageView) view.findViewById(R.id.imgProfile);
                holder.chatButton = (ImageView) view.findViewById(R.id.btnChat);
                holder.distance = (TextView) view.findViewById(R.id.txtDistance);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Every text, image and listener is set on each call, because a recycled view still
            // shows the previous row's values.
            holder.memo.setText(item.subject);
            holder.name.setText(item.name);
            // The distance string gets a plain suffix, so "3.2" is shown as "3.2Km".
            holder.distance.setText(item.distance + "Km");

            // Only "F" gets the woman color and label. Every other value, "M" included, gets the
            // man color and label. This HTML line overwrites the plain name set above. The default
            // image further down distinguishes three cases instead.
            if (item.sex.equals("F")) {
                holder.name.setText(Html.fromHtml("<font color='" + InquiryFragment.this.getResources().getColor(R.color.color_woman) + "'>" + item.name + " (" + InquiryFragment.this.getResources().getString(R.string.str_woman) + " " + item.age + InquiryFragment.this.getResources().getString(R.string.str_se) + ")</font>"));
                holder.chatButton.setBackgroundResource(R.drawable.bg_talk_f);
            } else {
                holder.name.setText(Html.fromHtml("<font color='" + InquiryFragment.this.getResources().getColor(R.color.color_man_text) + "'>" + item.name + " (" + InquiryFragment.this.getResources().getString(R.string.str_man) + " " + item.age + InquiryFragment.this.getResources().getString(R.string.str_se) + ")</font>"));
                holder.chatButton.setBackgroundResource(R.drawable.bg_talk_m);
            }

            // A non-empty thumbUrl is loaded straight through Picasso, scaled to fit inside
            // 200x200 and bordered by ImageBorderTransform.
            if (!item.thumbUrl.equals("")) {

                RequestCreator request = Picasso.get().load(item.thumbUrl);
                request.resize(200, 200);
                request.centerInside();
                request.transform(new ImageBorderTransform(1, 14, Color.parseColor("#999999")));
                request.into(holder.profileImage);

                // The listener is cleared when imageUrl is empty, so a recycled row cannot open
                // the previous user's image.
                if (item.imageUrl.equals("")) {
                    holder.profileImage.setOnClickListener(null);
                } else {
                    holder.profileImage.setOnClickListener(new ImageViewClickListener(item));
                }

            } else {
                // Without a thumbnail, a server default picture is chosen from three paths: one
                // for "F", one for "M" and one for any other value. ApiClient.loadImage is called
                // with the "image" key for each.
                RequestCreator request;
                if (item.sex.equals("F")) {
                    request = ApiClient.loadImage(InquiryFragment.hostActivity, "image", new StringBuilder(), "/files/woman6.png", Picasso.get());
                    request.resize(200, 200);
                    request.centerInside();
                    request.transform(new ImageBorderTransform(1, 14, Color.parseColor("#999999")));
                    request.into(holder.profileImage);
                } else if (item.sex.equals("M")) {
                    request = ApiClient.loadImage(InquiryFragment.hostActivity, "image", new StringBuilder(), "/files/man6.png", Picasso.get());
                    request.resize(200, 200);
                    request.centerInside();
                    request.transform(new ImageBorderTransform(1, 14, Color.parseColor("#999999")));
                    request.into(holder.profileImage);
                } else {
                    request = ApiClient.loadImage(InquiryFragment.hostActivity, "image", new StringBuilder(), "/files/who6.png", Picasso.get());
                    request.resize(200, 200);
                    request.centerInside();
                    request.transform(new ImageBorderTransform(1, 14, Color.parseColor("#999999")));
                    request.into(holder.profileImage);
                }

                // Replaces any image listener left over from a recycled row.
                holder.profileImage.setOnClickListener(new NoOpClickListener());
            }

            // A new listener is created on every bind and captures the final item, so it always
            // targets this row's user.
            holder.chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Messaging oneself is refused. When the user_sno from
                    // ChatHelper.getMemberString equals the row's userSno, an info alert is shown
                    // and no inquiry dialog opens.
                    if (ChatHelper.getMemberString(InquiryFragment.hostActivity, "user_sno").equals(item.userSno)) {
                        new AlertDialog.Builder(UserListAdapter.this.getFragment().getActivity()).setTitle(R.string.infor).setMessage("본인에게는 쪽지를 발송할 수 없습니다.").setPositiveButton(R.string.confirm, new AlertOkListener()).show();
                        return;
                    }

                    // The header text is built like the row's HTML name line. It is then passed
                    // with item.distance and "Km" to ApiClient.buildText, whose result goes to
                    // callInquiryDialog along with the recipient's user_sno.
                    StringBuilder userStr;
                    if (item.sex.equals("F")) {
                        userStr = new StringBuilder("<font color='").append(UserListAdapter.this.getFragment().getResources().getColor(R.color.color_woman)).append("'>").append(item.name).append(" (").append(UserListAdapter.this.getFragment().getResources().getString(R.string.str_woman));
                    } else {
                        userStr = new StringBuilder("<font color='").append(UserListAdapter.this.getFragment().getResources().getColor(R.color.color_man_text)).append("'>").append(item.name).append(" (").append(UserListAdapter.this.getFragment().getResources().getString(R.string.str_man));
                    }

                    String content = ApiClient.buildText(userStr.append(" ").append(item.age).append(UserListAdapter.this.getFragment().getResources().getString(R.string.str_se)).append(")</font> "), item.distance, "Km");
                    UserListAdapter.this.getFragment().callInquiryDialog(content, item.userSno);
                }
            });

            return view;
        }

        /**
         * Gives the anonymous chat-button listener a short path to the enclosing fragment.
         */
        final InquiryFragment getFragment() {
            return InquiryFragment.this;
        }

        /**
         * Per-row cache of child views, kept as the row view's tag so findViewById runs only when
         * a row is first inflated.
         */
        public final class ViewHolder {
            public TextView distance;
            public TextView memo;
            public TextView name;
            public ImageView chatButton;
            public ImageView profileImage;
        }
    }

    /**
     * Builds and shows the message dialog for one recipient. userStr is rendered as HTML in the
     * header, and userSno goes to the submit listener. The new Dialog replaces this.dialog, which
     * is where SendMessageTask finds it to dismiss.
     */
    final void callInquiryDialog(String userStr, String userSno) {
        LinearLayout inquiryLayout = (LinearLayout) View.inflate(hostActivity, R.layout.custom_dialog_talk, null);
        final EditText edtMessage = (EditText) inquiryLayout.findViewById(R.id.edtMessage);
        TextView contentText = (TextView) inquiryLayout.findViewById(R.id.tv_content);
        TextView pointText = (TextView) inquiryLayout.findViewById(R.id.txtPoint);
        Button leftButton = (Button) inquiryLayout.findViewById(R.id.bt_left);
        final Button rightButton = (Button) inquiryLayout.findViewById(R.id.bt_right);

        // Both buttons receive this fragment. The right one also receives the text field and the
        // recipient, so it can read the text at click time.
        leftButton.setOnClickListener(new CloseDialogListener(this));
        rightButton.setOnClickListener(new SubmitInquiryListener(this, edtMessage, userSno));
        contentText.setText(Html.fromHtml(userStr));

        // The balance is grouped by thousands, so 1234567 becomes "1,234,567" and 999 stays "999".
        String pointFormat = new DecimalFormat("#,###,###").format(ChatHelper.getUserPoint(hostActivity));
        pointText.setText(Html.fromHtml("쪽지 발송시만 <font color='#B66D92'><b>1코인</b></font>이 차감되며 이후 대화는 코인이 차감되지 않습니다.<br>"
                + getResources().getString(R.string.info_26) + " <font color='#B66D92'><b>" + pointFormat + "</b></font> " + getResources().getString(R.string.info_27)));

        // Prefills the field with the last_talk text that SendMessageTask saves in chat_talk after
        // a successful send. Before any success, the default "" is used.
        edtMessage.setText(hostActivity.getSharedPreferences("chat_talk", Context.MODE_PRIVATE).getString("last_talk", ""));

        this.dialog = new Dialog(hostActivity);
        // The back key may close the dialog. Hiding the title and using a transparent window
        // background lets custom_dialog_talk supply the whole visible frame.
        this.dialog.setCancelable(true);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.dialog.setContentView(inquiryLayout);
        this.dialog.show();
    }

    /**
     * Arguments are the recipient user_sno in args[0] and the message text in args[1].
     */
    public final class SendMessageTask extends AsyncTask<String, Void, String> {
        /**
         * Lets any object handed this task, such as the BuyCoinDialogListener2 built in
         * onPostExecute, reach the enclosing fragment.
         */
        public final InquiryFragment fragment = InquiryFragment.this;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the request and overwrites any progress dialog stored
            // by the other task.
            InquiryFragment.this.progressDialog = ProgressDialog2.show(InquiryFragment.hostActivity);
        }

        @Override
        public final String doInBackground(String... args) {
            // The sender's user_sno and user_uuid come from ChatHelper; the recipient and text
            // come from the task arguments.
            HashMap<String, String> params = new HashMap();
            params.put("from_user_sno", ChatHelper.getMemberString(InquiryFragment.hostActivity, "user_sno"));
            params.put("user_uuid", ChatHelper.getMemberString(InquiryFragment.hostActivity, "user_uuid"));
            params.put("to_user_sno", args[0]);
            params.put("to_message", args[1]);

            StringBuilder builder = ApiClient.addCommonParams(params, "user_device", "A", "user_app_code", "IS5");
            InquiryFragment.this.response = ApiClient.post(InquiryFragment.hostActivity, "app1", builder, "/chat/talk_3send.php", params);

            // Reply fields are only stored here on the worker thread, and every UI reaction waits
            // for onPostExecute. If a key is missing, the fields read before it keep their new
            // values and the rest keep their earlier ones.
            if (InquiryFragment.this.response != null) {
                try {
                    InquiryFragment.this.successCode = InquiryFragment.this.response.getInt("success");
                    InquiryFragment.this.message = InquiryFragment.this.response.getString("message");
                    InquiryFragment.this.savedMessage = InquiryFragment.this.response.getString("save_ment");
                    InquiryFragment.this.userPoint = InquiryFragment.this.response.getInt("user_point");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The return value is unused, because results travel through the fragment fields.
            return null;
        }

        @Override
        public final void onPostExecute(String result) {
            // The progress and refresh indicators are cleared first, whatever the outcome.
            if (InquiryFragment.this.progressDialog != null) {
                InquiryFragment.this.progressDialog.dismiss();
            }

            if (InquiryFragment.this.swipeRefresh != null) {
                InquiryFragment.this.swipeRefresh.setRefreshing(false);
            }

            // A null activity means the fragment was detached while the request ran, so no dialog
            // or toast is shown.
            if (InquiryFragment.this.getActivity() != null) {
                if (InquiryFragment.this.response == null) {
                    ChatHelper.showToastMessage(InquiryFragment.this.getActivity(), InquiryFragment.this.getString(R.string.internet_nogood));
                } else if (InquiryFragment.this.successCode == 2) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(InquiryFragment.this.getActivity());
                    alert.setTitle(R.string.infor);
                    alert.setMessage(Html.fromHtml(InquiryFragment.this.message));
                    alert.setPositiveButton(R.string.confirm, new BuyCoinDialogListener2(this)).setNegativeButton(R.string.cancel, new CancelNoOpListener());
                    alert.show();
                } else if (InquiryFragment.this.successCode == 1) {
                    SharedPreferences.Editor prefEdit = InquiryFragment.this.getActivity().getSharedPreferences("chat_talk", Context.MODE_PRIVATE).edit();
                    prefEdit.putString("last_talk", InquiryFragment.this.savedMessage);
                    prefEdit.commit();
                    ChatHelper.saveUserPoint(InquiryFragment.this.userPoint, InquiryFragment.hostActivity);
                    if (InquiryFragment.this.dialog != null) {
                        InquiryFragment.this.dialog.dismiss();
                    }

                    ChatHelper.showToast(InquiryFragment.this.getActivity(), InquiryFragment.this.message);
                } else {
                    // Any other code shows the message as plain text, not parsed as HTML as it is
                    // for code 2.
                    new AlertDialog.Builder(InquiryFragment.hostActivity).setTitle(R.string.infor).setMessage(InquiryFragment.this.message).setPositiveButton(R.string.confirm, new NoopDialogListener()).show();
                }
            }
        }
    }

    /**
     * Fetches one page of users. The page number advances on the worker thread, and the parsed
     * rows are appended to users on the main thread.
     */
    public final class UserSearchTask extends AsyncTask<String, Void, String> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Same shared progressDialog field that SendMessageTask uses.
            InquiryFragment.this.progressDialog = ProgressDialog2.show(InquiryFragment.hostActivity);
        }

        @Override
        public final String doInBackground(String... strings) {
            // Incremented before the request is built, so the first call after resetAndLoad sends
            // page=1. A failed request still leaves page advanced.
            InquiryFragment.this.page++;
            HashMap<String, String> params = new HashMap();
            params.put("page", Integer.toString(InquiryFragment.this.page));
            params.put("user_sno", ChatHelper.getMemberString(InquiryFragment.hostActivity, "user_sno"));
            params.put("user_uuid", ChatHelper.getMemberString(InquiryFragment.hostActivity, "user_uuid"));
            params.put("view_mode", InquiryFragment.this.viewMode);
            StringBuilder builder = ApiClient.addCommonParams(params, "user_device", "A", "user_app_code", "IS5");
            InquiryFragment.this.response = ApiClient.post(InquiryFragment.hostActivity, "app1", builder, "/chat/user_search.php", params);

            if (InquiryFragment.this.response != null) {
                try {
                    InquiryFragment.this.response.getInt("success");
                    // Kept for onPostExecute. If the reply lacks it, the value from the previous
                    // page stays.
                    InquiryFragment.this.pageEnd = InquiryFragment.this.response.getInt("pageEnd");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public final void onPostExecute(String result) {
            if (InquiryFragment.this.progressDialog != null) {
                InquiryFragment.this.progressDialog.dismiss();
            }

            if (InquiryFragment.this.swipeRefresh != null) {
                InquiryFragment.this.swipeRefresh.setRefreshing(false);
            }

            // A detached fragment gets no UI updates, as in SendMessageTask.
            if (InquiryFragment.this.getActivity() != null) {
                if (InquiryFragment.this.response == null) {
                    ChatHelper.showToastMessage(InquiryFragment.this.getActivity(), InquiryFragment.this.getString(R.string.internet_nogood));
                } else {
                    try {
                        // A missing user_list or any missing row key throws JSONException. Rows
                        // parsed before that point stay in users, but the adapter is not notified
                        // and infoLayout is shown instead.
                        JSONArray userList = InquiryFragment.this.response.getJSONArray("user_list");

                        // Each array entry becomes one UserItem. Every field is read with
                        // getString, so numeric JSON values arrive as text.
                        for (int i = 0; i < userList.length(); i++) {
                            JSONObject objUser = (JSONObject) userList.get(i);
                            UserItem item = new UserItem();
                            item.distance = objUser.getString("user_distance");
                            item.userSno = objUser.getString("user_sno");
                            item.name = objUser.getString("user_name");
                            item.sex = objUser.getString("user_sex");
                            item.age = objUser.getString("user_age");
                            item.thumbUrl = objUser.getString("user_thum");
                            item.imageUrl = objUser.getString("user_image");
                            objUser.getString("user_udate");
                            item.subject = objUser.getString("user_subject");
                            objUser.getString("user_auth");
                            objUser.getString("user_mind");
                            objUser.getString("user_asset");
                            // Rows are appended, not replaced, so pages accumulate until
                            // resetAndLoad starts a new list.
                            InquiryFragment.this.users.add(item);
                        }

                        // infoLayout is hidden after any successfully parsed page, even one with
                        // no rows.
                        InquiryFragment.this.infoLayout.setVisibility(View.GONE);
                        InquiryFragment.this.adapter.notifyDataSetChanged();
                        InquiryFragment.this.loading = false;
                        // A pageEnd of 1 marks the last page. Removing the scroll listener ends
                        // paging until resetAndLoad attaches a new one.
                        if (InquiryFragment.this.pageEnd == 1) {
                            InquiryFragment.this.listView.setOnScrollListener(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        InquiryFragment.this.infoLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
