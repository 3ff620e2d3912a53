/*
 * Runs a phone-number verification screen that works through SMS codes. A tap on the call button
 * starts CallRequestTask, which posts the number to the server. On success it starts a 120-second
 * countdown and sets codeSent, which together allow a code to be submitted. The code is typed in,
 * or filled from an "SMS" local broadcast while the screen is resumed, and AuthSubmitTask posts it
 * with the number. Both tasks share progressDialog, response, resultCode and resultMessage, which
 * doInBackground writes and onPostExecute reads. resetAuthState returns the screen to number
 * entry, either on a timeout or when the retry link is tapped.
 */
package com.ellerex.chat;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.phone.SmsRetriever;

import com.ellerex.M1ainActivity;
import com.ellerex.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import app.chat.util.ChatHelper;
import app.chat.util.HttpUtil;
import app.chat.util.ProgressDialog2;

public class A1uthSMS extends base.BaseActivity {
    /**
     * Set in onCreate and used as the Context for the input-check dialogs and for the member
     * lookups in both tasks, so it refers to the most recently created screen.
     */
    public static A1uthSMS instance;
    public EditText auth_input, phone_input;
    public Button call_btn, auth_btn;
    public TextView progress_time;
    /**
     * Countdown seconds: set to 120 by a successful call request and by resetAuthState, and
     * lowered by one on each countdown tick until it reaches 0.
     */
    public int secondsLeft;
    public ProgressDialog2 progressDialog;
    public LinearLayout lay_auth;
    public String resultMessage;
    /**
     * Filled by whichever task ran last; 1 is the only value either task treats as success.
     */
    public int resultCode = 0;
    public JSONObject response;
    /**
     * Read from the verification reply; AuthSubmitTask.onPostExecute compares it with 99.
     */
    public int flag_simsa = 0;
    public String user_auth;

