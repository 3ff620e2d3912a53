/*
 * Runs the chat notification settings screen and keeps its checkboxes, a set of "Y"/"N" flag
 * fields and the stored member values in step. onCreate loads each flag from ChatHelper member
 * storage and calls updateToggles. A click on a box changes its flag and either stores it locally
 * (enter, GPS) or starts ConfigSaveTask. That task posts the flags with a signing-certificate
 * hash, and the server's returned user record then overwrites flags and storage before
 * updateToggles runs again. Logout goes through LogoutClickListener to ProfileOutTask, and the
 * static instance field lets the listeners and tasks reach the live activity.
 */
package com.ellerex.chat;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellerex.M1ainActivity;
import com.ellerex.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.util.ChatHelper;
import app.chat.util.HttpUtil;

public class ConfigActivity extends base.BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate; the tasks and the separate listener classes use it as their Context, so it
     * must be assigned before any of them run.
     */
    public static ConfigActivity instance;
    /**
     * Only created by ProfileOutTask; onDestroy dismisses it so the dialog window does not outlive
     * the activity.
     */
    public ProgressDialog progressDialog;
    public CheckBox pushToggle;
    public CheckBox enterToggle;
    public CheckBox gpsToggle;
    public CheckBox bellToggle;
    public CheckBox vibToggle;
    public LinearLayout oldLayout;
    public LinearLayout newLayout;
    /**
     * Last reply from ConfigSaveTask, written on the worker thread and read in onPostExecute; null
     * means the request produced no JSON.
     */
    public JSONObject configResult;
    /**
     * Each flag holds "Y" or "N"; onCreate maps any stored value other than "Y" to "N".
     */
    public String pushFlag;
    public String bellFlag;
    public String enterFlag;
    public String gpsFlag;
    public String vibFlag;
    public String videoFlag;
    public String assetViewFlag;

    // Short Base64 digest of the package name and one signing certificate.
    public static String computeHash(String packageName, String signature) {
        // Package name and certificate string are joined with a single space before hashing.
        String appInfo = packageName + " " + signature;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(appInfo.getBytes(StandardCharsets.UTF_8));
            // Keeps the first 9 of the 32 SHA-256 bytes; 9 bytes are 72 bits, which encode to
            // exactly 12 Base64 characters with no padding, and substring keeps the first 11.
            return Base64.encodeToString(Arrays.copyOfRange(md.digest(), 0, 9), Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 11);
        } catch (NoSuchAlgorithmException e) {
            // Callers skip a null hash, so the key then simply lacks that certificate's line.
            return null;
        }
    }

    /**
     * Sends the notification flags to config_save.php and applies the server's answer; the flag
     * fields are read when doInBackground runs, so onClick sets them before calling execute.
     */
    public final class ConfigSaveTask  extends AsyncTask<String, Void, String> {
        @Override
        public final String doInBackground(String... params)  {
            // One line per signing certificate, each ending in a newline; stays empty if the
            // package lookup fails, and the request is still sent.
            String key = "";
            try {
                String packageName = getPackageName();
                PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                Signature[] signatures = packageInfo.signatures;
                for (Signature signature : signatures) {
                    String hash = computeHash(packageName, signature.toCharsString());
                    if (hash != null) {
                        key += String.format("%s", hash) + "\n";
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {

            }
            HashMap<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("user_sno", ChatHelper.getMemberString(instance, "user_sno"));
            requestParams.put("user_uuid", ChatHelper.getMemberString(instance, "user_uuid"));
            // Device and app code are fixed values, sent the same way by the logout request.
            requestParams.put("user_device", "A");
            requestParams.put("user_app_code", "IS5");
            // Enter and GPS flags are not part of the request; they live only in local member
            // storage.
            requestParams.put("user_push", pushFlag);
            requestParams.put("user_bell", bellFlag);
            requestParams.put("user_vib", vibFlag);
            requestParams.put("user_video", videoFlag);
            requestParams.put("user_asset_view", assetViewFlag);
            requestParams.put("hash_key", key);
            String requestURL = new StringBuilder().append(ChatHelper.getUrl(instance, "app2")).append("/chat/config_save.php").toString();
            // Blocking network call on the worker thread; the reply is kept in the field rather
            // than returned, since doInBackground always returns null.
            configResult = HttpUtil.postForJson(requestURL, requestParams);
            if (configResult != null) {
                try {
                    configResult.getInt("success");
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
        public final void onPostExecute(String result) {
            // With no reply the flags keep the user's change but nothing is written to member
            // storage, so the next onCreate restores the previously stored values.
            if (configResult == null) {
                ChatHelper.showToast(ConfigActivity.this, getString(R.string.internet_nogood));
            } else {
                try {
                    // The server's user object wins: its values replace both the flags and the
                    // stored member strings, so sending user_bell "Y" and getting "N" back leaves
                    // the bell box unchecked.
                    JSONObject user = configResult.getJSONObject("user");
                    pushFlag = user.getString("user_push");
                    bellFlag = user.getString("user_bell");
                    vibFlag = user.getString("user_vib");
                    videoFlag = user.getString("user_video");
                    assetViewFlag = user.getString("user_asset_view");
                    ChatHelper.saveMemberString(instance, "user_push", user.getString("user_push"));
                    ChatHelper.saveMemberString(instance, "user_bell", user.getString("user_bell"));
                    ChatHelper.saveMemberString(instance, "user_vib", user.getString("user_vib"));
                    ChatHelper.saveMemberString(instance, "user_video", user.getString("user_video"));
                    ChatHelper.saveMemberString(instance, "user_asset_view", user.getString("user_asset_view"));
                    ChatHelper.showToast(ConfigActivity.this, getResources().getString(R.string.config_ok));
                } catch (JSONException je) {
                    je.printStackTrace();
                }
                // Runs even if parsing failed part way, re-checking the boxes from whatever flags
                // were assigned before the exception.
                updateToggles();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A checkbox has already flipped its state when the click arrives, so isChecked gives the
        // new value.
        switch (view.getId()) {
            case R.id.tog_push:
                // Turning push on or off drives bell and vibration to the same value, and all
                // three go to the server in one save.
                if (pushToggle.isChecked()) {
                    pushFlag = "Y";
                    bellFlag = "Y";
                    vibFlag = "Y";
                    bellToggle.setChecked(true);
                    vibToggle.setChecked(true);
                    // newLayout is only in use on Android 8.0 and later; it fades in when push is
                    // turned on and is hidden when push is turned off.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Animation animation = new AlphaAnimation(0, 1);
                        animation.setDuration(500);
                        newLayout.setVisibility(View.VISIBLE);
                        newLayout.setAnimation(animation);
                    }
                } else {
                    pushFlag = "N";
                    bellFlag = "N";
                    vibFlag = "N";
                    bellToggle.setChecked(false);
                    vibToggle.setChecked(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Animation animation = new AlphaAnimation(1, 0);
                        animation.setDuration(500);
                        newLayout.setVisibility(View.GONE);
                        newLayout.setAnimation(animation);
                    }
                }
                new ConfigSaveTask().execute();
                break;
            case R.id.tog_vib:
                // Vibration and bell can also be set on their own, each change saving the full set
                // of flags again.
                if (vibToggle.isChecked()) {
                    vibFlag = "Y";
                } else {
                    vibFlag = "N";
                }
                new ConfigSaveTask().execute();
                break;
            // Enter and GPS changes are stored locally and never start a server save.
            case R.id.togEnter:
                if (enterToggle.isChecked()) {
                    enterFlag = "Y";
                } else {
                    enterFlag = "N";
                }
                ChatHelper.saveMemberString(instance, "user_enter", enterFlag);
                break;
            case R.id.togGps:
                if (gpsToggle.isChecked()) {
                    gpsFlag = "Y";
                } else {
                    gpsFlag = "N";
                }
                ChatHelper.saveMemberString(instance, "user_gps", gpsFlag);
                break;
            case R.id.tog_bell:
                if (bellToggle.isChecked()) {
                    bellFlag = "Y";
                } else {
                    bellFlag = "N";
                }
                new ConfigSaveTask().execute();
                break;
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity);
        // Assigned right after the layout is set so every listener created below can rely on it.
        instance = this;
        TextView title = findViewById(R.id.txt_page_title);
        title.setText(R.string.str_alarm1);
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.lay_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The permission button is shown only on Android 6.0 and later, where runtime permissions
        // exist, and opens the app's system details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Button btnRight = ((Button) this.findViewById(R.id.btnRight));
            btnRight.setText("권한설정");
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setOnClickListener(new OpenAppSettingsListener());
        }
        Button btnApp = ((Button)this.findViewById(R.id.btnApp));
        btnApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                String store = ChatHelper.getStoreData(instance);
                if (store.equals("one")) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse("onestore://common/product/ONESTORE_PRODUCT_ID"));
                } else {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + ConfigActivity.this.getPackageName()));
                }
                startActivity(intent);
            }
        });
        this.oldLayout = findViewById(R.id.layOLD);
        this.newLayout = findViewById(R.id.layNEW);
        // From Android 8.0 notification sound and vibration are set per channel, so oldLayout is
        // swapped for newLayout, which opens the system settings of the alarm_chat channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.oldLayout.setVisibility(View.GONE);
            this.newLayout.setVisibility(View.VISIBLE);
            this.newLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The channel settings screen needs an existing channel; while alarm_chat has
                    // not been created a toast asks the user to receive a push first and nothing
                    // opens.
                    boolean isChannelNotGenerated = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationManager notificationManager = (NotificationManager) instance.getSystemService(NOTIFICATION_SERVICE);
                        if (notificationManager.getNotificationChannel("alarm_chat") != null) {
                            isChannelNotGenerated = false;
                        }
                    }
                    if (isChannelNotGenerated) {
                        Toast.makeText(ConfigActivity.this, "알림 채널이 아직 생성되지 않았습니다. 푸시 알림을 한번이상 수신하신후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    ConfigActivity.this.startActivity(new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", instance.getPackageName()).putExtra("android.provider.extra.CHANNEL_ID", "alarm_chat"));
                }
            });
        } else {
            this.oldLayout.setVisibility(View.VISIBLE);
            this.newLayout.setVisibility(View.GONE);
        }
        try {
            // versionCode is shown after the app_ver string and closed with a literal ")"; if the
            // lookup fails the button keeps its layout text.
            int version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            btnApp.setText(getResources().getString(R.string.app_ver) + " " + Integer.toString(version) + ")");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        Button btnOut = this.findViewById(R.id.btnOut);
        btnOut.setOnClickListener(new LogoutClickListener(this));
        Button btnTerm = this.findViewById(R.id.btnTerm);
        btnTerm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(instance, T1erms2Ac.class));
            }
        });
        // Every checkbox routes its clicks to this activity's onClick switch.
        this.enterToggle = findViewById(R.id.togEnter);
        this.enterToggle.setOnClickListener(this);
        this.gpsToggle = findViewById(R.id.togGps);
        this.gpsToggle.setOnClickListener(this);
        this.pushToggle = findViewById(R.id.tog_push);
        this.pushToggle.setOnClickListener(this);
        this.vibToggle = findViewById(R.id.tog_vib);
        this.vibToggle.setOnClickListener(this);
        this.bellToggle = findViewById(R.id.tog_bell);
        this.bellToggle.setOnClickListener(this);
        // Anything other than a stored "Y" becomes "N", so updateToggles only ever compares
        // against "Y".
        pushFlag = ChatHelper.getMemberString(instance, "user_push").equals("Y") ? "Y" : "N";
        vibFlag = ChatHelper.getMemberString(instance, "user_vib").equals("Y") ? "Y" : "N";
        videoFlag = ChatHelper.getMemberString(instance, "user_video").equals("Y") ? "Y" : "N";
        assetViewFlag = ChatHelper.getMemberString(instance, "user_asset_view").equals("Y") ? "Y" : "N";
        bellFlag = ChatHelper.getMemberString(instance, "user_bell").equals("Y") ? "Y" : "N";
        enterFlag = ChatHelper.getMemberString(instance, "user_enter").equals("Y") ? "Y" : "N";
        gpsFlag = ChatHelper.getMemberString(instance, "user_gps").equals("Y") ? "Y" : "N";
        // Must come after all five checkboxes are found, since it dereferences each one.
        updateToggles();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // resumePending on M1ainActivity is true only while this screen is between onResume and
        // onPause.
        M1ainActivity.resumePending = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        M1ainActivity.resumePending = true;
    }

    @Override
    public final void onDestroy() {
        // Dismissed here in case ProfileOutTask's dialog is still showing when the activity is
        // destroyed.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Copies five flags onto their checkboxes; the video and asset-view flags have no checkbox
     * here. On Android 8.0 and later newLayout is shown only while push is on. Because setChecked
     * does not fire click listeners, this never starts another save.
     */
    public final void updateToggles() {
        if (pushFlag.equals("Y")) {
            this.pushToggle.setChecked(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.newLayout.setVisibility(View.VISIBLE);
            }
        } else {
            this.pushToggle.setChecked(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.newLayout.setVisibility(View.GONE);
            }
        }
        if (bellFlag.equals("Y")) {
            this.bellToggle.setChecked(true);
        } else {
            this.bellToggle.setChecked(false);
        }
        if (vibFlag.equals("Y")) {
            this.vibToggle.setChecked(true);
        } else {
            this.vibToggle.setChecked(false);
        }
        if (enterFlag.equals("Y")) {
            this.enterToggle.setChecked(true);
        } else {
            this.enterToggle.setChecked(false);
        }
        if (gpsFlag.equals("Y")) {
            this.gpsToggle.setChecked(true);
        } else {
            this.gpsToggle.setChecked(false);
        }
    }

    /**
     * Asks profile_out.php to sign the user out behind a progress dialog; success and message are
     * filled on the worker thread and read in onPostExecute.
     */
    public final class ProfileOutTask  extends AsyncTask<String, Void, JSONObject> {
        public final ConfigActivity config = ConfigActivity.this;
        public int success;
        public String message;

        @Override
        public final JSONObject doInBackground(String... params) {
            HashMap<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("user_sno", ChatHelper.getMemberString(instance, "user_sno"));
            requestParams.put("user_uuid", ChatHelper.getMemberString(instance, "user_uuid"));
            requestParams.put("user_device", "A");
            requestParams.put("user_app_code", "IS5");
            String requestURL = new StringBuilder().append(ChatHelper.getUrl(instance, "app2")).append("/chat/profile_out.php").toString();
            JSONObject jsonData = HttpUtil.postForJson(requestURL, requestParams);
            if (jsonData != null) {
                try {
                    // If the success key is missing, success stays 0 and the reply is handled as a
                    // failure in onPostExecute.
                    this.success = jsonData.getInt("success");
                    this.message = jsonData.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return jsonData;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user waits for the reply; onPostExecute and onDestroy dismiss
            // it.
            progressDialog = ProgressDialog.show(ConfigActivity.this, "", getString(R.string.http_ing), false, false);
        }

        @Override
        public final void onPostExecute(JSONObject jsonData) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Null means no usable reply, reported as a connection toast.
            if (jsonData == null) {
                ChatHelper.showToastMessage(ConfigActivity.this, getString(R.string.internet_nogood));
            } else if (this.success == 1) {
                // Only success == 1 clears the stored member values; the dialog cannot be
                // dismissed except through its confirm button, which is handled by ExitAppClick.
                ChatHelper.clearMemberPrefs(instance);
                new AlertDialog.Builder(instance)
                        .setTitle(R.string.infor)
                        .setMessage(this.message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.confirm, new ExitAppClick(this))
                        .show();
            } else {
                // Any other success value shows the server's message in a dismissible dialog and
                // keeps the stored member values.
                new AlertDialog.Builder(instance)
                        .setTitle(R.string.infor)
                        .setMessage(this.message)
                        .setPositiveButton(R.string.confirm, new NoOpDialogClickG())
                        .show();
            }
        }
    }
}
