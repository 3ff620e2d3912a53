/*
 * Runs a start request each time the screen resumes. A StartInfoTask sends the push token, device,
 * installer and version details, and stores the reply's fields on the activity. On the main thread
 * it then toasts on no reply, shows a closing message dialog for a zero success code, or saves
 * server URLs, user data and event numbers. It then either shows an update dialog or moves on at
 * once through launchNextScreen. The three dialog listeners reach the activity through the task's
 * getActivity and read its openApp and storeUrl fields.
 */
package com.ellerex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.chat.util.ChatHelper;
import app.chat.util.DeviceId;
import app.chat.util.HttpUtil;

import com.ellerex.chat.A1uthSMS;
import com.ellerex.chat.P1ermission2Check;
import com.ellerex.chat.P1rofile2Ac;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The task writes the public fields below and onPostExecute, launchNextScreen and the listeners
 * read them, so they only hold reply values after a request has finished.
 */
public class S1tartActivity extends BaseActivity {
	
	/**
	 * Set in onCreate to the most recently created activity; the task and launchNextScreen use it
	 * as their Context.
	 */
	public static S1tartActivity instance;
	
	/**
	 * The sno of each event in the reply, passed on to M1ainActivity as the "event" extra.
	 */
	public ArrayList<String> events;
	/**
	 * Taken from the launching intent's extras and never null after onCreate.
	 */
	public String gcmGubun, gcmMessage, gcmSno;
	
	// Values read from the start reply
	public String openApp = "", storeUrl = "", updateMess = "", updateMode = "";
	public int recentVersionCode;
	
	public String authAge = "";
	public String todayTalk = "";
	
	// Read for the installed version code
	public PackageInfo packageInfo = null;	
	
	/**
	 * Stays at its earlier value, 0 on a first run, if the reply lacks the key.
	 */
	public int success;
	public String message;	
	/**
	 * Null when the request returned nothing; onPostExecute then only shows a toast.
	 */
	public JSONObject serverResponse;
	// The dialog shown last; a rerun on resume closes it before showing its own.
	public AlertDialog dialog;
		
	/**
	 * Checks run in this order: permit not "Y" leads to P1ermission2Check; authAge "Y" and logged
	 * in leads to M1ainActivity with the push extras; authAge "Y" but not logged in leads to
	 * P1rofile2Ac; any other authAge leads to A1uthSMS. Every path finishes the start screen.
	 */
	public static void launchNextScreen(S1tartActivity activity) {
		Intent intent;

		// The permission screen the app needs
		SharedPreferences permit = activity.getSharedPreferences("chat_permit", MODE_PRIVATE);
		// A missing key reads as empty, so a first run goes to the permission screen.
		if(!permit.getString("permit", "").equals("Y")) {
			intent = new Intent(activity, P1ermission2Check.class);
		} else {
			// Whether the identity check comes first
			if(activity.authAge.equals("Y")) {
				// Login check
				if(ChatHelper.isLoggedIn(instance)) {
					intent = new Intent(activity, M1ainActivity.class);
					intent.putStringArrayListExtra("event", activity.events);
					intent.putExtra("gcmSno", activity.gcmSno);
					intent.putExtra("gcmGubun", activity.gcmGubun);
					intent.putExtra("gcmMessage", activity.gcmMessage);
					intent.putExtra("today_talk", activity.todayTalk);
					activity.startActivity(intent);
					activity.finish();
					// Called right after startActivity and finish so the fade applies to this
					// switch; the other paths keep the default animation.
					activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					return;
				} else {
					intent = new Intent(activity, P1rofile2Ac.class);
				}
			} else {
				intent = new Intent(activity, A1uthSMS.class);
			}
		}
		
		// On to the next screen
		activity.startActivity(intent);
		activity.finish();
	}
			
	@SuppressLint("NewApi")	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		int currentApiVersion = android.os.Build.VERSION.SDK_INT;
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		// setStatusBarColor exists only from API 21, hence the guard and the NewApi suppression.
		if (currentApiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP){
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#0F0E38"));
		}	
		
		instance = this;
		events = new ArrayList<String>();
		
		Intent intent = getIntent();
		gcmGubun      = intent.getStringExtra("gcmGubun");
		gcmMessage    = intent.getStringExtra("gcmMessage");
		gcmSno        = intent.getStringExtra("gcmSno");
		// Null extras become empty strings, so the main screen gets "" rather than null.
		if(gcmGubun == null) {
			gcmGubun = "";
		}
		if(gcmMessage == null) {
			gcmMessage = "";
		}
		if(gcmSno == null) {
			gcmSno = "";
		}
		
