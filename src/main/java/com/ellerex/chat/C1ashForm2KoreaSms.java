/*
 * Walks the user through phone verification for a cash request. A trimmed phone number of at least
 * ten characters enables the call button. Its SmsSendTask posts the number and, on success, starts
 * a 120-second countdown on that button and sets authSent. Once authSent is set and the code has
 * at least four characters, the auth button runs SmsAuthTask, which sends the code, the phone and
 * the cash_sno extra from the starting intent. Both tasks write their reply into the shared
 * response, message and resultCode fields in the background and read them back in onPostExecute.
 */
package com.ellerex.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.ellerex.M1ainActivity;
import com.ellerex.R;

import base.BaseActivity;

import app.chat.util.ChatHelper;
import app.chat.util.DeviceId;
import app.chat.util.HttpUtil;
import app.chat.util.ProgressDialog2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class C1ashForm2KoreaSms extends BaseActivity
{

    public static C1ashForm2KoreaSms instance;
    /**
     * The cash_sno extra from the starting intent, or an empty string when it is absent.
     */
    public String cashSno;
    public EditText phoneEdit, authEdit;
    public Button callButton, authButton;
    public LinearLayout authLayout;
    public LinearLayout saveLayout;
    /**
     * Set only after a successful send; together with the code length it gates the auth button.
     */
    public Boolean authSent = false;
    public ProgressDialog2 loadingDialog;
    /**
     * Shared by both tasks, so it holds whichever reply came last; null means no usable reply.
     */
    public JSONObject response;
    public String message;
    public int resultCode;
    /**
     * Built with the activity on the main thread, so the countdown ticks run on the UI thread and
     * may update the call button.
     */
    public final Handler handler = new Handler();
    /**
     * Seconds left before a resend; a successful send sets it to 120.
     */
    public int countdown;

    @Override
    public void onBackPressed()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(C1ashForm2KoreaSms.this);
        builder.setTitle(R.string.confirm);
        builder.setMessage(R.string.info_input_out);
        // Only the exit button leaves the form. The other button's listener does nothing, so the
        // dialog closes and the user stays.
        builder.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setNegativeButton(R.string.gogo, new DismissDialogListener());
        builder.show();
    }


    public class SmsSendTask extends AsyncTask<String, String, String>
    {
        public final C1ashForm2KoreaSms form = C1ashForm2KoreaSms.this;

        @Override
        public String doInBackground(String[] params) {
            HashMap<String, String> requestParams = new HashMap<>();
            // The phone text is trimmed before sending, matching the length check in
            // updateButtons.
            requestParams.put("auth_phone", phoneEdit.getText().toString().trim());
            requestParams.put("user_sno", ChatHelper.getMemberString(instance, "user_sno"));
            new DeviceId(instance);
            requestParams.put("user_uuid", DeviceId.deviceId.toString());
            requestParams.put("user_device", "A");
            requestParams.put("user_app_code", "IS5");
            C1ashForm2KoreaSms.this.response = HttpUtil.requestJson(ChatHelper.getUrl(instance, "app2") + "/chat/cash_form_korea_sms.php", requestParams);
            if (response != null) {
                try {
                            // If success is missing, message is not read and both fields keep the
                            // previous reply's values.
                            resultCode = response.getInt("success");
                            message = response.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }


        @Override
        public void onPostExecute(String result)
        {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            if (response == null) {
                ChatHelper.showToastMessage(C1ashForm2KoreaSms.this, getString(R.string.internet_nogood));
            } else if (resultCode == 1) {
                // Not cancelable, so the user must press the button, whose listener receives this
                // task.
                new AlertDialog.Builder(C1ashForm2KoreaSms.this).setTitle(R.string.infor).setMessage(message).setCancelable(false).setPositiveButton(R.string.confirm, new ShowFieldsOnClick(this)).show();
                // The first tick decrements before formatting, so 120 shows at once as 1 minute 59
                // seconds.
                countdown = 120;
                // Dropping any pending tick first stops a resend from running two countdown
                // chains, each decrementing, which would count down twice per second.
                handler.removeCallbacks(countdownTask);
                handler.post(countdownTask);
                // The auth button checks this only when updateButtons next runs, which is on the
                // next edit to either field.
                authSent = true;
            } else {
                // A failed send shows the server message and leaves authSent as it was.
                new AlertDialog.Builder(C1ashForm2KoreaSms.this).setTitle(R.string.infor).setMessage(message).setPositiveButton(R.string.confirm, new NoOpDialogClickD()).show();
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog = ProgressDialog2.show(C1ashForm2KoreaSms.this);
        }
    }


    public class SmsAuthTask extends AsyncTask<String, String, String>
    {
        public final C1ashForm2KoreaSms form = C1ashForm2KoreaSms.this;

        @Override
        public String doInBackground(String[] params) {
            HashMap<String, String> requestParams = new HashMap<>();
            // Sent with the code, the phone and the member fields; it is an empty string when the
            // intent had no cash_sno.
            requestParams.put("cash_sno", cashSno);
            requestParams.put("sms_auth", authEdit.getText().toString().trim());
            requestParams.put("auth_phone", phoneEdit.getText().toString().trim());
            requestParams.put("user_sno", ChatHelper.getMemberString(instance, "user_sno"));
            new DeviceId(instance);
            requestParams.put("user_uuid", DeviceId.deviceId.toString());
            requestParams.put("user_device", "A");
            requestParams.put("user_app_code", "IS5");
            C1ashForm2KoreaSms.this.response = HttpUtil.requestJson(ChatHelper.getUrl(instance, "app2") + "/chat/cash_form_korea_auth.php", requestParams);

            if (response != null) {
                try {
                            resultCode = response.getInt("success");
                            message = response.getString("message");

                            response.getString("user_auth");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply missing a key is no usable reply, whatever the send left in resultCode.
                    response = null;
                }
            }
            return null;
        }


        @Override
        public void onPostExecute(String result)
        {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Covers both a failed request and a reply with a missing key.
            if (response == null) {
                ChatHelper.showToastMessage(C1ashForm2KoreaSms.this, getString(R.string.internet_nogood));
            } else {
                AlertDialog.Builder alert;
                DialogInterface.OnClickListener onClickListener;
                // Success shows a non-cancelable dialog whose listener receives this task; failure
                // shows the server message under the failure title.
                if (resultCode == 1) {
                    alert = new AlertDialog.Builder(C1ashForm2KoreaSms.this).setTitle(R.string.str_cash_ok).setMessage(message).setCancelable(false);
                    onClickListener = new StoreReviewClick(this);
                } else {
                    alert = new AlertDialog.Builder(C1ashForm2KoreaSms.this).setTitle(R.string.str_cash_fail).setMessage(message);
                    onClickListener = new NoOpDialogClickA();
                }
                alert.setPositiveButton(R.string.confirm, onClickListener).show();

            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog = ProgressDialog2.show(C1ashForm2KoreaSms.this);
        }
    }

    // Counts down the SMS resend period once per second on the call button
    public final Runnable countdownTask = new Runnable() {
        public void run() {
            // Each tick takes one second off and reschedules itself; at zero it stops and the
            // button offers a resend.
            if (countdown > 0) {
                countdown--;
                // Treats the seconds as epoch time formatted in UTC; for example 95 becomes 1 minute
                // 35 seconds.
                Date date = new Date((long) (countdown * 1000));
                SimpleDateFormat timeFormat = new SimpleDateFormat("m" + getResources().getString(R.string.str_m) + " ss" + getResources().getString(R.string.str_s));
                timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                callButton.setText(getResources().getString(R.string.str_period) + " : " + timeFormat.format(date));
                // Schedules the next tick one second later.
                handler.postDelayed(this, 1000);
            } else {
                callButton.setText(R.string.str_resend);
                // Drops any tick still pending.
                handler.removeCallbacks(countdownTask);
            }
        }
    };

    public void updateButtons()
    {
        // More than nine trimmed characters are needed. So 010123456, with nine, keeps the button
        // off, and 0101234567 enables it.
        if (phoneEdit.getText().toString().trim().length() > 9) {
            callButton.setEnabled(true);
        } else {
            callButton.setEnabled(false);
        }
        // The code must be longer than three characters and a send must have succeeded; when both
        // hold, the keyboard is also hidden.
        if (authEdit.getText().toString().trim().length() > 3 && authSent) {
            authButton.setEnabled(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(authEdit.getWindowToken(), 0);
        } else {
            authButton.setEnabled(false);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cash_form_sms);
        TextView txt_page_title = (TextView)findViewById(R.id.txt_page_title);
        txt_page_title.setText(R.string.str_request2);
        RelativeLayout layBack = (RelativeLayout) findViewById(R.id.lay_back);
        layBack.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Static handle through which the tasks read the member string and device id; it is set
        // before any button can start a task.
        instance = this;


        cashSno = getIntent().getStringExtra("cash_sno");

        // Keeps cashSno a string, so SmsAuthTask always has a value to put.
        if (cashSno == null)
        {
            cashSno = "";
        }

        TextView txtAlert = (TextView) findViewById(R.id.txtAlert);

        // Notice text rendered from an HTML string resource.
        txtAlert.setText(Html.fromHtml(getResources().getString(R.string.str_cash_info)));
        phoneEdit = (EditText) findViewById(R.id.edtCall);
        authEdit = (EditText) findViewById(R.id.edtAuth);
        callButton = (Button) findViewById(R.id.btnCall);
        authButton = (Button) findViewById(R.id.btnAuth);
        authLayout = (LinearLayout) findViewById(R.id.layAuth);
        saveLayout = (LinearLayout) findViewById(R.id.laySave);
        callButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // An empty phone gets a notice and puts focus back on the field instead of sending
                // a request.
                if (phoneEdit.getText().toString().trim().length() == 0) {
                    new AlertDialog.Builder(instance).setTitle(R.string.infor).setMessage(R.string.str_real_phone).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            phoneEdit.requestFocus();
                        }
                    }).show();
                } else {
                    new SmsSendTask().execute(new String[0]);
                }
            }
        });
       authButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // The same check for the code field before SmsAuthTask runs.
                if (authEdit.getText().toString().trim().length() == 0) {
                    new AlertDialog.Builder(instance).setTitle(R.string.infor).setMessage(R.string.str_input_auth).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            authEdit.requestFocus();
                        }
                    }).show();
                } else {
                    new SmsAuthTask().execute(new String[0]);
                }
            }
        });
        // One watcher serves both fields, so any edit re-checks both buttons.
        TextWatcher textWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                updateButtons();
            }
        };
        authEdit.addTextChangedListener(textWatcher);
        phoneEdit.addTextChangedListener(textWatcher);
        // Sets both buttons' starting state before any typing; with empty fields both are off.
        updateButtons();
        
    }


    @Override
    public void onDestroy()
    {
        // Stops the countdown so no tick runs against this screen after it is destroyed.
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }
    

    @Override
    public void onPause()
    {
        super.onPause();
        // Cleared while this form is not in front; onResume sets it again.
        M1ainActivity.resumePending = false;
    }



    @Override
    public void onResume()
    {
        super.onResume();
        M1ainActivity.resumePending = true;
    }


}
