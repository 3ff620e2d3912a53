/*
 * Hosts a four-tab people list. Each tab pairs a gender filter, "F" or "M", with distance or time
 * order, and selecting a tab swaps a grid or list child fragment into the container with those
 * values as arguments. onCreateView restores the last tab from the "chat_order" preferences, works
 * out a location, sends it to the server and loads a notice bar. onResume starts a one-shot timer
 * that fetches an ad banner, and onPause cancels that timer and stops location updates. Tab clicks
 * save the chosen filter and order back to the preferences.
 */
package app.chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.ellerex.R;

import api.ApiClient;
import app.chat.util.ChatHelper;
import app.chat.util.LocationTracker;
import androidx.core.content.PermissionChecker;

public class UserListFragment3 extends Fragment implements View.OnClickListener {
	public FragmentActivity activity;

	public Button tab1, tab2, tab3, tab0;
	public ImageButton viewToggle;

	/**
	 * viewMode is "F" or "M" and viewOrder is the order_distance or order_time text. orderIndex
	 * names the tab that pairs them: 0 is F/distance, 1 is M/distance, 2 is F/time and 3 is
	 * M/time.
	 */
	public String viewMode = "";
	public String viewOrder = "";
	/**
	 * The exact value "Y" makes selectTab build a UserListFragment; any other value gives a
	 * UserListFragment2.
	 */
	public String viewGrid = "";
	public int orderIndex;

	/**
	 * True when the member setting user_gps is "Y". onCreateView then skips the location lookup
	 * and shows the app-settings prompt instead.
	 */
	public Boolean gpsEnabled;
	public LocationTracker locationHelper;
	/**
	 * Decimal strings of latitude and longitude that LoadGpsTask sends. A value of 0.0 on both
	 * axes stands for an unknown position throughout this class.
	 */
	public String latText = "";
	public String lngText = "";
	public double latitude;
	public double longitude;

	/**
	 * Created in onResume and cancelled in onPause; the task runs once on the timer's own thread.
	 */
	public Timer refreshTimer;
	public TimerTask refreshTask;
	/**
	 * These notice fields are written by NoticeTask.doInBackground and read by its onPostExecute.
	 */
	public Boolean noticeViewOk;
	public JSONObject noticeJson = null;
	public LinearLayout noticeLayout;
	public TextView noticeText;
	public String noticeMessage;
	public String noticeBackColor;
	public String noticeLinkUrl;

	public LinearLayout gpsLayout;
	public TextView gpsText;
	public TextView gpsButton;
	public LinearLayout adLayout;
	public ImageView adImage;
	public String adUrl;
	public final String adPage = "user";

	/**
	 * Static, so every instance shares it; it is reset to false on each resume and each view
	 * creation.
	 */
	public static Boolean loadingFlag;

	/**
	 * Static view references that each new view overwrites; selectTab and FocusSearchListener read
	 * keywordField from here.
	 */
	public static LinearLayout searchLayout;

	public static EditText keywordField;

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Cancelling and dropping the timer stops the pending ad request once the fragment leaves
		// the screen; onResume builds a new one.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (locationHelper != null) {
			if (locationHelper.locationManager != null) {
				// removeUpdates can throw SecurityException if the permission was revoked; it is
				// logged so pausing still completes. The tracker is dropped either way, and only
				// onCreateView creates another.
				try {
					locationHelper.locationManager.removeUpdates(locationHelper);
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			}
			locationHelper = null;
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		loadingFlag = Boolean.valueOf(false);
		// A cancelled Timer cannot be scheduled again, so each resume builds a fresh task and
		// timer. The ad request fires once, 1000 ms later.
		refreshTask = new TimerTask() {
			@Override
			public final void run() {
				new AdBannerTask().execute(new String[0]);
			}
		};
		refreshTimer = new Timer();
		refreshTimer.schedule(refreshTask, 1000L);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// Set here, before onCreateView, which needs it to choose how location is handled.
		gpsEnabled = ChatHelper.getMemberString(activity, "user_gps").equals("Y");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user, container, false);
		activity = getActivity();
		loadingFlag = Boolean.valueOf(false);