	/*
	 * Called when the activity is first created.
	 */

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_auth);
        TextView txt_page_title = (TextView) findViewById(R.id.txt_page_title);
        txt_page_title.setText("휴대폰 번호 인증");

        RelativeLayout lay_back = (RelativeLayout) findViewById(R.id.lay_back);
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };

        lay_back.setOnClickListener(backListener);

        instance = this;

        TextView txtAlert = (TextView) findViewById(R.id.txtAlert);
        txtAlert.setText("회원 여러분의 안심 채팅을 위하여 휴대폰 문자인증을 시행합니다."
                + "(광고 및 불법 사용자 차단 목적) \n번호는 인증에만 사용되며, 다른 사용자에게는 노출되지 않습니다.\n국내 휴대폰 번호만 인증 가능합니다.");

        Button btnQna = (Button) findViewById(R.id.btnQna);
        btnQna.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Bundle extras = new Bundle();
                extras.putString("gcm_fuser_sno", "88");
                extras.putString("gcm_fuser_name", "고객센터");
                extras.putString("gcm_fuser_age", "");
                extras.putString("gcm_fuser_sex", "");
                extras.putString("gcm_fuser_mind", "");
                extras.putString("gcm_fuser_asset", "");
                extras.putString("gcm_fuser_distance", "");
                extras.putString("gcm_bang_sno", "");

                // Opens the chat screen with a fixed set of extras under INFO. CLEAR_TOP means
                // that if that screen is already in the task, the screens above it are closed and
                // it is brought forward instead of a new one being stacked.
                Intent intent = new Intent(A1uthSMS.this, C1hat2Ac.class);

                intent.putExtra("INFO", extras);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        progress_time = (TextView) findViewById(R.id.txtTime);
        phone_input = (EditText) findViewById(R.id.edtCall);
        auth_input = (EditText) findViewById(R.id.edtAuth);
        call_btn = (Button) findViewById(R.id.btnCall);
        auth_btn = (Button) findViewById(R.id.btnAuth);
        lay_auth = (LinearLayout) findViewById(R.id.layAuth);

        TextView txt_retry = (TextView) findViewById(R.id.txtRetry);
        txt_retry.setText(Html.fromHtml("<u>" + getString(R.string.sms_retry) + "</u>"));
        txt_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the user give up on the current code and enter a number again; this also
                // cancels any queued countdown tick.
                resetAuthState(A1uthSMS.this);
            }
        });

        call_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty or all-space number shows a dialog and returns before any request is
                // made; confirming the dialog puts focus back on the number field.
                if (phone_input.getText().toString().trim().length() == 0) {
                    new AlertDialog.Builder(A1uthSMS.instance).setTitle(R.string.infor).setMessage(R.string.str_real_phone).setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    phone_input.requestFocus();
                                }
                            }).show();
                    return;
                }
                // The request runs off the main thread, and its onPostExecute decides whether the
                // countdown starts.
                new CallRequestTask().execute();
            }
        });
        auth_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (auth_input.getText().toString().trim().length() == 0) {
                    new AlertDialog.Builder(A1uthSMS.instance).setTitle(R.string.infor).setMessage(R.string.str_input_auth).setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    auth_input.requestFocus();
                                }
                            }).show();
                    return;
                }
                new AuthSubmitTask().execute();
            }
        });
        phone_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Once the trimmed number is exactly 11 characters, the keyboard is hidden;
                    // the text is not otherwise checked here, and any exception from the lookup is
                    // ignored.
                    if (phone_input.getText().toString().trim().length() == 11) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(phone_input.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                }
            }
        });
        auth_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Submit is enabled only when more than three characters are entered and a
                    // code has been sent; for example "4821" (length 4) enables it only after a
                    // successful call request. codeSent starts as false, not null, so unboxing it
                    // here is fine.
                    if (auth_input.getText().toString().trim().length() > 3 && codeSent) {
                        auth_btn.setEnabled(true);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(auth_input.getWindowToken(), 0);
                    } else {
                        auth_btn.setEnabled(false);
                    }
                } catch (Exception e) {
                }
            }
        });

        // Starts Play services' SMS Retriever; nothing here reads its outcome
        SmsRetriever.getClient(this).startSmsRetriever();

    }

    /**
     * Restores number entry: it clears codeSent, shows the call button and enables the number
     * field, hides the code row, and resets the timer to 120. Dropping the queued tick stops the
     * countdown. It is called by the retry link and by the countdown when it hits zero.
     */
    public static void resetAuthState(A1uthSMS sms) {
        sms.codeSent = false;
        sms.call_btn.setVisibility(View.VISIBLE);
        sms.progress_time.setText("");
        sms.phone_input.setEnabled(true);
        sms.lay_auth.setVisibility(View.GONE);
        sms.secondsLeft = 120;
        sms.handler.removeCallbacks(sms.countdown);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        // Removing the queued tick keeps the countdown from touching this screen's views after it
        // is destroyed.
        handler.removeCallbacks(countdown);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(smsReceiver);
        // This class sets the shared flag true only between this screen's onResume and onPause.
        M1ainActivity.resumePending = false;
    }

    /**
     * Set true only after a successful call request and false by resetAuthState; the code watcher
     * reads it to gate the submit button.
     */
    public Boolean codeSent = false;

    @Override
    public final void onResume() {
        super.onResume();
        // The receiver is registered on every resume for the "SMS" action and unregistered on
        // pause, so an incoming code can fill the field while this screen is shown.
        LocalBroadcastManager.getInstance(this).registerReceiver(smsReceiver,
                new IntentFilter("SMS"));
        M1ainActivity.resumePending = true;
    }

    public final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the sms_content extra is read, and a broadcast without it is ignored.
            String smsContent = intent.getStringExtra("sms_content");
            if (smsContent == null) {
                return;
            }
            // Expects exactly two lines with the code in square brackets on the second. For
            // example, "header\nYour code [4821] thanks" fills the field with "4821". Any other
            // line count leaves parts null, and the resulting NullPointerException is caught, so
            // the field is left untouched. The caught exception is the only path for that case.
            try {
                String parts[] = null;
                String lines[] = smsContent.split("\n");
                if (lines.length == 2) {
                    parts = lines[1].split("\\[");
                }
                if (parts.length == 2) {
                    parts = parts[1].split("]");
                }
                if (parts.length == 2) {
                    auth_input.setText(parts[0]);
                }
            } catch (NullPointerException e) {
            }
        }
    };

	/**
	 * Call
	 */
    public final class CallRequestTask extends AsyncTask<String, Integer, String> {
        public final A1uthSMS host = A1uthSMS.this;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Stored in the outer field so that onPostExecute can dismiss it; both tasks share
            // this one field.
            progressDialog = ProgressDialog2.show(A1uthSMS.this);
        }

        @Override
        public final String doInBackground(String... args) {
            HashMap<String, String> data = new HashMap<>();
            // The number is read when the background work runs, so the request carries whatever
            // the field holds at that moment.
            data.put("auth_phone", phone_input.getText().toString().trim());
            data.put("user_sno", ChatHelper.getMemberString(instance, "user_sno"));
            data.put("user_uuid", ChatHelper.getMemberString(instance, "user_uuid"));
            data.put("user_device", "A");
            // ApiClient.buildUrl is given the same map that is later posted as the body. The host
            // from ChatHelper.getUrl with key app1, followed by the endpoint path, is appended to
            // its result.
            String url = ApiClient.buildUrl(data, "user_app", "IS5")
                    .append(ChatHelper.getUrl(instance, "app1")).append("/chat/auth_sms_call.php")
                    .toString();

            // response, resultCode and resultMessage are fields shared with AuthSubmitTask. A null response
            // means no usable response. If a key is missing, the JSONException leaves the earlier
            // values in place.
            response = HttpUtil.post(url, data);
            if (response != null) {
                try {
                    resultCode = response.getInt("success");                            // success
                    resultMessage = response.getString("message");                        // message
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(String result) {
            if (progressDialog != null)
                progressDialog.dismiss();
            // A null response means the post gave nothing usable, so a connection toast replaces
            // any dialog and no countdown starts.
            if (response == null) {
                ChatHelper.showToastMessage(A1uthSMS.this, getString(R.string.internet_nogood));
                return;
            }
            if (resultCode == 1) {
                // The dialog cannot be cancelled, so it closes only through the confirm button and
                // its listener.
                new AlertDialog.Builder(A1uthSMS.this).setTitle(R.string.infor).setMessage(resultMessage).setCancelable(false).setPositiveButton(R.string.confirm, new AuthSmsShowFieldListener(this)).show();

                // Removing any queued tick before posting keeps exactly one countdown loop. Two
                // loops would decrement secondsLeft twice per second.
                secondsLeft = 120;
                handler.removeCallbacks(countdown);
                handler.post(countdown);

                // Set after the countdown starts, so the code watcher can enable submit on the
                // next edit.
                codeSent = true;
            } else {
                // Any other resultCode shows the server message and leaves the countdown and
                // codeSent as they are.
                new AlertDialog.Builder(A1uthSMS.this).setTitle(R.string.infor).setMessage(resultMessage).setPositiveButton(R.string.confirm, new SkipDialogClickListener()).show();

            }
        }
    }

	/**
	 * Authentication
	 */
    public final class AuthSubmitTask extends AsyncTask<String, Integer, String> {
        public final A1uthSMS host = A1uthSMS.this;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog2.show(A1uthSMS.this);
        }

        @Override
        public final String doInBackground(String... args) {
            HashMap<String, String> data = new HashMap<>();
            // The code and the number are sent together. The countdown keeps the number field
            // disabled, so while the timer runs the number cannot change from the one the code was
            // sent to.
            data.put("sms_auth", auth_input.getText().toString().trim());
            data.put("auth_phone", phone_input.getText().toString().trim());
            data.put("user_sno", ChatHelper.getMemberString(instance, "user_sno"));
            data.put("user_uuid", ChatHelper.getMemberString(instance, "user_uuid"));
            data.put("user_device", "A");
            String url = ApiClient.buildUrl(data, "user_app", "IS5")
                    .append(ChatHelper.getUrl(instance, "app1")).append("/chat/auth_sms_auth.php")
                    .toString();

            response = HttpUtil.post(url, data);
            if (response != null) {
                try {
                    resultCode = response.getInt("success");                            // success
                    resultMessage = response.getString("message");                        // message
                    user_auth = response.getString("user_auth");
                    flag_simsa = response.getInt("flag_simsa");

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply missing a key is no usable reply, whatever the call left in resultCode.
                    response = null;
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(String result) {
            if (progressDialog != null)
                progressDialog.dismiss();
            if (response == null) {
                ChatHelper.showToastMessage(A1uthSMS.this, getString(R.string.internet_nogood));
                return;
            }
            // This runs before the success check, so the stored id and cleared member prefs apply
            // whatever resultCode is. For example, user_auth "abc" stores dv_id "IS5-abc". commit
            // writes synchronously.
            if (flag_simsa == 99) {
                String dv_id = "IS5" + "-" + user_auth;
                SharedPreferences.Editor editor = instance.getSharedPreferences("dv_id.xml", MODE_PRIVATE).edit();
                editor.putString("dv_id", dv_id);
                editor.commit();
                ChatHelper.clearMemberPrefs(instance);
            }
            if (resultCode == 1) {                            // success
                // Marks the member as verified in the saved member data before the dialog is
                // shown; that dialog cannot be cancelled either.
                ChatHelper.saveMemberString(instance, "user_auth_age", "Y");
                new AlertDialog.Builder(A1uthSMS.this).setTitle(R.string.infor).setMessage(resultMessage).setCancelable(false).setPositiveButton(R.string.confirm, new AuthSmsStartListener(this)).show();
            } else {
                // A failed check keeps the current countdown and the code row, so the user can
                // correct the code and submit again.
                new AlertDialog.Builder(A1uthSMS.this).setTitle(R.string.str_cash_fail).setMessage(resultMessage).setPositiveButton(R.string.confirm, new ConfirmDialogClickListener()).show();
            }
        }
    }

	/**
	 * Time Program
	 */

    public final Runnable countdown = new Runnable() {
        // Each tick decrements secondsLeft and reschedules itself one second later, so 120 gives
        // about two minutes. At zero it calls resetAuthState instead of rescheduling.
        public void run() {
            // With secondsLeft at 75, a tick lowers it to 74 and formats Date(74000) as 1 followed
            // by str_m, then 14 followed by str_s, below the str_period text.
            if (secondsLeft > 0) {
                secondsLeft--;
                Date date = new Date(secondsLeft * 1000L);
                SimpleDateFormat sdf = new SimpleDateFormat("m" + getResources().getString(R.string.str_m) + " ss" + getResources().getString(R.string.str_s));
                // Using UTC keeps the epoch-based Date from being shifted by the device's zone
                // offset; a zone whose offset is not a whole number of hours would otherwise
                // change the minutes shown.
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                String formattedTime = sdf.format(date);
                progress_time.setText(getResources().getString(R.string.str_period) + "\n" + formattedTime);
                // Hiding the call button and disabling the number field on every tick keeps them
                // that way until resetAuthState restores them.
                call_btn.setVisibility(View.GONE);
                phone_input.setEnabled(false);
                handler.postDelayed(this, 1000);
            } else {
                resetAuthState(A1uthSMS.this);
            }
        }
    };

    /**
     * Created while the activity is constructed on the main thread, so it posts to the main looper
     * and each tick can update views.
     */
    public final Handler handler = new Handler();

}
