/*
 * Shows the signed-in member's friend list in a pull-to-refresh ListView and lets the member view
 * a friend's photo, remove a friend or send a first message. loadFriends starts LoadFriendsTask,
 * which posts to the friend-list endpoint in the background and keeps the JSON reply in the shared
 * response field. Its onPostExecute then refills the friends list that FriendAdapter reads, and
 * switches between the list and info layouts. Row buttons lead to RemoveFriendTask, which calls
 * loadFriends after a successful removal, or to openTalkDialog, whose reply from SendTalkTask is
 * handled on the UI thread. The tasks share loadingDialog and swipeLayout, and LoadFriendsTask and
 * SendTalkTask share response, so each task's onPostExecute reads fields its own doInBackground
 * filled.
 */
package app.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import app.chat.util.ImageBorderTransform;
import app.chat.util.ProgressDialog2;
import com.ellerex.R;
import com.ellerex.chat.P1hoto2ViewAc;

public class FriendListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Static, and set in onCreateView before the first task starts; tasks, adapter rows and
	 * listeners use it for requests, dialogs and starting activities.
	 */
	public static FragmentActivity context;
	/**
	 * Shared by all three tasks. LoadFriendsTask and RemoveFriendTask create one only when this is
	 * null, SendTalkTask always creates one, and only RemoveFriendTask sets it back to null.
	 */
	public ProgressDialog2 loadingDialog;
	public SwipeRefreshLayout swipeLayout;

	public ListView listView;
	public FriendAdapter adapter;

	/**
	 * Backing list handed to FriendAdapter; LoadFriendsTask clears and refills this same object,
	 * so the adapter keeps a valid reference.
	 */
	public ArrayList friends;

	/**
	 * loadFriends resets this to 0, but LoadFriendsTask sets it to 1 before building the request,
	 * so the request sends page "1".
	 */
	public int page = 0;
	public int pageEnd; // 0: more pages follow, 1: the last page has been read

	/**
	 * Set to false after each successful parse in LoadFriendsTask.
	 */
	public boolean loading = false;

	/**
	 * message, savedMessage and userPoint are filled from the send reply in
	 * SendTalkTask.doInBackground and read in its onPostExecute.
	 */
	public String message = "";
	public String savedMessage = "";
	public int userPoint = 0;

	/**
	 * success value of the last send reply: 1 saves the text and points and closes the dialog, 2
	 * offers the coin prompt, anything else shows message.
	 */
	public int resultCode;
	/**
	 * Replaced by each openTalkDialog call; the success path of SendTalkTask dismisses whichever
	 * dialog it holds then.
	 */
	public Dialog talkDialog;

	/**
	 * Set to true by loadFriends; from then on, every time the fragment becomes visible,
	 * setUserVisibleHint reloads the list.
	 */
	public Boolean reloadPending = false;

	/**
	 * True for the first load; cleared once a reply has been handled, so later loads rely on the
	 * swipe indicator instead of a progress dialog.
	 */
	public Boolean showLoading = true ;
	public LinearLayout listLayout ;
	public LinearLayout infoLayout ;


	/**
	 * Written on a background thread by LoadFriendsTask or SendTalkTask and read in that task's
	 * onPostExecute; null means the request gave no reply.
	 */
	public JSONObject response = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_friend_list,
				container, false);

		// Must be set before loadFriends below, because doInBackground reads the static context.
		context = getActivity();
		TextView txtInfo = (TextView) root.findViewById(R.id.txtInfo);
		txtInfo.setText("회원님이 친구추가한 회원 목록입니다.");
		listLayout = (LinearLayout)root.findViewById(R.id.lay_list) ;
		infoLayout = (LinearLayout)root.findViewById(R.id.lay_info) ;

		listView = (ListView) root.findViewById(R.id.list);
		swipeLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_container);

		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.holo_green_light,
				android.R.color.holo_blue_bright);

		// The list and adapter are created fresh for each new view, then the first load starts
		// with the progress dialog allowed.
		page = 0;
		friends = new ArrayList<>();
		adapter = new FriendAdapter(getActivity(), friends);
		listView.setAdapter(adapter);
		// This listener stays attached until a reply reports pageEnd 1.
		listView.setOnScrollListener(new FriendListScrollListener(this));

		showLoading = true;
		loadFriends();

		return root;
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

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads only when the fragment becomes visible and loadFriends has already run once.
		if(isVisibleToUser == true) {
			if (reloadPending ==true) {
				loadFriends();
			}
		}
	}

	/**
	 * Shared entry point for view creation, pull-to-refresh, visibility changes and successful
	 * removals. Each call starts a new task without cancelling one that is still running.
	 */
	public void loadFriends() {
		page = 0;
		reloadPending = true;
		new LoadFriendsTask().execute();
	}

	@Override
	public void onRefresh() {
		loadFriends();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The returned boolean is discarded, so the result of this check does not stop the
		// fragment from loading.
		ChatHelper.isLoggedIn(getActivity()).booleanValue();
	}

	/**
	 * doInBackground only fetches and keeps the raw JSON; parsing happens in onPostExecute because
	 * it changes friends and views, which must happen on the UI thread.
	 */
	public final class LoadFriendsTask extends AsyncTask<String, Void, String> {

		@Override
		public String doInBackground(String... args) {

			page = 1;

			HashMap<String, String> params = new HashMap<String, String>();

			params.put("page", Integer.toString(page));

			params.put("user_sno", ChatHelper.getMemberString(context, "user_sno"));
			params.put("user_uuid", ChatHelper.getMemberString(context, "user_uuid"));
            params.put("user_device", "A");
            // user_device goes into the map, while user_app_code is added through putParam's
            // builder; postJson receives both the builder and the map.
            StringBuilder builder = ApiClient.putParam(params, "user_app_code", "IS5");

            response = ApiClient.postJson(context, "app1", builder, "/chat/friend_list.php", params);
			if (response != null) {
				try {
					// Only pageEnd is kept. A missing key throws JSONException, which is only
					// logged, and pageEnd keeps its previous value.
					response.getInt("success");
					pageEnd = response.getInt("pageEnd");

				} catch (JSONException e) {

					e.printStackTrace();
				}

			}

			return null;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			// Shows a dialog only when none has been created yet and showLoading is still true,
			// which holds on the first load.
			if(loadingDialog == null && showLoading)
				loadingDialog = ProgressDialog2.show(context);
		}

		@Override
		public void onPostExecute(String res) {

			// Dismissed but not set to null, so later LoadFriendsTask runs see a non-null dialog
			// and create no new one.
			if (loadingDialog != null) {
				loadingDialog.dismiss();

			}
			if (swipeLayout != null)
				swipeLayout.setRefreshing(false);

			// getActivity() is null when the fragment was detached during the request; the reply
			// is then ignored.
			if(getActivity() != null) {
				if (response == null) {
					ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));
				} else {
					try {
						// Cleared before parsing. If user_list or any key of an entry is missing,
						// the catch branch shows the info layout and the adapter is not notified.
						friends.clear();
						JSONArray userArray = response.getJSONArray("user_list");
						for (int i = 0; i < userArray.length(); i++) {
							JSONObject obj = (JSONObject) userArray.get(i);
							UserItem user = new UserItem();
							user.distance = obj.getString("user_distance");
							user.userSno = obj.getString("user_sno");
							user.name = obj.getString("user_name");
							user.sex = obj.getString("user_sex");
							user.age = obj.getString("user_age");
							user.thumb = obj.getString("user_thum");
							user.image = obj.getString("user_image");
							// These values are read only so that a missing key raises
							// JSONException and fails the whole parse.
							obj.getString("user_udate");
							user.subject = obj.getString("user_subject");
							obj.getString("user_auth");
							obj.getString("user_action");
							obj.getString("user_asset");

							friends.add(user);
						}

                        listLayout.setVisibility(View.VISIBLE);
                        infoLayout.setVisibility(View.GONE);

						adapter.notifyDataSetChanged();
						loading = false;
						// Removing the scroll listener on the last page stops the scroll listener
						// from triggering any further loading.
						if(pageEnd == 1)
							listView.setOnScrollListener(null);

					} catch (JSONException e) {

						e.printStackTrace();
						listLayout.setVisibility(View.GONE);
						infoLayout.setVisibility(View.VISIBLE);
					}

					showLoading = false;

				}
			}

		}

	}

	/**
	 * Presents the fragment's friends list; each row caches its child views in a ViewHolder stored
	 * as the row's tag.
	 */
	public final class FriendAdapter extends BaseAdapter {

		public final Activity activity;
		public final List<UserItem> items;

		public FriendAdapter(FragmentActivity activity, List<UserItem> items) {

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
			// The position is used as the row id, so ids are not stable across reloads.
			return position;
		}

		@SuppressLint({ "InflateParams", "SimpleDateFormat" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// Inflates and looks up child views only for a new row; a recycled row takes its
			// holder from the tag.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.row_friend, null);

				holder = new ViewHolder();
				holder.memoView = (TextView) convertView.findViewById(R.id.txtMemo);
				holder.nameView = (TextView) convertView.findViewById(R.id.txtName);
				holder.profileView = (ImageView) convertView
						.findViewById(R.id.imgProfile);
				holder.removeButton = (Button) convertView.findViewById(R.id.btnEx);
				holder.chatButton = (ImageView) convertView.findViewById(R.id.btnChat);
				holder.distanceView = (TextView) convertView.findViewById(R.id.txtDistance);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.chatButton.setVisibility(View.VISIBLE);

			holder.removeButton.setText("친구삭제");

			final UserItem item = items.get(position);

			holder.memoView.setText(item.subject);

			// Only "F" selects the woman colour and label; every other value, including "M" or an
			// empty string, uses the man colour and label.
			if (item.sex.equals("F")) {
				holder.nameView.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_woman) + "'>" + item.name + "</font>"));
				holder.distanceView
						.setText(getResources().getString(R.string.str_woman) + " " + item.age + getResources().getString(R.string.str_se));
			} else {
				holder.nameView.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_man_text) + "'>" + item.name + "</font>"));
				holder.distanceView.setText(getResources().getString(R.string.str_man) + " " + item.age + getResources().getString(R.string.str_se));
			}

			RequestCreator request ;

			// A non-empty thumb is loaded directly; otherwise a server image is picked by sex:
			// "F", "M", or any other value. Every branch applies the same 200x200 center crop and
			// grey border.
			if(!item.thumb.equals("")){
				if(item.sex.equals("F")) {
					request = Picasso.get().load(item.thumb);
					request.resize(200, 200);
					request.centerCrop();
					request.transform(new ImageBorderTransform(1, 14, Color.parseColor("#999999")));
				}else{
					request = Picasso.get().load(item.thumb);
					request.resize(200, 200);
					request.centerCrop();
					request.transform(new ImageBorderTransform(1, 14, Color.parseColor("#999999")));
				}
			}else{
				if(item.sex.equals("F")) {
					request = ApiClient.loadImage(context, "image", new StringBuilder(), "/files/woman6.png", Picasso.get());
					request.resize(200, 200);
					request.centerCrop();
					request.transform(new ImageBorderTransform(1, 14, Color.parseColor("#999999")));
				}else if(item.sex.equals("M")) {
					request = ApiClient.loadImage(context, "image", new StringBuilder(), "/files/man6.png", Picasso.get());
					request.resize(200, 200);
					request.centerCrop();
					request.transform(new ImageBorderTransform(1, 14, Color.parseColor("#999999")));
				}else{
					request = ApiClient.loadImage(context, "image", new StringBuilder(), "/files/who6.png", Picasso.get());
					request.resize(200, 200);
					request.centerCrop();
					request.transform(new ImageBorderTransform(1, 14, Color.parseColor("#999999")));
				}
			}

			request.into(holder.profileView);

			// Listeners are created on every bind so they capture this position's item, not the
			// one the recycled row showed before.
			holder.profileView.setOnClickListener(new PhotoClickListener(item));

			holder.removeButton.setOnClickListener(new RemoveClickListener(this, item));


			if(item.sex.equals("F")){
				holder.chatButton.setImageResource(R.drawable.icon_bubble_red);
			}else{
				holder.chatButton.setImageResource(R.drawable.icon_bubble_blue);
			}

			holder.chatButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Messaging oneself is blocked by comparing the stored member number with the
					// row's userSno.
					if(ChatHelper.getMemberString(context,"user_sno").equals(item.userSno)){
						AlertDialog.Builder dlg = new AlertDialog.Builder(fragment().getActivity());
						dlg.setTitle(R.string.infor);
						dlg.setMessage("본인에게는 쪽지를 발송할 수 없습니다.");
						dlg.setPositiveButton(R.string.confirm,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {
									}
								});
						dlg.show();
					}else{

						String userInfo = "";
						if (item.sex.equals("F")) {
							userInfo = "<font color='" + fragment().getResources().getColor(R.color.color_woman_text) + "'>"
									+ item.name + " (" + fragment().getResources().getString(R.string.str_woman) + " " + item.age
									+ fragment().getResources().getString(R.string.str_se) + ")</font> ";
						} else {
							userInfo = "<font color='" + fragment().getResources().getColor(R.color.color_man_text) + "'>"
									+ item.name + " (" + fragment().getResources().getString(R.string.str_man) + " " + item.age
									+ fragment().getResources().getString(R.string.str_se) + ")</font> ";
						}

						// The HTML caption gets the distance appended through formatDistance with
						// the "Km" unit before it is shown in the talk dialog.
						String userText = ApiClient.formatDistance(new StringBuilder(userInfo),item.distance,"Km");

						fragment().openTalkDialog(item.userSno, userText);
					}
				}
			});

			holder.chatButton.setTag(item);

			return convertView;
		}



		public final class ViewHolder {
			public TextView memoView;
			public TextView nameView;
			public ImageView profileView;
			public Button removeButton;
			public TextView distanceView;

			public ImageView chatButton;
		}

		/**
		 * Gives the nested listener classes access to the outer fragment's resources, activity and
		 * openTalkDialog.
		 */
		private FriendListFragment fragment() {
			return FriendListFragment.this;
		}

		/**
		 * Asks for confirmation first; only the positive button starts RemoveFriendTask with this
		 * row's userSno.
		 */
		private final class RemoveClickListener implements View.OnClickListener {

			private final UserItem item;

			private final FriendAdapter adapter;

			public RemoveClickListener(FriendAdapter adapter, UserItem item) {
				this.adapter = adapter;
				this.item = item;
			}

			@Override
			public void onClick(View v) {

				AlertDialog.Builder alert = new AlertDialog.Builder(adapter.fragment().getActivity());
				alert.setTitle("확인");
				alert.setMessage("선택하신 회원을 친구에서 제외 할까요?");

				alert.setPositiveButton(R.string.confirm, new ConfirmRemoveListener(this))
						.setNegativeButton(R.string.cancel, new CancelClickListener());

				alert.show();
			}

			private final class ConfirmRemoveListener implements
					DialogInterface.OnClickListener {

				private final RemoveClickListener owner;

				public ConfirmRemoveListener(
						RemoveClickListener removeClickListener) {
					owner = removeClickListener;
				}

				@Override
				public void onClick(DialogInterface dialog, int which) {
					new RemoveFriendTask().execute(owner.item.userSno);
				}
			}

			private final class CancelClickListener implements DialogInterface.OnClickListener {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Do Nothing
				}
			}
		}

		/**
		 * Opens the friend's full image, not the thumbnail, in P1hoto2ViewAc through the image_url
		 * extra.
		 */
		private final class PhotoClickListener implements View.OnClickListener {

			private final UserItem item;

			public PhotoClickListener(UserItem item) {
				this.item = item;
			}

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, P1hoto2ViewAc.class);
				intent.putExtra("image_url", item.image);
				context.startActivity(intent);

			}

		}

	}

	/**
	 * The userText argument is HTML and is rendered as such. The message box is pre-filled with
	 * the last saved message, or empty if none was saved.
	 */
	private void openTalkDialog(String userSno, String userText ){

		LinearLayout talkLayout = (LinearLayout)View.inflate(context, R.layout.custom_dialog_talk, null);

		EditText edtMessage = (EditText)talkLayout.findViewById(R.id.edtMessage);

		((TextView)talkLayout.findViewById(R.id.tv_content)).setText(Html.fromHtml(userText));

		TextView txtPoint = (TextView)talkLayout.findViewById(R.id.txtPoint);

		Button leftButton = (Button)talkLayout.findViewById(R.id.bt_left);

		Button rightButton = (Button)talkLayout.findViewById(R.id.bt_right);

		leftButton.setOnClickListener(new DismissDialogListener3(this));

		rightButton.setOnClickListener(new SubmitTextListener(this, edtMessage,userSno));

		// Groups digits with commas; for example a balance of 1234567 is shown as 1,234,567.
		DecimalFormat formatter = new DecimalFormat("#,###,###");
		String pointText = formatter.format(ChatHelper.getUserPoint(context));

		txtPoint.setText(Html.fromHtml("쪽지 발송시만 <font color='#B66D92'><b>1코인</b></font>이 차감되며 이후 대화는 코인이 차감되지 않습니다.<br>"
				+ getResources().getString(R.string.info_26) + " <font color='#B66D92'><b>" + pointText + "</b></font> " + getResources().getString(R.string.info_27)));

		// Holds the save_ment text stored after the last send with result code 1; the box is empty
		// before any such send.
		SharedPreferences prefs = context.getSharedPreferences("chat_talk",Context.MODE_PRIVATE);
		String lastTalk = prefs.getString("last_talk","");

		edtMessage.setText(lastTalk);

		// A new Dialog is built on every call and replaces the reference in talkDialog.
		talkDialog = new Dialog(context);

		talkDialog.setCancelable(true);
		// requestWindowFeature must come before setContentView, otherwise the framework throws.
		talkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		talkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		talkDialog.setContentView(talkLayout);

		talkDialog.show();

	}

	/**
	 * params[0] is the recipient's member number and params[1] the message text; the reply goes
	 * into the fragment's fields.
	 */
	public final class SendTalkTask extends AsyncTask<String, Void, String> {
		public final FriendListFragment fragment = FriendListFragment.this;

		@Override
		public String doInBackground(String... params) {

			String toUserSno = params[0];
			String message = params[1];

			HashMap<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("from_user_sno", ChatHelper.getMemberString(context, "user_sno"));
			requestParams.put("user_uuid", ChatHelper.getMemberString(context, "user_uuid"));
			requestParams.put("to_user_sno", toUserSno);
			requestParams.put("to_message", message);
            StringBuilder builder = ApiClient.putParams(requestParams, "user_device", "A", "user_app_code", "IS5");

            response = ApiClient.postJson(context, "app1", builder, "/chat/talk_3send.php",
					requestParams);
			if (response != null) {
				try {
					// Fields are read in order, so if a key is missing, it and the fields after it
					// keep their values from an earlier send.
					resultCode = response.getInt("success");
					FriendListFragment.this.message = response.getString("message");
					savedMessage = response.getString("save_ment");
					userPoint = response.getInt("user_point");

				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
			return null;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			// Unlike the other tasks, always creates a new progress dialog and overwrites the
			// reference.
			loadingDialog = ProgressDialog2.show(context);
		}

		@Override
		public void onPostExecute(String res) {

			if (loadingDialog != null) {
				loadingDialog.dismiss();

			}
			if (swipeLayout != null)
				swipeLayout.setRefreshing(false);

			if(getActivity() != null) {

				if (response == null) {
					ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));
				} else {

					// Result 2 shows the server's message as HTML with a confirm button handled by
					// CoinBuyChooserListener; other non-1 codes show message as plain text.
					if (resultCode == 2) {
						AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
						dlg.setTitle(R.string.infor);
						dlg.setMessage(Html.fromHtml(message));
						dlg.setPositiveButton(R.string.confirm,
								new CoinBuyChooserListener(this));

						dlg.setNegativeButton(R.string.cancel,
								new NoOpDialogClickListener3());

						dlg.show();
					} else if (resultCode == 1) {

						SharedPreferences prefs = getActivity().getSharedPreferences("chat_talk", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("last_talk", savedMessage);
						// commit writes the preference synchronously on the UI thread before the
						// dialog closes.
						editor.commit();

						// The point balance from the reply replaces the stored one, so the next
						// talk dialog shows the new value.
						ChatHelper.saveUserPoint(userPoint,context);

						if (talkDialog == null) {
						} else {
							talkDialog.dismiss();

						}

						ChatHelper.showToast(getActivity(), message);

					} else {
						AlertDialog.Builder dlg = new AlertDialog.Builder(context);
						dlg.setTitle(R.string.infor);
						dlg.setMessage(message);
						dlg.setPositiveButton(R.string.confirm,
								new NoOpDialogListenerC());
						dlg.show();
					}
				}
			}
		}
	}

	/**
	 * Removes the friend whose member number is args[0]. success and message belong to the task,
	 * so they stay 0 and null when the reply is missing.
	 */
	public final class RemoveFriendTask extends
			AsyncTask<String, Void, String> {

		public int success;
		public String message;

		@Override
		public String doInBackground(String... args) {

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("user_sno", ChatHelper.getMemberString(context, "user_sno"));
			params.put("user_uuid", ChatHelper.getMemberString(context, "user_uuid"));
			// The friend to remove is sent under the bl_user_sno key.
			params.put("bl_user_sno", args[0]);
            StringBuilder builder = ApiClient.putParams(params, "user_device", "A", "user_app_code", "IS5");

            JSONObject response = ApiClient.postJson(context, "app1", builder,
                    "/chat/friend_ex.php", params);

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
		public void onPreExecute() {
			super.onPreExecute();

			if(loadingDialog == null) {
				loadingDialog = ProgressDialog2.show(context);
			}
		}

		@Override
		public void onPostExecute(String res) {

			if (loadingDialog != null) {
				loadingDialog.dismiss();
				// Nulled here so the reload that follows may create a new dialog, though only if
				// showLoading is still true.
				loadingDialog = null;
			}

			if (swipeLayout != null)
				swipeLayout.setRefreshing(false);

			if(getActivity() != null) {
				// Any result other than 1, including a missing reply, shows message in an alert
				// instead.
				if (success == 1) {

					if(!message.equals("")) {
						ChatHelper.showToast(getActivity(), message);
					}

					// Reloads from page 0 so the removed friend disappears from the list.
					loadFriends();
				} else {
					new AlertDialog.Builder(context)
							.setTitle(R.string.infor)
							.setMessage(message)
							.setPositiveButton(R.string.confirm,
									new CancelNoOpListener2()).show();
				}
			}
		}

	}
}
