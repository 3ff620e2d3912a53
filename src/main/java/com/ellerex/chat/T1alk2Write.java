/*
 * Screen where the user writes or edits their talk post. On creation, TalkLoadTask fetches the
 * saved talk from the server and fills the text box and photo. Choosing a photo goes through
 * showPhotoOptions and P1hoto2Manager, and onActivityResult stores the returned image in photoPath
 * and hasPhoto. submit checks the text length and sets consul from the checkbox, then
 * TalkWriteTask posts everything and on success switches M1ainActivity to tab 0 and closes. Both
 * tasks write the shared response, successCode and message fields in the background and read them
 * back in onPostExecute.
 */
package com.ellerex.chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellerex.M1ainActivity;
import com.ellerex.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import base.BaseActivity;
import h5.EmptyContentListener;
import h5.LengthLimitListener;
import h5.PhotoOptionListener2;
import app.chat.util.ChatHelper;
import app.chat.util.HttpUtil;
import app.chat.util.ImageBorderTransform;
import app.chat.util.ProgressDialog2;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class T1alk2Write extends BaseActivity {

    /**
     * Set by submit to "Y" when neverCheckBox is checked and "N" otherwise, then posted as the
     * consul field.
     */
    public String consul;
    public ProgressDialog2 loadingDialog;
    public EditText contentEdit;
    public CheckBox neverCheckBox;

    /**
     * Text captured by submit; it is only posted when its length is between 2 and 150 inclusive.
     */
    public String content;
    /**
     * Shared by both tasks: the last doInBackground to run fills these, and its onPostExecute
     * reads them. A null response means the request failed.
     */
    public JSONObject response;
    public int successCode;
    public String message;

    public ImageView photoView;
    /**
     * Image value posted as talk_image, "" when there is none; it comes from talk_only on load or
     * from the picker's photo_image extra.
     */
    public String photoPath;
    /**
     * Decides whether tapping the photo opens the option menu (true) or goes straight to the
     * picker (false).
     */
    public Boolean hasPhoto;
    /**
     * Most recently created screen; the static helpers and the tasks use it as the Context for
     * dialogs, stored member values and URLs.
     */
    public static T1alk2Write  instance;


    @Override

    public final void onPause() {
        super.onPause();
        // Clears M1ainActivity.resumePending while this screen is paused; onResume sets it back to
        // true.
        M1ainActivity.resumePending = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        M1ainActivity.resumePending = true;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talk_write);
        ((TextView)findViewById(R.id.txt_page_title)).setText("토크 쓰기");
        ((RelativeLayout)findViewById(R.id.lay_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The title bar's right button gets the same submit call as bt_submit, so either one
        // saves.
        Button sendButton = (Button)findViewById(R.id.btnRight);
        sendButton.setText("저장");
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit(T1alk2Write.this);
            }
        });

        // Must be set before TalkLoadTask starts, because its onPreExecute and doInBackground read
        // instance.
        instance = this;
        // Start with no photo until the load result or the picker says otherwise.
        photoPath = "";
        hasPhoto = false;
        contentEdit = (EditText)this.findViewById(R.id.txt_contents);

        photoView = (ImageView)findViewById(R.id.user_photo);
        neverCheckBox = (CheckBox)findViewById(R.id.togNever);
        Button submit = (Button)this.findViewById(R.id.bt_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(T1alk2Write.this);
            }
        });

        ImageButton photoButton = (ImageButton)this.findViewById(R.id.btnEdit);
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoOptions(T1alk2Write.this, hasPhoto);
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoOptions(T1alk2Write.this, hasPhoto);
            }
        });

        new TalkLoadTask().execute();
    }
    public final class TalkLoadTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = ProgressDialog2.show(instance);
        }

        @Override
        protected String doInBackground(String... params) {
            HashMap<String, String> postData = new HashMap<String, String>();
            postData.put("user_sno", ChatHelper.getMemberString(instance, "user_sno"));
            postData.put("user_uuid", ChatHelper.getMemberString(instance, "user_uuid"));
            postData.put("user_device", "A");

            // The URL is the builder returned by ApiClient.putParam, which also receives postData
            // and the user_app_code pair, with the app1 base and /chat/talk_get.php appended.
            String url = ApiClient.putParam(postData, "user_app_code", "IS5")
                    .append(ChatHelper.getUrl(instance, "app1"))
                    .append("/chat/talk_get.php").toString();

            response = HttpUtil.postJson(url, postData);
            if (response != null) {
                try {
                    successCode = response.getInt("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The return value is unused; onPostExecute reads the shared fields instead.
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            if (loadingDialog != null) loadingDialog.dismiss();
            if (response == null) {
                ChatHelper.showToastMessage(T1alk2Write.this, getString(R.string.internet_nogood));
            } else {
                try {
                    JSONObject talk;
                    // A success value of 1 means a saved talk exists. Any other value only shows
                    // the default photo and keeps the empty state set in onCreate.
                    if (successCode == 1) {
                        talk = response.getJSONObject("talk");
                        contentEdit.setText(talk.getString("talk_memo"));
                        String imagePath;
                        // Example: with talk_only "" the default image shows and photoPath stays
                        // "". Otherwise the talk_thum thumbnail shows and photoPath becomes
                        // talk_only, so saving again resends the same image.
                        if (talk.getString("talk_only").equals("")) {
                            showDefaultPhoto(T1alk2Write.this);
                            hasPhoto = false;
                            imagePath = "";
                        } else {
                            RequestCreator request = Picasso.get().load(talk.getString("talk_thum"));
                            // Same 200×200 center-crop and border as the default photo and picker
                            // results, so every photo state looks the same.
                            request.resize(200, 200);
                            request.centerCrop();
                            request.transform(new ImageBorderTransform(0, 16, Color.parseColor("#46C97E")));
                            request.into(photoView);
                            hasPhoto = true;
                            imagePath = talk.getString("talk_only");
                        }
                        photoPath = imagePath;
                    } else {
                        showDefaultPhoto(T1alk2Write.this);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts photoPath, consul and content, so submit must set consul and content before starting
     * it.
     */
    public final class TalkWriteTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = ProgressDialog2.show(instance);
        }

        @Override
        protected String doInBackground(String... params) {
            HashMap<String, String> postData = new HashMap<String, String>();
            postData.put("user_sno", ChatHelper.getMemberString(instance, "user_sno"));
            postData.put("user_uuid", ChatHelper.getMemberString(instance, "user_uuid"));
            postData.put("talk_image", photoPath);
            postData.put("consul", consul);
            postData.put("content", content);

            // Same URL pattern as the load request, with user_device and user_app_code passed to
            // putParams and the talk_write.php path.
            String url = ApiClient.putParams(postData, "user_device", "A", "user_app_code", "IS5")
                    .append(ChatHelper.getUrl(instance, "app1"))
                    .append("/chat/talk_write.php").toString();

            response = HttpUtil.postJson(url, postData);
            if (response != null) {
                try {
                    successCode = response.getInt("success");
                    message = response.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            if (loadingDialog != null) loadingDialog.dismiss();
            if (response == null) {
                ChatHelper.showToastMessage(T1alk2Write.this, getString(R.string.internet_nogood));
            } else {
                // A success value of 0 shows the server's message in a failure dialog. Any other
                // value shows a toast, using talk_write_ok when the message is "", then selects
                // tab 0 of M1ainActivity and closes this screen.
                if (successCode == 0) {
                    new AlertDialog.Builder(instance).setTitle(R.string.fail)
                            .setMessage(message).setPositiveButton(R.string.confirm, new FailDismissListener())
                            .show();
                } else {
                    ChatHelper.showToast(T1alk2Write.this, message.equals("") ? getString(R.string.talk_write_ok) : message);
                    M1ainActivity.selectTab(0);
                    finish();
                }
            }
        }
    }

    /**
     * Loads profile_no6.png from the image base URL into the given activity's photoView, using the
     * same size, crop and border as a real photo.
     */
    public static void showDefaultPhoto(T1alk2Write activity) {
        RequestCreator request = Picasso.get().load(ChatHelper.getUrl(instance, "image") + "/files/profile_no6.png");
        request.resize(200, 200);
        request.centerCrop();
        request.transform(new ImageBorderTransform(0, 16, Color.parseColor("#46C97E")));
        request.into(activity.photoView);
    }

    /**
     * When existing is true, shows a two-item menu (open album, delete photo) handled by
     * PhotoOptionListener2. Otherwise starts P1hoto2Manager with request code 5589, which
     * onActivityResult matches.
     */
    public static void showPhotoOptions(T1alk2Write activity, Boolean existing) {
        if (existing) {
            ArrayList<String> options = new ArrayList<String>();
            options.add(activity.getString(R.string.photo_album_open));
            options.add(activity.getString(R.string.del_photo));
            CharSequence[] items = options.toArray(new CharSequence[options.size()]);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setItems(items, new PhotoOptionListener2(activity));
            builder.show();
        } else {
            activity.startActivityForResult(new Intent(instance, P1hoto2Manager.class), 5589);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // result of the photo picker started in showPhotoOptions
            case 5589:
                // Only a non-null data decides. The photo_url extra is displayed, and photo_image
                // becomes the photoPath sent on save.
                if (data != null) {
                    String url = data.getStringExtra("photo_url");
                    String image = data.getStringExtra("photo_image");
                    photoPath = image;
                    hasPhoto = true;
                    RequestCreator request = Picasso.get().load(url);
                    request.resize(200, 200);
                    request.centerCrop();
                    request.transform(new ImageBorderTransform(0, 16, Color.parseColor("#46C97E")));
                    request.into(photoView);
                }
                break;

            default:
                // Request codes this screen did not start go to the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog left open by a task that is still running, and drops the reference.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Static, so it works on the passed activity's fields. Example: 1 character gets the send_2
     * notice; 151 characters gets the 150-limit notice with the current length; 2 or 150
     * characters are sent.
     */
    public static void submit (final T1alk2Write activity) {
        activity.content = activity.contentEdit.getText().toString();
        if (activity.content.length() < 2) {
            new AlertDialog.Builder(instance).setTitle(R.string.infor)
                    .setMessage(R.string.send_2)
                    .setPositiveButton(R.string.confirm, new EmptyContentListener(activity))
                    .show();
        } else if (activity.content.length() > 150) {
            new AlertDialog.Builder(instance).setTitle(R.string.infor)
                    .setMessage(activity.getString(R.string.info_150) + String.format(activity.getString(R.string.now_length), activity.contentEdit.length()+""))
                    .setPositiveButton(R.string.confirm, new LengthLimitListener())
                    .show();
        } else {
            activity.consul = (activity.neverCheckBox.isChecked()) ? "Y" : "N";
            // activity.new is required because TalkWriteTask is an inner class and this static
            // method has no enclosing instance.
            activity.new TalkWriteTask().execute();
        }
    }

}