		gpsLayout = (LinearLayout) view.findViewById(R.id.layGps);
		gpsText = (TextView) view.findViewById(R.id.txtGps);
		gpsButton = (TextView) view.findViewById(R.id.txtGo);

		noticeLayout = (LinearLayout) view.findViewById(R.id.layNotice);
		noticeText = (TextView) view.findViewById(R.id.txtNotice);

		searchLayout = (LinearLayout) view.findViewById(R.id.laySearch);
		keywordField = (EditText) view.findViewById(R.id.edtKeyword);
		// Clearing the keyword lets the first selectTab call below pass the minimum-length check.
		keywordField.setText("");

		Button searchButton = (Button) view.findViewById(R.id.btnSearch);
		searchButton.setOnClickListener(new SelectTabClickListener(this));

		viewToggle = (ImageButton) view.findViewById(R.id.imgView);
		viewToggle.setOnClickListener(new ViewToggleClickListener(this));

		// Mode 0 is MODE_PRIVATE. This file holds view_grid, user_view and user_order, and onClick
		// writes the last two back.
		SharedPreferences prefs = getActivity().getSharedPreferences("chat_order", 0);
		viewGrid = prefs.getString("view_grid", "");
		if (viewGrid.equals("Y")) {
			viewToggle.setImageResource(R.drawable.view_grid);
		} else {
			viewToggle.setImageResource(R.drawable.view_list);
		}

		viewMode = prefs.getString("user_view", "");
		viewOrder = prefs.getString("user_order", "");

		tab0 = (Button) view.findViewById(R.id.tab0);
		tab0.setOnClickListener(this);
		tab1 = (Button) view.findViewById(R.id.tab1);
		tab1.setOnClickListener(this);
		tab2 = (Button) view.findViewById(R.id.tab2);
		tab2.setOnClickListener(this);
		tab3 = (Button) view.findViewById(R.id.tab3);
		tab3.setOnClickListener(this);

		// With no saved mode the default is time order: a member whose user_sex is "M" gets mode
		// "F" on tab 2, and any other value gets mode "M" on tab 3.
		if (viewMode.equals("")) {
			if (!ChatHelper.getMemberString(activity, "user_sex").equals("M")) {
				viewMode = "M";
				viewOrder = getString(R.string.order_time);
				orderIndex = 3;
			} else {
				viewMode = "F";
				viewOrder = getString(R.string.order_time);
				orderIndex = 2;
			}
		} else if (!viewMode.equals("F")) {
			if (viewOrder.equals(getString(R.string.order_distance))) {
				orderIndex = 1;
			} else {
				orderIndex = 3;
			}
		} else {
			if (viewOrder.equals(getString(R.string.order_distance))) {
				orderIndex = 0;
			} else {
				orderIndex = 2;
			}
		}

		boolean coarsePermission;

