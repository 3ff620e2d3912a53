/*
 * Builds the account menu screen: onCreateView binds the profile views and sends every menu row to
 * onClick, which either starts a screen, runs the attendance request or shows the join prompt.
 * Each onResume checks whether notifications are allowed, starts a profile load unless one is
 * running, and schedules the ad banner request, which onPause cancels. Three AsyncTasks make the
 * server calls off the main thread and hand results to the fragment's shared fields and views. The
 * static context set in onCreateView is read by the static helpers, onResume and the tasks, so all
 * of them rely on a view having been created first.
 */
package app.chat;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ellerex.R;
import com.ellerex.chat.B1lock2Ac;
import com.ellerex.chat.C1ash2Info;
import com.ellerex.chat.C1hat2Ac;
import com.ellerex.chat.C1oin2Buy3;
import com.ellerex.chat.ConfigActivity;
import com.ellerex.chat.CoinBuyOne;
import com.ellerex.chat.G1ifticon2Ac;
import com.ellerex.chat.N1otice2Ac;
import com.ellerex.chat.W1eb2Contents;

import app.chat.util.ChatHelper;
import app.chat.util.ImageBorderTransform;
import app.chat.util.ProgressDialog2;

import api.ApiClient;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Menu screen of the chat app. Restricted rows (attendance, settings, phone gift) show a join
 * prompt instead when isLoggedIn is false; other rows open their screen directly.
 */
