/*
 * Lets the member report another user from a chat, with a reason picked from radio buttons or
 * typed, and sends the report to the server in the background. Radio clicks set reportCode and
 * show or hide the text box. SubmitClickListener works out reportReason and asks for confirmation,
 * and ConfirmReportListener then starts SubmitReportTask with the target, reason and code. The
 * task fills the response, successCode and resultMessage fields, which onPostExecute reads on the
 * UI thread to show an error or close the screen.
 */
package com.ellerex.chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.util.ChatHelper;
import app.chat.util.HttpUtil;
import app.chat.util.ProgressDialog2;
import api.ApiClient;
import base.BaseActivity;
import com.ellerex.M1ainActivity;
import com.ellerex.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PoliceReportActivity extends BaseActivity {
    
    /**
     * Static handle on the latest instance, used by the task and dialogs as a Context; it keeps
     * pointing at this activity until onDestroy releases it, unless a newer one has taken it.
     */
    public static PoliceReportActivity currentInstance;
    /**
     * Set to "B" in onCreate and changed by the radio listeners; "" marks a typed reason.
     */
    public String reportCode = "";
    public String reportReason = "";
    public String targetUserSno, userName;
    /** The chat room the report comes from ("" from the talk list). */
    public String bangSno;
    /**
     * Written in doInBackground and read in onPostExecute, where null means no usable reply.
     */
    public JSONObject response;
    public int successCode;
    public String resultMessage;
    public ProgressDialog2 loadingDialog;
    public EditText contentEdit;
    public Button submitButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.police_report);

        TextView mTxtMainTitle = (TextView)findViewById(R.id.txt_page_title);
        mTxtMainTitle.setText(R.string.title_singo);
        
        final RelativeLayout backBt = (RelativeLayout)findViewById(R.id.lay_back);
        backBt.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // Must be set before any dialog is shown, since the task and the dialogs use it as their
        // Context.
        currentInstance = this;
        Intent intent = getIntent();
        userName = intent.getStringExtra("user_name");
        targetUserSno = intent.getStringExtra("user_sno2");
        bangSno = intent.getStringExtra("bang_sno");

        contentEdit = findViewById(R.id.txt_contents);
        EditText editName = findViewById(R.id.txtName);
        editName.setText(getString(R.string.nick_name)+" : "+userName);

        submitButton = (Button) findViewById(R.id.bt_submit);
        // This is the code sent when no radio button is clicked before submitting.
        reportCode = "B";

        RadioButton optionA = findViewById(R.id.rdo1);
        RadioButton optionB = findViewById(R.id.rdo2);
        RadioButton optionC = findViewById(R.id.rdo3);
        RadioButton optionD = findViewById(R.id.rdo4);
        RadioButton optionE = findViewById(R.id.rdo5);
        RadioButton optionF = findViewById(R.id.rdo6);
        RadioButton otherOption = findViewById(R.id.rdo99);

        // Each fixed choice stores its letter and hides the text box; only otherOption shows the
        // box and clears the code.
        optionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportCode = "A";
                contentEdit.setVisibility(View.GONE);
            }
        });
        optionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportCode = "B";
                contentEdit.setVisibility(View.GONE);
            }
        });
        optionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportCode = "C";
                contentEdit.setVisibility(View.GONE);
            }
        });
        optionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportCode = "D";
                contentEdit.setVisibility(View.GONE);
            }
        });
        optionE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportCode = "E";
                contentEdit.setVisibility(View.GONE);
            }
        });
        optionF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportCode = "F";
                contentEdit.setVisibility(View.GONE);
                
            }
        });
        otherOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty code marks a typed reason; the text itself is checked and read on
                // submit.
                reportCode = "";
                contentEdit.setVisibility(View.VISIBLE);
                contentEdit.requestFocus();
            }
        });        

        submitButton.setOnClickListener(new SubmitClickListener(this, otherOption, optionA, optionB, optionC, optionD, optionE, optionF));
    }

    @Override
    public final void onResume() {
        super.onResume();
        M1ainActivity.resumePending = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        M1ainActivity.resumePending = false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dropping the handle lets the destroyed activity be collected.
        if (currentInstance == this) {
            currentInstance = null;
        }
    }

    /**
     * Sends one report. Its params are the target user number, the reason text and the code, in
     * that order, and results pass through fields because the return value is always null.
     */
    public final class SubmitReportTask extends AsyncTask<String, Void, String> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Covers the screen with a progress dialog until onPostExecute dismisses it.
            loadingDialog = ProgressDialog2.show(currentInstance);
        }

        @Override
        public final String doInBackground(String... params) {
            // The reporting member's own number and uuid come from the stored member data.
            String userSno = ChatHelper.getMemberString(PoliceReportActivity.this, "user_sno");
            String userUuid = ChatHelper.getMemberString(PoliceReportActivity.this, "user_uuid");
            HashMap<String, String> param = new HashMap<>();
            param.put("user_sno", userSno);
            param.put("user_uuid", userUuid);
            param.put("user_sno2", params[0]);
            // poli_chat "Y" and poli_page "C" are sent unchanged with each report, along with the
            // room taken from bangSno.
            param.put("poli_chat","Y");
            param.put("content", params[1]);
            param.put("poli_code", params[2]);
            param.put("poli_page","C");
            param.put("bang_sno", bangSno);

            StringBuilder url = ApiClient.buildBaseUrl(param,"user_device","A","user_app_code","IS5");
            // The full URL joins the base built from the parameters, the "app2" address from
            // ChatHelper and the report script path.
            response = HttpUtil.request(url.append(ChatHelper.getUrl(PoliceReportActivity.this, "app2")).append("/chat/police_report.php").toString(), param);
            if (response != null) {
                try {
                    // A reply without a readable success and message counts as no reply, so no
                    // earlier attempt's code or text is used.
                    successCode = response.getInt("success");
                    resultMessage = response.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                    response = null;
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(String result) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Null covers both a missing and an unreadable reply, so in either case the member
            // sees the connection toast.
            if (response == null) {
                ChatHelper.showToastMessage(PoliceReportActivity.this, getString(R.string.internet_nogood));
            } else {
                // A success of 0 keeps the screen open with the server message; any other value
                // shows the message and closes the screen.
                if (successCode == 0) {
                    new AlertDialog.Builder(currentInstance)
                            .setTitle(R.string.fail)
                            .setMessage(resultMessage)
                            .setPositiveButton(R.string.confirm, new DismissDialogClickListener())
                            .show();

                } else {
                    ChatHelper.showToast(PoliceReportActivity.this, resultMessage);
                    finish();
                }
            }
        }
    }
}