		// Without the location permission the bar says so and offers the permission settings.
		coarsePermission = PermissionChecker.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PermissionChecker.PERMISSION_GRANTED;
		if (!coarsePermission) {
			gpsLayout.setVisibility(View.VISIBLE);
			gpsText.setVisibility(View.VISIBLE);
			gpsButton.setVisibility(View.VISIBLE);
			gpsText.setText("폰의 위치정보 사용권한이 없어 거리정보가 '?'로 표시되고 있습니다.");
			gpsButton.setText("권한설정하기");
			gpsButton.setOnClickListener(new PermissionSettingsClickListener(this));

			latitude = 0.0D;
			longitude = 0.0D;
		}
		else {
			// With user_gps not "Y", a LocationTracker supplies the position; otherwise the
			// settings prompt is shown and both coordinates are zero.
			if (!gpsEnabled) {
				locationHelper = new LocationTracker(getActivity());
				if (locationHelper.networkEnabled) {
					// A cached lastLocation overwrites the tracker's own coordinate fields before
					// they are copied; without one, the tracker's fields are used as they stand.
					if (locationHelper.lastLocation != null) {
						locationHelper.latitude = locationHelper.lastLocation.getLatitude();
					}
					latitude = locationHelper.latitude;

					if (locationHelper.lastLocation != null) {
						locationHelper.longitude = locationHelper.lastLocation.getLongitude();
					}
					longitude = locationHelper.longitude;
				} else {
					latitude = 0.0D;
					longitude = 0.0D;
				}
				// Permitted, but no location could be read.
				if (latitude == 0.0D && longitude == 0.0D) {
					gpsLayout.setVisibility(View.VISIBLE);
					gpsText.setVisibility(View.VISIBLE);
					gpsButton.setVisibility(View.VISIBLE);
					gpsText.setText("위치정보 확인에 실패하여 거리정보가 '?'로 표시되고 있습니다. (위치 켜기, 높은정확도 선택 필요)");
					gpsButton.setText("설정하기");
					gpsButton.setOnClickListener(new LocationSettingsClickListener(this));
				}
			} else {
				gpsLayout.setVisibility(View.VISIBLE);
				gpsText.setVisibility(View.VISIBLE);
				gpsButton.setVisibility(View.VISIBLE);
				gpsText.setText("앱설정에서 위치정보 사용안함 설정하여 거리정보가 '?'로 표시되고 있습니다.");
				gpsButton.setText("설정변경하기");
				gpsButton.setOnClickListener(new OpenConfigClickListener(this));

				latitude = 0.0D;
				longitude = 0.0D;
			}
		}

		// Converted here because LoadGpsTask reads the strings on its worker thread; for example,
		// 37.5 becomes "37.5".
		latText = String.valueOf(latitude);
		lngText = String.valueOf(longitude);
		new LoadGpsTask().execute(new String[0]);

		// Runs after mode, order and index are settled, because selectTab passes them to the new
		// child list.
		selectTab(orderIndex);

		new NoticeTask().execute(new String[0]);