public class MoreFragment extends Fragment implements View.OnClickListener {
	/**
	 * Set from getActivity in onCreateView and stays null until then; the static methods and the
	 * tasks read it.
	 */
	public static FragmentActivity context;
	public ImageView userPhoto;
	public TextView nameText, newNameText, ageText, pushInfoText;
	public RelativeLayout phoneLayout;
	/**
	 * Shared by the profile and attendance tasks: each stores its own spinner here in onPreExecute
	 * and dismisses whatever this holds in onPostExecute.
	 */
	public ProgressDialog2 progressDialog;
	/**
	 * Recreated on every resume to run refreshTask once; onPause cancels it and sets it back to
	 * null.
	 */
	public Timer timer;
	public TimerTask refreshTask;
	/**
	 * profileLoading keeps onResume from starting a second profile load while one runs; isLoggedIn
	 * is read once in onCreate and gates the attendance, settings and phone rows.
	 */
	public Boolean profileLoading = false, isLoggedIn = false;
	/**
	 * Written on the background thread by ProfileLoadTask and read in its onPostExecute; null is
	 * treated as a failed connection.
	 */
	public JSONObject profileJson;
	/**
	 * Copied from the response's success field; only 1 fills the name, age and photo views.
	 */
	public int profileSuccess;
	public LinearLayout adLayout;
	public ImageView adImage;
	/**
	 * adUrl is filled when a banner arrives; adPage is sent as the ad_page parameter of each
	 * banner request.
	 */
	public String adUrl, adPage = "more";

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once per fragment creation, so a changed login state applies only when the fragment
		// is created again.
		isLoggedIn = ChatHelper.isLoggedIn(getActivity());
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_more, container, false);
		// Must be set before any click or resume code runs, since showJoinDialog, onResume and the
		// tasks use this static field.
		context = getActivity();

		pushInfoText = (TextView)view.findViewById(R.id.txtPushInfo);

		userPhoto = (ImageView)view.findViewById(R.id.user_photo);
		nameText = (TextView)view.findViewById(R.id.txtName);
		newNameText = (TextView)view.findViewById(R.id.txtName2);
		ageText = (TextView)view.findViewById(R.id.txtAge);

		Button btnProfile = (Button)view.findViewById(R.id.btnProfile);
		btnProfile.setOnClickListener(new ProfileButtonListener(MoreFragment.this));

		LinearLayout layNotice = (LinearLayout)view.findViewById(R.id.lay_notice);
		layNotice.setOnClickListener(this);
		LinearLayout layGuide = (LinearLayout)view.findViewById(R.id.layGuide);
		layGuide.setOnClickListener(this);
		LinearLayout layPayBack = (LinearLayout)view.findViewById(R.id.layPayBack);
		layPayBack.setOnClickListener(this);
		LinearLayout layAttend = (LinearLayout)view.findViewById(R.id.lay_attend);
		layAttend.setOnClickListener(this);
		LinearLayout layCenter = (LinearLayout)view.findViewById(R.id.lay_center);
		layCenter.setOnClickListener(this);
		LinearLayout layConfig = (LinearLayout)view.findViewById(R.id.layConfig);
		layConfig.setOnClickListener(this);
		// Kept as a field because ProfileLoadTask makes it visible only when the server returns
		// view_gifticon equal to Y.
		phoneLayout = (RelativeLayout)view.findViewById(R.id.layPhone);
		phoneLayout.setOnClickListener(this);
		RelativeLayout layYouth = (RelativeLayout)view.findViewById(R.id.layYouth);
		layYouth.setOnClickListener(this);
		LinearLayout layCash = (LinearLayout)view.findViewById(R.id.layCash);
		layCash.setOnClickListener(this);
		LinearLayout layBlock = (LinearLayout)view.findViewById(R.id.layBlock);
		layBlock.setOnClickListener(this);

		adLayout = (LinearLayout)view.findViewById(R.id.layAD);
		adImage = (ImageView)view.findViewById(R.id.imgAD);

		return view;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onClick(View v) {
		Intent intent;
		// Each case either sets intent and breaks to the shared startActivity at the end, or
		// returns after handling the click itself, as the attendance, join prompt and support chat
		// cases do.
		switch (v.getId()) {
			case R.id.lay_notice:
				// Notices
				intent = new Intent(getActivity(), N1otice2Ac.class);
				intent.putExtra("bo_table", "notice5");
				break;

			case R.id.layGuide:
				// Service guide
				intent = new Intent(getActivity(), W1eb2Contents.class);
				intent.putExtra("goTitle", getString(R.string.guide));
				intent.putExtra("goUrl", ChatHelper.getUrl(context, "app2") + "/chat/web_g5_one.php?bo_table=terms&wr_id=20");
				break;

			case R.id.layPayBack:
				// Refund policy
				intent = new Intent(getActivity(), C1ash2Info.class);
				break;

			case R.id.lay_attend:
				// Attendance check
				if (isLoggedIn) {
					// Attendance opens no screen; the task reports the server's answer in a
					// dialog.
					new AttendCheckTask().execute();
					return;
				} else {
					showJoinDialog();
					return;
				}

			case R.id.lay_center:
				// Customer centre
				Bundle supportInfo = new Bundle();
				supportInfo.putString("gcm_fuser_sno", "88");		// this is a static number...
				supportInfo.putString("gcm_fuser_name", "고객센터");
				supportInfo.putString("gcm_fuser_age", "");
				supportInfo.putString("gcm_fuser_sex", "");
				supportInfo.putString("gcm_fuser_mind", "");
				supportInfo.putString("gcm_fuser_asset", "");
				supportInfo.putString("gcm_fuser_distance", "");
				supportInfo.putString("gcm_bang_sno", "");
				// With FLAG_ACTIVITY_CLEAR_TOP, if this chat activity is already in the task, the
				// activities above it are closed so the chat comes to the top with this INFO
				// bundle.
				intent = new Intent(getActivity(), C1hat2Ac.class);
				intent.putExtra("INFO", supportInfo);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return;

			case R.id.layConfig:
				// Settings
				if (isLoggedIn) {
					intent = new Intent(getActivity(), ConfigActivity.class);
					break;
				} else {
					showJoinDialog();
					return;
				}

			case R.id.layPhone:
				// Phone gift
				if (isLoggedIn) {
					intent = new Intent(getActivity(), G1ifticon2Ac.class);
					break;
				} else {
					showJoinDialog();
					return;
				}

			case R.id.layYouth:
				// Reporting content harmful to minors
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.cyber1388.kr/"));
				break;

			// Same store switch as the coin buy dialog listener: only "one" selects CoinBuyOne.
			case R.id.layCash:
				// Cash top-up
				if (ChatHelper.getStoreData(context).equals("one"))
					intent = new Intent(getActivity(), CoinBuyOne.class);
				else
					intent = new Intent(getActivity(), C1oin2Buy3.class);
				break;

			case R.id.layBlock:
				// Blocked users
				intent = new Intent(getActivity(), B1lock2Ac.class);
				break;

			default:
				return;
		}
		startActivity(intent);
	}

	/**
	 * Static so listeners without a fragment reference can call it; it needs the static context to
	 * be set, which happens in onCreateView.
	 */
	public static void showJoinDialog() {
		new AlertDialog.Builder(context)
				.setTitle(R.string.infor)
				.setMessage(R.string.info_join)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					// Empty handler, so confirming only closes the dialog.
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show();
	}

	@Override
	public final void onResume() {
		super.onResume();

		// Shows a notice when notifications are off.
		NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
		// Starts as true, so notifications count as on unless a check proves otherwise.
		boolean areNotificationsEnabled = true;

		// API 24 and up queries directly; older versions reach AppOpsManager.checkOpNoThrow and
		// the OP_POST_NOTIFICATION constant by reflection because they are hidden there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			areNotificationsEnabled = notificationManagerCompat.areNotificationsEnabled();
		} else {
			final String CHECK_OP_NO_THROW = "checkOpNoThrow";
			final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

			AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			ApplicationInfo appInfo = context.getApplicationInfo();
			String pkg = context.getApplicationContext().getPackageName();
			int uid = appInfo.uid;

			Class appOpsClass = null;
			try {
				appOpsClass = Class.forName(AppOpsManager.class.getName());
				Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
				Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

				// The field is static, so the argument to get is ignored; its int value is the op
				// code passed to checkOpNoThrow.
				int value = (int) opPostNotificationValue.get(Integer.class);
				// Only MODE_ALLOWED counts as enabled; any other mode returned turns the notice
				// on.
				areNotificationsEnabled = ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
			} catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
				// If the check cannot be made, notifications count as on.
			}
		}

		// The tap handler is attached only when the notice is shown.
		if (!areNotificationsEnabled) {
			pushInfoText.setVisibility(View.VISIBLE);
			pushInfoText.setText("현재 알림 설정이 OFF 되어 있습니다. 이 경우 실시간 채팅이 불가능하므로 켜주시기 바랍니다.    [켜기]");
			pushInfoText.setOnClickListener(new NotificationSettingListener(MoreFragment.this));
		}

		// The flag is set on the main thread right after execute and cleared in the task's
		// onPostExecute, so a resume during a running load sends no second request.
		if (!profileLoading) {
			new ProfileLoadTask().execute();
			profileLoading = true;
		}

		// The ad banner loads once, one second after each resume, not repeatedly; onPause cancels it if
		// the fragment pauses first.
		refreshTask = new TimerTask() {
			public void run() {
				// execute is called on the Timer thread, so onPreExecute runs there too; this
				// task's onPreExecute does no view work.
				new AdBannerTask().execute();
			}
		};
		// A new Timer each time, because the one cancelled in onPause can no longer schedule
		// tasks.
		timer = new Timer();
		timer.schedule(refreshTask, 1000);
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Cancelling drops the banner request only if it has not fired yet; a request already
		// started still finishes and checks getActivity before touching views.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Fetches the profile, a pending name and an attendance flag, then fills the header views;
	 * doInBackground stores results in fields that onPostExecute reads afterwards.
	 */
	public final class ProfileLoadTask extends AsyncTask<String, Void, String> {
		public final MoreFragment fragment = MoreFragment.this;
		public String newName, attendStatus;

		@Override
		public final void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog2.show(getActivity());
		}

		@Override
		public final String doInBackground(String... unused) {
			Map<String, String> params = new HashMap<>();
			params.put("user_sno", ChatHelper.getMemberString(context, "user_sno"));
			params.put("user_uuid", ChatHelper.getMemberString(context, "user_uuid"));
			// The response's attend field read below decides whether the delayed info dialog
			// appears.
			params.put("check_attend", "Y");

			profileJson = ApiClient.requestJson(context, "app2", ApiClient.getParams(params, "user_device", "A", "user_app_code", "IS5"), "/chat/profile_get.php", params);

			if (profileJson != null) {
				try {
					// getInt and getString throw on a missing key, so a response lacking one of
					// these keys leaves the later fields as they were and prints the stack trace.
					profileSuccess = profileJson.getInt("success");
					newName = profileJson.getString("new_name");
					attendStatus = profileJson.getString("attend");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		public final void onPostExecute(String res) {
			// Dismissed before the activity check so the spinner closes even when the fragment has
			// been detached.
			if (progressDialog != null) progressDialog.dismiss();
			profileLoading = false;
			// getString would throw while the fragment is detached, so nothing below may run then.
			if (getActivity() == null) return;

			if (profileJson == null) {
				ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));
				return;
			}

			if (profileSuccess == 1) {
				try {
					String viewGifticon = profileJson.getString("view_gifticon");
					JSONObject user = profileJson.getJSONObject("user");
					String userSex = user.getString("user_sex");
					String userAge = user.getString("user_age");
					// Only F maps to the woman label; any other value gets the man label. Example:
					// user_sex F and user_age 30 show that label, a space, 30 and the age suffix.
					String sexName = userSex.equals("F") ? getString(R.string.str_womansung) : getString(R.string.str_mansung);

					nameText.setText(user.getString("user_name"));
					ageText.setText(sexName + " " + userAge + getString(R.string.str_age));

					// A non-empty new_name is shown with a fixed prefix in the second name line;
					// an empty one hides that line.
					if (!newName.equals("")) {
						newNameText.setVisibility(View.VISIBLE);
						newNameText.setText("승인대기 : " + newName);
					} else newNameText.setVisibility(View.GONE);
					// An empty user_only selects the default photo; otherwise the thumbnail loads
					// from user_thum and a tap handler for user_image is attached only when that
					// link is non-empty.
					if (user.getString("user_only").equals("")) {
						loadDefaultPhoto(MoreFragment.this);
					} else {
						String picLink = user.getString("user_image");
						RequestCreator img = Picasso.get().load(user.getString("user_thum"));
						img.resize(200, 200);
						img.centerCrop();
						// Same 200 by 200 centre crop and border as loadDefaultPhoto, so both
						// photos match in size and frame.
						img.transform(new ImageBorderTransform(0, 16, Color.parseColor("#46C97E")));
						img.into(userPhoto);
						if (!user.getString("user_image").equals("")) {
							userPhoto.setOnClickListener(new PhotoOpenClickListener(picLink));
						}
					}

					if (viewGifticon.equals("Y")) phoneLayout.setVisibility(View.VISIBLE);
					// ShowInfoDialogTask is posted 600 ms later on the main thread's looper, since
					// this Handler is created in onPostExecute.
					if (attendStatus.equals("Y")) new Handler().postDelayed(new ShowInfoDialogTask(this), 600);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else loadDefaultPhoto(MoreFragment.this);
			profileLoading = false;
		}
	}

	/**
	 * Static, with the fragment passed in for its photo view; the image request still reads the
	 * static context. Uses the same size and border as the loaded profile photo.
	 */
	public static void loadDefaultPhoto(MoreFragment fragment) {
		Picasso loader = Picasso.get();
		RequestCreator defaultImage = ApiClient.loadImage(context, "image", new StringBuilder(), "/files/profile_no6.png", loader);
		defaultImage.resize(200, 200);
		defaultImage.centerCrop();
		defaultImage.transform(new ImageBorderTransform(0, 16, Color.parseColor("#46C97E")));
		defaultImage.into(fragment.userPhoto);
	}

	/**
	 * Sends the attendance check; success 1 shows the server message rendered as HTML with
	 * AckDialogListener on confirm, any other result shows a generic error with
	 * HideDialogListener.
	 */
	public final class AttendCheckTask extends AsyncTask<String, Void, JSONObject> {
		public int success;
		public String message;

		@Override
		public final void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog2.show(context);
		}

		@Override
		public final JSONObject doInBackground(String... unused) {
			Map<String, String> params = new HashMap<>();
			params.put("user_sno", ChatHelper.getMemberString(context, "user_sno"));
			params.put("user_uuid", ChatHelper.getMemberString(context, "user_uuid"));
			params.put("user_device", "A");

			// Unlike the other two tasks this uses getAuthParams, and user_device goes into the
			// map itself.
			JSONObject json = ApiClient.requestJson(context, "app2", ApiClient.getAuthParams(params, "user_app_code", "IS5"), "/chat/attend_check.php", params);
			if (json != null) {
				try {
					success = json.getInt("success");
					message = json.getString("message");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return json;
		}

		@Override
		public final void onPostExecute(JSONObject json) {
			if (progressDialog != null) progressDialog.dismiss();
			if (getActivity() == null) return;

			// Null means no response at all; a response that fails to parse leaves success at 0
			// and so shows the error dialog.
			if (json == null) {
				ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));
			} else {
				new AlertDialog.Builder(context)
						.setTitle(R.string.infor)
						.setMessage(success == 1 ? Html.fromHtml(message) : getString(R.string.str_error))
						.setPositiveButton(R.string.confirm, success == 1 ? new AckDialogListener() : new HideDialogListener())
						.show();
			}
		}
	}

	/**
	 * Requests a banner for adPage; an empty ad_image means no banner and leaves the layout
	 * unchanged.
	 */
	public final class AdBannerTask extends AsyncTask<String, Void, JSONObject> {
		public final MoreFragment fragment = MoreFragment.this;

		@Override
		public final void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public final JSONObject doInBackground(String... unused) {
			Map<String, String> params = new HashMap<>();
			params.put("user_sno", ChatHelper.getMemberString(context, "user_sno"));
			params.put("user_uuid", ChatHelper.getMemberString(context, "user_uuid"));
			params.put("user_sex", ChatHelper.getMemberString(context, "user_sex"));
			params.put("ad_page", adPage);

			return ApiClient.requestJson(context, "app2", ApiClient.getParams(params, "user_device", "A", "user_app_code", "IS5"), "/chat/ad_banner.php", params);
		}

		@Override
		public final void onPostExecute(JSONObject json) {
			// The user may have left the screen while the request ran.
			if (getActivity() == null) return;
			if (json != null) {
				try {
					String adImgUrl = json.getString("ad_image");
					if (!adImgUrl.equals("")) {
						adUrl = json.getString("ad_url");
						String adBgColor = json.getString("ad_backcolor");

						// An empty or unknown color leaves the layout's own background.
						try {
							adLayout.setBackgroundColor(Color.parseColor(adBgColor));
						} catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
						}
						// The banner image loads through Glide, and the click handler is attached
						// only when a banner image was given.
						com.bumptech.glide.Glide.with(context).load(adImgUrl).into(adImage);
						adLayout.setOnClickListener(new OpenLinkListener(this));
					}
				} catch (JSONException e) {
				}
			}
		}
	}

}
