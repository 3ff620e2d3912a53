/*
 * Shows one profile form that either signs up a new member or edits an existing one, depending on
 * whether the member store already holds a user_name. onCreate wires the views and fills the
 * spinners. It then starts ProfileLoadTask for a saved member or ProfileCheckTask for a new one.
 * Both save buttons run validateAndSave, which checks the inputs in a fixed order and starts
 * ProfileSaveTask. The three AsyncTask inner classes share the activity's response, resultCode,
 * message and progressDialog fields: they write them in doInBackground and read them in
 * onPostExecute. Photo choice goes through choosePhoto and comes back in onActivityResult.
 */
package com.ellerex.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ellerex.M1ainActivity;
import com.ellerex.R;
import com.ellerex.S1tartActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import base.AgeRequiredListener;
import base.BaseActivity;
import base.GpsRequiredListener;
import base.NicknameLengthListener;
import base.NicknameRequiredListener;
import base.PhotoOptionListener;
import base.PrivacyRequiredListener;
import base.SexRequiredListener;
import base.SubjectRequiredListener;
import base.TermsRequiredListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.chat.util.ChatHelper;
import app.chat.util.DeviceId;
import app.chat.util.HttpUtil;
import app.chat.util.ImageBorderTransform;
import app.chat.util.ProgressDialog2;
import app.chat.util.SpinnerAdapter;

public class P1rofile2Ac extends BaseActivity {
    /**
     * Points at the most recently created instance. The static methods and the tasks build dialogs
     * and read member data through it.
     */
    public static P1rofile2Ac activeInstance;

    /**
     * Trimmed nickname that validateAndSave fills just before ProfileSaveTask sends it as
     * user_name.
     */
    public String nickname;
    /**
     * Stored user_sex, read only in edit mode to preset the radios; gender below is what a save
     * sends.
     */
    public String sex;
    /**
     * Set to "M" or "F" from the radios in validateAndSave and sent as user_sex.
     */
    public String gender;
    /**
     * Text of the selected spinner items, copied in validateAndSave and sent by ProfileSaveTask.
     */
    public String subject, age;
    public EditText nameEdit;
    public RadioButton maleRadio;
    public RadioButton femaleRadio;
    public Spinner subjectSpinner, ageSpinner;
    public Button saveButton;

    public ImageView photoView;
    public TextView pendingText;

    /**
     * Value sent as talk_image. It is empty when there is no photo. Otherwise it holds the
     * picker's photo_image extra or the user_only value loaded from the server.
     */
    public String photoUrl;
    /**
     * True once a real photo is shown; choosePhoto uses it to pick between the option list and
     * opening the picker directly.
     */
    public Boolean hasPhoto;

    /**
     * Shared by all three tasks: each shows it in onPreExecute and dismisses it in onPostExecute,
     * and onDestroy dismisses it if it is still set.
     */
    public ProgressDialog2 progressDialog;
    /**
     * Written by whichever task last ran doInBackground and read by its onPostExecute. A null
     * value means the request returned nothing. resultCode and message keep their earlier values
     * when a response lacks those keys.
     */
    public JSONObject response;
    public int resultCode;
    public String message;
    /**
     * Decides two things: whether the agreement boxes are validated, and which task onCreate
     * starts.
     */
    public Boolean registered = false;

    public CheckBox termsCheck, privacyCheck, gpsCheck;
    public TextView termsText, privacyText, gpsText;