		// Package info
		try {
			// With flags 0 only basic info is read; if this fails packageInfo stays null, version
			// 0 is sent and the version comparison is skipped.
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) { e.printStackTrace();		
		}		
	}
	
	/**
	 * An inner class, so it belongs to one activity; its String params and result are unused, and
	 * all results travel through the outer fields.
	 */
	public final class StartInfoTask extends AsyncTask<String, String, String> {

		public String appStore, talkMode;
		
		// The activity the dialog listeners use
		S1tartActivity getActivity() { return S1tartActivity.this; }
		
		@Override
		public final void onPreExecute() { super.onPreExecute();	}

		@Override
		public final String doInBackground(String... params) {
			
			// Request parameters
			HashMap<String, String>  map = new HashMap<String, String>();
			
			String gcmId = "";
			{
				SharedPreferences firebase = instance.getSharedPreferences("ah_firebase", MODE_PRIVATE);
				// Empty when no push token has been stored.
				gcmId = firebase.getString("reg2Id", "");
			}
			
			// Device info
			String userModel = "";
			int pkVer = 0;
			// If anything here throws, pkVer stays 0 and any value not yet built keeps its empty
			// default.
			try {
				userModel = Build.MANUFACTURER
						+ "|" + Build.BRAND
						+ "|" + Build.PRODUCT
						+ "|" + Build.MODEL
						+ Build.DEVICE
						+ "|" + Build.VERSION.RELEASE;
				
				// Package info
				if(packageInfo != null) {
					pkVer = packageInfo.versionCode;
				}
			} catch (Exception e) { e.printStackTrace(); }
			
			// Market (installer) info
			String market = "";
			// Null when no installer is recorded, in which case an empty market is sent.
			String source = instance.getPackageManager().getInstallerPackageName(getPackageName());
			if(source != null) {
				market = source;
			}			
			
            map.put("gcm_id", gcmId);
            // The constructed object is discarded; only the static DeviceId.deviceId is read
            // afterward.
            new DeviceId(instance);
            map.put("android_id", DeviceId.deviceId);
            map.put("user_model", userModel);
            map.put("user_market", market);
            map.put("user_ver", Integer.toString(pkVer));
            map.put("user_device", "A");
            map.put("user_sno", ChatHelper.getMemberString(instance, "user_sno"));
    		map.put("user_app_code", "IS5");
    		
    		// Runs on the background thread; a null result is the no-reply case handled in
    		// onPostExecute.
    		serverResponse = HttpUtil.request("https://api1.app.example/chat/start.php", map);
            
            if(serverResponse != null) {
            	// Keys are read in order, so one missing key skips all later reads, e.g. a reply
            	// without auth_age leaves recentVersionCode at 0 and openApp at "" on a first run.
            	try {
					success = serverResponse.getInt("success");
					message = serverResponse.getString("message");
					authAge = serverResponse.getString("auth_age");
					
					recentVersionCode = serverResponse.getInt("recent_version_code");
					openApp = serverResponse.getString("openApp");
					storeUrl = serverResponse.getString("storeUrl");
					updateMess = serverResponse.getString("updateMess");
					updateMode = serverResponse.getString("updateMode");
					
					todayTalk = serverResponse.getString("today_talk");		
					
					talkMode = serverResponse.getString("talk_mode");
					appStore = serverResponse.getString("app_store");
					
				} catch (JSONException e) { e.printStackTrace(); }
            }		
			// Always null; onPostExecute reads the outer fields instead.
			return null;
		}

		@SuppressLint("InlinedApi") @SuppressWarnings("deprecation")
		@Override
		public final void onPostExecute(String result) { 

			// No reply
			if(serverResponse == null) {
				// The screen stays open with no dialog, and the next resume sends the request
				// again.
				ChatHelper.showToastMessage(S1tartActivity.this, getString(R.string.internet_nogood));
				return;
			}
			
			// Check the reply's success code
			AlertDialog.Builder builder = null;
			// This dialog cannot be cancelled, so its confirm button is the only way out, and that
			// button closes the screen.
			if(success == 0) {
				builder = new AlertDialog.Builder(instance)
					.setTitle(R.string.infor)
					.setMessage(message)
					.setCancelable(false)
					.setPositiveButton(R.string.confirm, new ExitClickListener(this));
			} else {
				
				// One JSONException here skips the rest of these saves, but the events and version
				// check below still run.
				try {
					
					// Whether the identity check is needed
					ChatHelper.saveMemberString(instance, "user_auth_age", authAge);
					
					// Saves the app store
					{
						SharedPreferences pref = instance.getSharedPreferences("chat_store", MODE_PRIVATE);
						SharedPreferences.Editor editor = pref.edit();
						editor.putString("store", appStore);
						// commit writes at once on this thread, before any next screen can read
						// the store value.
						editor.commit();
					}
					
					// Server URLs
					JSONObject serverInfo = serverResponse.getJSONObject("server");
					ChatHelper.saveUrl(instance, "app1", serverInfo.getString("app1"));
					ChatHelper.saveUrl(instance, "app2", serverInfo.getString("app2"));
					ChatHelper.saveUrl(instance, "app3", serverInfo.getString("app3"));
					ChatHelper.saveUrl(instance, "image", serverInfo.getString("image"));
					ChatHelper.saveUrl(instance, "chat", serverInfo.getString("chat"));
					
					// Talk mode
					ChatHelper.saveMemberString(instance, "talk_mode", talkMode);
					
					JSONObject user = serverResponse.getJSONObject("user");
					ChatHelper.saveMemberString(instance, "user_sno", user.getString("user_sno"));
					ChatHelper.saveMemberString(instance, "user_uuid", user.getString("user_uuid"));
					ChatHelper.saveMemberString(instance, "user_name", user.getString("user_name"));
					ChatHelper.saveMemberString(instance, "user_age", user.getString("user_age"));
					ChatHelper.saveMemberString(instance, "user_sex", user.getString("user_sex"));
					ChatHelper.saveMemberString(instance, "user_subject", user.getString("user_subject"));

					ChatHelper.saveMemberString(instance, "user_push", user.getString("user_push"));
					ChatHelper.saveMemberString(instance, "user_bell", user.getString("user_bell"));
					ChatHelper.saveMemberString(instance, "user_vib", user.getString("user_vib"));
					ChatHelper.saveMemberString(instance, "user_video", user.getString("user_video"));
					ChatHelper.saveMemberString(instance, "user_asset_view", user.getString("user_asset_view"));
					
					// Points
					ChatHelper.saveUserPoint(user.getInt("user_point"), instance);
					
					// Whether the member is verified
					ChatHelper.saveMemberString(instance, "user_auth", user.getString("user_auth"));
					
				} catch (JSONException e) { e.printStackTrace(); }
				
				// Events
				try {
					// Each reply's event snos replace those of an earlier resume.
					events.clear();
					// A missing or malformed event array ends the loop early, leaving the list
					// empty or partly filled after the clear above.
					JSONArray event = serverResponse.getJSONArray("event");
					for(int i=0; i<event.length(); i++) {
						JSONObject item = event.getJSONObject(i);
						events.add(item.getString("sno"));
					}
				} catch (JSONException e) { e.printStackTrace(); }
				
				// Version check
				Boolean versionCheck = false;
				// "F" forces the update dialog whatever the versions; otherwise it shows only when
				// the reply's code is higher, e.g. 12 against an installed 11 shows it, while 11
				// against 11 goes straight on.
				if(updateMode.equals("F")) {
					versionCheck = true;
				} else {
					if(packageInfo != null && recentVersionCode > packageInfo.versionCode) {
						versionCheck = true;
					}
				}				
				if(versionCheck) {
					
					// Unlike the error dialog this one can be cancelled; Html.fromHtml lets
					// updateMess carry markup.
					builder = new AlertDialog.Builder(instance)
						.setTitle(R.string.info_update_title)
						.setMessage(Html.fromHtml(updateMess))
						.setPositiveButton(R.string.confirm, new UpdateClickListener(this))
						.setNegativeButton(R.string.cancel, new ContinueClickListener(this));
				} else {
					launchNextScreen(S1tartActivity.this);
					return;
				}
			}
			
			// builder is non-null here: every branch that leaves it null has already returned.
			if (dialog != null) dialog.dismiss();
			dialog = builder.show();
		}
	}
	
	
	@Override
	public final void onDestroy() { super.onDestroy(); }

	/**
	 * Each resume, including the first after onCreate, starts a new request, so returning from the
	 * store or another app repeats the whole check.
	 */
	@Override
	public final void onResume() {
		super.onResume();		

		// The start request
		new StartInfoTask().execute();
	}
}