		// The ad views are bound last. The ad task runs from a one-second timer in onResume(), by which
		// time they are set.
		adLayout = (LinearLayout) view.findViewById(R.id.layAD);
		adImage = (ImageView) view.findViewById(R.id.imgAD);
		return view;
	}

	/**
	 * Requests an ad for the "user" page. For a reply with a non-empty ad_image, it sets the
	 * banner colour, loads the image with Glide, stores adUrl and attaches
	 * ExternalLinkClickListener to the banner.
	 */
	public final class AdBannerTask extends AsyncTask {
		public final UserListFragment3 fragment = UserListFragment3.this;

		@Override
		public final Object doInBackground(Object[] params) {

			HashMap map = new HashMap();
			map.put("user_sno", ChatHelper.getMemberString(activity, "user_sno"));
			map.put("user_uuid", ChatHelper.getMemberString(activity, "user_uuid"));
			map.put("user_sex", ChatHelper.getMemberString(activity, "user_sex"));
			map.put("ad_page", adPage);
			// Here user_device and user_app_code go in as extra pairs to buildParamsWithPairs
			// rather than into the map.
			StringBuilder urlTail = ApiClient.buildParamsWithPairs(map, "user_device", "A", "user_app_code", "IS5");
			return ApiClient.request(activity, "app1", urlTail, "/chat/ad_banner.php", map);
		}

		@Override
		public final void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public final void onPostExecute(Object reply) {
			JSONObject result = (JSONObject) reply;
			// A null reply leaves the banner untouched.
			if (result != null) {
				try {
					String imageUrl = result.getString("ad_image");
					// An empty ad_image means no ad: the banner stays unchanged. An empty or
					// malformed ad_backcolor makes Color.parseColor throw, and the ad is left out
					// like one with a missing key.
					if (!imageUrl.equals("")) {
						adUrl = result.getString("ad_url");
						String backcolor = result.getString("ad_backcolor");
						// The colour is set before the image loads, so a bad colour throws first
						// and the image and click handler are both skipped.
						adLayout.setBackgroundColor(Color.parseColor(backcolor));

						Glide.with(activity).load(imageUrl).into(adImage);
						adLayout.setOnClickListener(new ExternalLinkClickListener(this));
					}
				} catch (JSONException | IllegalArgumentException | IndexOutOfBoundsException e) {
				}
			}
		}
	}

	/**
	 * Posts latText and lngText with the member's uuid and sno to gps_update.php. Only success is
	 * parsed from the reply, and doInBackground returns null, so the screen never changes from
	 * this task.
	 */
	public final class LoadGpsTask extends AsyncTask {
		@Override
		public final Object doInBackground(Object[] params) {

			// Unlike the ad request, user_device goes in the map itself and only user_app_code
			// goes to buildParams.
			HashMap<String, String> map = new HashMap();
			map.put("user_lat", latText);
			map.put("user_lng", lngText);
			map.put("user_uuid", ChatHelper.getMemberString(activity, "user_uuid"));
			map.put("user_sno", ChatHelper.getMemberString(activity, "user_sno"));
			map.put("user_device", "A");
			StringBuilder urlTail = ApiClient.buildParams(map, "user_app_code", "IS5");
			JSONObject json = ApiClient.request(activity, "app3", urlTail, "/chat/gps_update.php", map);
			if (json != null) {
				try {
					int flag = json.getInt("success");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		public final void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		@SuppressLint("NewApi")
		public final void onPostExecute(Object reply) {
		}
	}

	public UserListFragment3() {
	}

	@Override
	public final void onClick(View view) {
		// Each tab fixes mode, order and index before selectTab rebuilds the list; for example,
		// tab2 gives "F", order_time and index 2.
		switch (view.getId()) {
			case R.id.tab0:
				viewMode = "F";
				viewOrder = getString(R.string.order_distance);
				orderIndex = 0;
				selectTab(orderIndex);
				break;
			case R.id.tab1:
				viewMode = "M";
				viewOrder = getString(R.string.order_distance);
				orderIndex = 1;
				selectTab(orderIndex);
				break;
			case R.id.tab2:
				viewMode = "F";
				viewOrder = getString(R.string.order_time);
				orderIndex = 2;
				selectTab(orderIndex);
				break;
			case R.id.tab3:
				viewMode = "M";
				viewOrder = getString(R.string.order_time);
				orderIndex = 3;
				selectTab(orderIndex);
				break;
		}
		// Saved after every click, even when selectTab refused a one-character keyword, so the
		// next onCreateView restores a tab that was never shown. The order is stored as its
		// display string, which onCreateView compares against.
		SharedPreferences prefs = getActivity().getSharedPreferences("chat_order", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("user_view", viewMode);
		editor.putString("user_order", viewOrder);
		// commit writes the file synchronously before returning.
		editor.commit();
	}

	/**
	 * Confirm handler for the short-keyword dialog; it puts focus back on the static keywordField
	 * so the user can keep typing.
	 */
	public static final class FocusSearchListener implements DialogInterface.OnClickListener {
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			keywordField.requestFocus();
		}
	}

	/**
	 * Checks the search keyword, marks one tab button selected, then replaces the child
	 * container's fragment with a new list built from viewMode and viewOrder.
	 */
	public final void selectTab(int index) {
		Fragment fragment;

		String keyword = keywordField.getText().toString().trim();

		// Only a one-character keyword is refused, which leaves the tabs and list as they were. An
		// empty keyword or one of two or more characters passes, so "a" stops here and "ab" goes
		// on.
		if (!keyword.equals("") && keyword.length() < 2) {
			new AlertDialog.Builder(activity).setTitle(R.string.infor)
					.setMessage("검색어는 최소 2글자 이상 입력하셔야 합니다.")
					.setPositiveButton(R.string.confirm, new FocusSearchListener()).show();

			return;
		}

		// An index outside 0 to 3 changes no tab state but still rebuilds the list.
		switch (index) {
			case 0:
				tab0.setSelected(true);
				tab1.setSelected(false);
				tab2.setSelected(false);
				tab3.setSelected(false);
				break;
			case 1:
				tab0.setSelected(false);
				tab1.setSelected(true);
				tab2.setSelected(false);
				tab3.setSelected(false);
				break;
			case 2:
				tab0.setSelected(false);
				tab1.setSelected(false);
				tab2.setSelected(true);
				tab3.setSelected(false);
				break;
			case 3:
				tab0.setSelected(false);
				tab1.setSelected(false);
				tab2.setSelected(false);
				tab3.setSelected(true);
		}

		// A new child is created on every call, so even reselecting the current tab reloads the
		// list.
		if (viewGrid.equals("Y")) {
			fragment = new UserListFragment();
		} else {
			fragment = new UserListFragment2();
		}
		Bundle args = new Bundle();
		args.putString("view_mode", viewMode);
		args.putString("view_order", viewOrder);
		fragment.setArguments(args);

		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// replace removes whatever child sits in ll_fragment333; the tag is "tName888" plus the
		// index, so tab 2 gives "tName8882". commit throws if it runs after the fragment's state
		// is saved.
		fragmentTransaction.replace(R.id.ll_fragment333, fragment, "tName888" + Integer.toString(index));
		fragmentTransaction.commit();
	}

	/**
	 * Fetches this member's notice in the background and stores its fields on the fragment;
	 * onPostExecute then shows the bar only when viewOk is true.
	 */
	public final class NoticeTask extends AsyncTask {
		public final UserListFragment3 fragment = UserListFragment3.this;

		@Override
		public final Object doInBackground(Object[] params) {

			HashMap map = new HashMap();
			map.put("user_sno", ChatHelper.getMemberString(activity, "user_sno"));
			map.put("user_uuid", ChatHelper.getMemberString(activity, "user_uuid"));
			map.put("user_sex", ChatHelper.getMemberString(activity, "user_sex"));
			map.put("user_device", "A");
			StringBuilder urlTail = ApiClient.buildParams(map, "user_app_code", "IS5");
			// Kept in a field so that onPostExecute can tell a null reply, reported as a poor
			// connection, from one that parsed.
			noticeJson = ApiClient.request(activity, "app1", urlTail, "/chat/user_notice2.php", map);
			if (noticeJson != null) {
				// Keys are read in order and a missing one throws, leaving the later fields as
				// they were. For example, a reply without linkUrl still sets message and backColor
				// but not noticeViewOk.
				try {
					int flag = noticeJson.getInt("success");
					noticeMessage = noticeJson.getString("message");
					noticeBackColor = noticeJson.getString("backColor");
					noticeLinkUrl = noticeJson.getString("linkUrl");
					noticeViewOk = Boolean.valueOf(noticeJson.getBoolean("viewOk"));
					String title = noticeJson.getString("title");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		public final void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public final void onPostExecute(Object reply) {
			// Once the fragment is detached there is no activity, so the result is dropped without
			// touching toasts or views.
			if (getActivity() != null) {
				if (noticeJson == null) {
					ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));
				} else {
					// viewOk is null when the reply lacked a key read before it.
					if (Boolean.TRUE.equals(noticeViewOk)) {
						noticeLayout.setVisibility(View.VISIBLE);
						try {
							noticeLayout.setBackgroundColor(Color.parseColor(noticeBackColor));
						} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
							// An empty or malformed backColor leaves the bar its own colour.
							e.printStackTrace();
						}
						// The message is parsed as HTML, so any tags in it format the text.
						noticeText.setText(Html.fromHtml(noticeMessage));
						// The click handler is attached only for a non-empty linkUrl; otherwise
						// this code leaves the bar without a click handler.
						if (!noticeLinkUrl.equals("")) {
							noticeLayout.setOnClickListener(new StoreLinkClickListener(this));
						}
					}
				}
			}
		}
	}
}