    public LinearLayout infoLayout;
    public LinearLayout termLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.profile);
        // Must be set before any task or dialog below runs, since they build on activeInstance.
        activeInstance = this;
        // Start with no photo; the load task or the picker result replaces these.
        photoUrl = "";
        hasPhoto = false;
        // An empty stored user_name means no profile has been saved yet, so the screen runs in
        // sign-up mode.
        registered = !ChatHelper.getMemberString(P1rofile2Ac.this, "user_name").equals("");

        TextView txtTitle = findViewById(R.id.txt_page_title);
        txtTitle.setText(R.string.profile);

        RelativeLayout layBack = findViewById(R.id.lay_back);
        layBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Button btnRight = findViewById(R.id.btnRight);
        btnRight.setText(R.string.save);
        btnRight.setVisibility(View.VISIBLE);
        // The title bar button and the form's own save button run the same validation.
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { validateAndSave(P1rofile2Ac.this);
            }
        });

        termLayout = findViewById(R.id.layTerm);
        infoLayout = findViewById(R.id.layInfo);
        nameEdit = findViewById(R.id.edtName);
        saveButton = findViewById(R.id.btnSave);

        maleRadio = findViewById(R.id.radioSexM);
        femaleRadio = findViewById(R.id.radioSexF);
        photoView = findViewById(R.id.user_photo);
        pendingText = findViewById(R.id.txtName2);

        ImageButton btnProfileEdit =  findViewById(R.id.btnEdit);
        // The edit button and a tap on the photo both pass hasPhoto as it is at click time, not at
        // setup time.
        btnProfileEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choosePhoto(P1rofile2Ac.this, hasPhoto);
            }
        });

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choosePhoto(P1rofile2Ac.this, hasPhoto);
            }
        });

        termsCheck = findViewById(R.id.chkTerms);
        termsText = findViewById(R.id.txtTerms);
        privacyCheck = findViewById(R.id.chkPrivacy);
        privacyText = findViewById(R.id.txtPrivacy);
        gpsCheck = findViewById(R.id.chkGps);
        gpsText = findViewById(R.id.txtGps);

        // Each agreement label renders HTML from a string resource and opens T1erms2Ac with an
        // index extra: 0 for terms, 1 for privacy, 2 for gps.
        termsText.setText(Html.fromHtml(getString(R.string.agree_service)));
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(P1rofile2Ac.this, T1erms2Ac.class);
                intent.putExtra("index",0);
                startActivity(intent);
            }
        });

        privacyText.setText(Html.fromHtml(getString(R.string.agree_private)));
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(P1rofile2Ac.this, T1erms2Ac.class);
                intent.putExtra("index",1);
                startActivity(intent);
            }
        });

        gpsText.setText(Html.fromHtml(getString(R.string.agree_gps)));
        gpsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(P1rofile2Ac.this, T1erms2Ac.class);
                intent.putExtra("index",2);
                startActivity(intent);
            }
        });

        SpinnerAdapter subjectAdapter;

        // Position 0 is the join_select placeholder, followed by 17 subject labels.
        // validateAndSave treats a selection whose text equals position 0 as no choice.
        subjectAdapter = new SpinnerAdapter(this);
        subjectAdapter.add(getString(R.string.join_select));
        subjectAdapter.add(getString(R.string.join_2));
        subjectAdapter.add(getString(R.string.join_3));
        subjectAdapter.add(getString(R.string.join_4));
        subjectAdapter.add(getString(R.string.join_5));
        subjectAdapter.add(getString(R.string.join_6));
        subjectAdapter.add(getString(R.string.join_7));
        subjectAdapter.add(getString(R.string.join_8));
        subjectAdapter.add(getString(R.string.join_9));
        subjectAdapter.add(getString(R.string.join_10));
        subjectAdapter.add(getString(R.string.join_11));
        subjectAdapter.add(getString(R.string.join_13));
        subjectAdapter.add(getString(R.string.join_14));
        subjectAdapter.add(getString(R.string.join_15));
        subjectAdapter.add(getString(R.string.join_16));
        subjectAdapter.add(getString(R.string.join_17));
        subjectAdapter.add(getString(R.string.join_18));
        subjectAdapter.add(getString(R.string.join_19));

        subjectSpinner = (Spinner) findViewById(R.id.spn_subject);
        subjectSpinner.setAdapter(subjectAdapter);

        SpinnerAdapter ageAdapter;
        // The same placeholder sits at position 0, then the ages 20 through 70. The bound 71 is
        // exclusive, so position 1 is "20" and position 51 is "70".
        ageAdapter = new SpinnerAdapter(this);
        ageAdapter.add(getString(R.string.join_select));
        int i;
        for (i = 20; i < 71; i++) {
            ageAdapter.add(Integer.toString(i));
        }

        ageSpinner = (Spinner) findViewById(R.id.spn_age);
        ageSpinner.setAdapter(ageAdapter);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndSave(P1rofile2Ac.this);
            }
        });

        // Edit mode: the stored sex is applied to the radios and kept fixed.
        if (registered) {
            infoLayout.setVisibility(View.VISIBLE);
            sex = ChatHelper.getMemberString(activeInstance,"user_sex");
            selectSex();
            // Tapping either radio re-applies the stored sex through selectSex and shows a toast,
            // so a saved profile's sex cannot be changed here.
            maleRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectSex();
                    ChatHelper.showToastMessage(P1rofile2Ac.this,getString(R.string.join_sex_old));
                }
            });

            femaleRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectSex();
                    ChatHelper.showToastMessage(P1rofile2Ac.this,getString(R.string.join_sex_old));
                }
            });

            // Fills the form from the server; name, spinners and photo are replaced in
            // onPostExecute.
            new ProfileLoadTask().execute(new String[0]);

        } else {
            // Sign-up mode shows the agreement boxes, a default photo and a preselected male
            // radio, then runs ProfileCheckTask.
            termLayout.setVisibility(View.VISIBLE);

            showDefaultPhoto();
            maleRadio.setChecked(true);
            new ProfileCheckTask().execute(new String[0]);
        }
    }

    /**
     * Stops at the first failed check and shows one alert for it. The order is sex, empty
     * nickname, nickname length, age, subject, then (for sign-up only) terms, privacy and gps.
     * Only when every check passes does it fill gender and nickname and start ProfileSaveTask.
     * Dialogs are built on activeInstance while the values come from activity.
     */
    public static void validateAndSave(P1rofile2Ac activity) {
        AlertDialog.Builder alert;
        if (!activity.maleRadio.isChecked() && !activity.femaleRadio.isChecked()) {
            alert = new AlertDialog.Builder(activeInstance);
            alert.setTitle(R.string.infor).setMessage(R.string.select_sex).setPositiveButton(R.string.confirm, new SexRequiredListener(activity)).show();
        } else if (activity.nameEdit.getText().toString().trim().length() == 0) {
            new AlertDialog.Builder(activeInstance).setTitle(R.string.infor).setMessage(R.string.join_nick).setPositiveButton(R.string.confirm, new NicknameRequiredListener(activity)).show();
        } else if (activity.nameEdit.getText().toString().trim().length() < 2 || activity.nameEdit.getText().toString().trim().length() > 15) {
            new AlertDialog.Builder(activeInstance).setTitle(R.string.infor).setMessage(R.string.join_215).setPositiveButton(R.string.confirm, new NicknameLengthListener(activity)).show();
        } else {
            // The selected item is compared as text with item 0, so the placeholder is recognised
            // by its label rather than its position.
            activity.age = String.valueOf(activity.ageSpinner.getSelectedItem());
            if (String.valueOf(activity.ageSpinner.getItemAtPosition(0)).equals(activity.age)) {
                new AlertDialog.Builder(activeInstance).setTitle(R.string.infor).setMessage(R.string.join_age).setPositiveButton(R.string.confirm, new AgeRequiredListener(activity)).show();
            } else {
                activity.subject = String.valueOf(activity.subjectSpinner.getSelectedItem());
                if (String.valueOf(activity.subjectSpinner.getItemAtPosition(0)).equals(activity.subject)) {
                    new AlertDialog.Builder(activeInstance).setTitle(R.string.infor).setMessage(R.string.join_subject).setPositiveButton(R.string.confirm, new SubjectRequiredListener(activity)).show();
                } else {
                    // Each agreement failure returns early, so at most one alert appears per save
                    // attempt.
                    if (!activity.registered) {
                        if (!activity.termsCheck.isChecked()) {
                            alert = new AlertDialog.Builder(activeInstance);
                            alert.setTitle(R.string.infor).setMessage(R.string.join_a_terms).setPositiveButton(R.string.confirm, new TermsRequiredListener(activity)).show();
                            return;
                        }
                        if (!activity.privacyCheck.isChecked()) {
                            alert = new AlertDialog.Builder(activeInstance);
                            alert.setTitle(R.string.infor).setMessage(R.string.join_a_private).setPositiveButton(R.string.confirm, new PrivacyRequiredListener(activity)).show();
                            return;
                        }
                        if (!activity.gpsCheck.isChecked()) {
                            alert = new AlertDialog.Builder(activeInstance);
                            alert.setTitle(R.string.infor).setMessage(R.string.join_a_gps).setPositiveButton(R.string.confirm, new GpsRequiredListener(activity)).show();
                            return;
                        }
                    }
                    activity.gender = "";
                    // An unchecked male radio means female here, because the first check already
                    // required one of the two to be checked.
                    activity.gender = (activity.maleRadio.isChecked()) ? "M" : "F";
                    activity.nickname = activity.nameEdit.getText().toString().trim();
                    // The task is created on activity, so its onPostExecute works with that
                    // instance's fields.
                    activity.new ProfileSaveTask().execute(new String[0]);
                }
            }
        }
    }

    /**
     * Any value other than "F", including an empty one, checks the male radio.
     */
    public final void selectSex() {
        if (sex.equals("F")) {
            femaleRadio.setChecked(true);
        } else {
            maleRadio.setChecked(true);
        }
    }

    /**
     * With a photo, shows a two-item list handled by PhotoOptionListener: album at index 0, delete
     * at index 1. Without one, opens P1hoto2Manager directly under request code 472, which
     * onActivityResult matches.
     */
    public static void choosePhoto(P1rofile2Ac activity, Boolean hasPhoto) {
        if (hasPhoto) {
            CharSequence[] items;
            ArrayList<String> labels;
            labels = new ArrayList<String>();
            labels.add(activity.getString(R.string.photo_album_open));
            labels.add(activity.getString(R.string.del_photo));

            items = labels.toArray(new CharSequence[labels.size()]);
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setItems(items, new PhotoOptionListener(activity));

            dialog.show();
        } else {
            Intent intent = new Intent(activeInstance,P1hoto2Manager.class);
            activity.startActivityForResult(intent, 472);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        M1ainActivity.resumePending = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        M1ainActivity.resumePending = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 472:
                if (data != null) {

                        photoUrl = data.getStringExtra("photo_image");
                        hasPhoto = true;
                        // Uses the same 200 by 200 centre crop and border transform as
                        // showDefaultPhoto and the load task, so every photo source is drawn
                        // alike.
                        RequestCreator request = Picasso.get().load(data.getStringExtra("photo_url"));
                        request.resize(200, 200);
                        request.centerCrop();
                        request.transform(new ImageBorderTransform(0, 16, Color.parseColor("#46C97E")));
                        request.into(photoView);
                        break;
                }
                break;
            default:
                // Other request codes go to the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Loads a fixed placeholder image under the image base URL from ChatHelper.getUrl. It leaves
     * hasPhoto and photoUrl as they are, so callers reset them themselves.
     */
    public final void showDefaultPhoto() {
        RequestCreator request = Picasso.get().load(ChatHelper.getUrl(activeInstance, "image") + "/files/profile_no6.png");
        request.resize(200, 200);
        request.centerCrop();
        request.transform(new ImageBorderTransform(0, 16, Color.parseColor("#46C97E")));
        request.into(photoView);
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps a dialog shown by a running task from outliving this window.
        // Setting it to null makes the tasks' later null checks skip the dismiss.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // An empty stored user_sex means no profile has been saved, so leaving asks first. The
        // positive button finishes this screen and, when M1ainActivity.created is set, calls
        // M1ainActivity.finishActivity. The negative button's listener does nothing.
        String sex = ChatHelper.getMemberString(this, "user_sex");

        if (sex.equals("")) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(R.string.confirm);
            alertDialogBuilder.setMessage(R.string.join_info).setPositiveButton(R.string.join_end, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                    if (M1ainActivity.created) M1ainActivity.finishActivity();
                }
            }).setNegativeButton(R.string.join_ahead, new EmptyClickListener());
            alertDialogBuilder.show();
        } else {
            super.onBackPressed();
        }
    }

    // Saves the profile.
    public final class ProfileSaveTask extends AsyncTask {
        public final P1rofile2Ac host = P1rofile2Ac.this;

        /**
         * The server's join_new flag; "Y" opens S1tartActivity before this screen finishes after a
         * plain success.
         */
        public String joinNew;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the shared field so onPostExecute and onDestroy can dismiss it.
            progressDialog = ProgressDialog2.show(activeInstance);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // ad_no is sent as an empty string when the ad_adsync preferences hold none.
            SharedPreferences pref = activeInstance.getSharedPreferences("ad_adsync", Activity.MODE_PRIVATE);
            String adNo = pref.getString("ad_no", "");

            HashMap<String, String> nameValuePairs = new HashMap<String, String>();
            nameValuePairs.put("user_sno", ChatHelper.getMemberString(activeInstance,"user_sno"));
            nameValuePairs.put("user_uuid", ChatHelper.getMemberString(activeInstance,"user_uuid"));
            // Empty when no photo is set, so the server then receives an empty talk_image.
            nameValuePairs.put("talk_image", photoUrl);
            nameValuePairs.put("user_name", nickname);
            nameValuePairs.put("user_age", age);
            nameValuePairs.put("user_sex", gender);
            nameValuePairs.put("user_subject", subject);
            nameValuePairs.put("ad_no", adNo);
            nameValuePairs.put("user_device", "A");
            nameValuePairs.put("user_app_code", "IS5");

            String url = ChatHelper.getUrl(activeInstance, "app1") + "/chat/profile_save_s3.php";
            // A null response is left for onPostExecute, which reports it with a connection toast.
            response = HttpUtil.requestJson(url, nameValuePairs);
            if (response != null) {
                try {
                    // Keys are read in order; a missing one throws and skips the rest, leaving
                    // those fields at their earlier values.
                    resultCode = response.getInt("success");
                    message = response.getString("message");
                    joinNew = response.getString("join_new");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        protected void onPostExecute(Object result) {
            if (progressDialog != null) progressDialog.dismiss();
            // Cases are tried in this order: no response, result 4, any other non-zero result,
            // then 0.
            if (response == null) {
                ChatHelper.showToastMessage(P1rofile2Ac.this, getString(R.string.internet_nogood));
            } else if (resultCode == 4) {
                // Result 4 shows the server message in a dialog that cannot be cancelled;
                // ProfileCloseListener receives this task.
                new AlertDialog.Builder(activeInstance).setTitle(R.string.infor).setMessage(message).setCancelable(false).setPositiveButton(R.string.confirm, new ProfileCloseListener(this)).show();
            } else {
                try {
                    if (resultCode != 0) {
                        // A non-zero result carries the saved user object, copied key by key into
                        // the member store. user_point is stored as an int through saveUserPoint.
                        // A missing key stops the copy part way.
                        JSONObject userData = response.getJSONObject("user");
                        ChatHelper.saveMemberString(activeInstance, "user_sno", userData.getString("user_sno"));
                        ChatHelper.saveMemberString(activeInstance, "user_uuid", userData.getString("user_uuid"));
                        ChatHelper.saveMemberString(activeInstance, "user_name", userData.getString("user_name"));
                        ChatHelper.saveMemberString(activeInstance, "user_age", userData.getString("user_age"));
                        ChatHelper.saveMemberString(activeInstance, "user_sex", userData.getString("user_sex"));
                        ChatHelper.saveMemberString(activeInstance, "user_subject", userData.getString("user_subject"));
                        ChatHelper.saveMemberString(activeInstance, "user_push", userData.getString("user_push"));
                        ChatHelper.saveMemberString(activeInstance, "user_bell", userData.getString("user_bell"));
                        ChatHelper.saveMemberString(activeInstance, "user_vib", userData.getString("user_vib"));
                        ChatHelper.saveMemberString(activeInstance, "user_video", userData.getString("user_video"));
                        ChatHelper.saveMemberString(activeInstance, "user_asset_view", userData.getString("user_asset_view"));
                        ChatHelper.saveUserPoint(userData.getInt("user_point"), activeInstance);
                        ChatHelper.saveMemberString(activeInstance, "user_auth", userData.getString("user_auth"));

                        // Sets the app-wide member flag before the screen closes or the message
                        // dialog appears.
                        M1ainActivity.isMember = true;
                        // An empty message means a plain success: a toast, S1tartActivity when
                        // joinNew is "Y", then finish. A non-empty message is shown in a dialog
                        // that cannot be cancelled, and ProfileStartListener receives this task.
                        if (message.equals("")) {
                            ChatHelper.showToast(P1rofile2Ac.this, getString(R.string.join_ok));
                            if (joinNew.equals("Y")) {
                                Intent intent = new Intent(P1rofile2Ac.this, S1tartActivity.class);
                                startActivity(intent);
                            }

                            finish();


                        } else {
                            new AlertDialog.Builder(activeInstance).setTitle(R.string.infor).setMessage(message).setCancelable(false).setPositiveButton(R.string.confirm, new ProfileStartListener(this)).show();
                            return;
                        }
                    } else {
                        // Result 0 shows the server message, with HideDialogClickListener on its
                        // button.
                        new AlertDialog.Builder(activeInstance).setTitle(R.string.infor).setMessage(message).setPositiveButton(R.string.confirm, new HideDialogClickListener()).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Loads the member's profile into the form.
    public final class ProfileLoadTask extends AsyncTask {

        /**
         * The server's new_name value; when non-empty it is shown beside the form as a pending
         * name.
         */
        public String newName;

        @Override
        protected Object doInBackground(Object[] params) {

            HashMap<String, String> nameValuePairs = new HashMap<String, String>();

            // Sends only the stored member identity; everything else in the form comes back from
            // the server.
            nameValuePairs.put("user_sno", ChatHelper.getMemberString(activeInstance,"user_sno"));
            nameValuePairs.put("user_uuid", ChatHelper.getMemberString(activeInstance,"user_uuid"));
            nameValuePairs.put("user_device", "A");
            nameValuePairs.put("user_app_code", "IS5");

            String url = ChatHelper.getUrl(activeInstance, "app1") + "/chat/profile_get.php";
            response = HttpUtil.requestJson(url, nameValuePairs);

            if (response != null) {
                try {
                    // new_name is read before success, so a response without new_name also leaves
                    // resultCode at its earlier value.
                    newName = response.getString("new_name");
                    resultCode = response.getInt("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        protected void onPostExecute(Object result) {
            if (progressDialog != null) progressDialog.dismiss();
            if (response == null) {
                ChatHelper.showToastMessage(P1rofile2Ac.this, getString(R.string.internet_nogood));
            } else {
                // Only result 1 fills the form; any other result only shows the default photo.
                if (resultCode == 1) {
                    try {
                        JSONObject userData = response.getJSONObject("user");
                        nameEdit.setText(userData.getString("user_name"));
                        // A non-empty new_name shows the label text followed by that name; an
                        // empty one hides the label.
                        if (!newName.equals("")) {
                            pendingText.setVisibility(View.VISIBLE);
                            pendingText.setText("승인대기 : " + newName);
                        } else {
                            pendingText.setVisibility(View.GONE);
                        }
                        // Selects both spinners from the returned subject and age text through
                        // ChatHelper.selectSpinnerItem.
                        ChatHelper.selectSpinnerItem(subjectSpinner, userData.getString("user_subject"));
                        ChatHelper.selectSpinnerItem(ageSpinner, userData.getString("user_age"));
                        // user_only is the stored photo value kept for saving, and user_thum is
                        // only the thumbnail drawn here. An empty user_only means no photo, so the
                        // default image is shown and both photo fields are reset.
                        if (userData.getString("user_only").equals("")) {
                            showDefaultPhoto();
                            hasPhoto = false;
                            photoUrl = "";
                        } else {
                            RequestCreator request = Picasso.get().load(userData.getString("user_thum"));
                            request.resize(200, 200);
                            request.centerCrop();
                            request.transform(new ImageBorderTransform(0, 16, Color.parseColor("#46C97E")));
                            request.into(photoView);

                            hasPhoto = true;
                            photoUrl = userData.getString("user_only");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showDefaultPhoto();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs before doInBackground even though it is declared last.
            progressDialog = ProgressDialog2.show(P1rofile2Ac.this);
        }
    }

    // Asks the server whether this device may sign up.
    public final class ProfileCheckTask extends AsyncTask {
        public final P1rofile2Ac host = P1rofile2Ac.this;

        @Override
        protected Object doInBackground(Object[] params) {
            HashMap<String, String> nameValuePairs = new HashMap<String, String>();

            nameValuePairs.put("user_sno", ChatHelper.getMemberString(activeInstance,"user_sno"));
            // Unlike the other tasks, user_uuid comes from DeviceId rather than the member store,
            // which has no saved profile in sign-up mode.
            DeviceId deviceId = new DeviceId(activeInstance);
            nameValuePairs.put("user_uuid", deviceId.deviceId);
            nameValuePairs.put("user_device", "A");
            nameValuePairs.put("user_app_code", "IS5");

            String url = ChatHelper.getUrl(activeInstance, "app1") + "/chat/profile_check.php";
            response = HttpUtil.requestJson(url, nameValuePairs);

            if (response != null) {
                try {
                    // success is read before message, so a response without success leaves both at
                    // their earlier values.
                    resultCode = response.getInt("success");
                    message = response.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        protected void onPostExecute(Object result) {
            // A failed request shows the connection toast, as the other tasks do.
            if (response == null) {
                ChatHelper.showToastMessage(P1rofile2Ac.this, getString(R.string.internet_nogood));
            } else if (resultCode == 2) {
                new AlertDialog.Builder(P1rofile2Ac.this).setTitle(R.string.infor).setMessage(message).setCancelable(false)
                        .setPositiveButton(R.string.confirm, new ProfileFinishClickListener(this)).show();
            } else if (resultCode == 3) {
                new AlertDialog.Builder(P1rofile2Ac.this).setTitle(R.string.infor).setMessage(message).setCancelable(false).setPositiveButton(R.string.confirm, new ProfileExitClickListener(this)).show();
            }

            // The progress dialog is dismissed after any alert is shown, on every path including a
            // failed request.
            if (progressDialog != null) progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog2.show(P1rofile2Ac.this);
        }
    }
}
