/*
 * Screen for writing a chat post with an optional photo. onCreateView stores the host activity in
 * the static activity field, resets the photo state and starts LoadTalkTask. LoadTalkTask fetches
 * the member's existing talk from /chat/talk_get.php and fills the text and photo views.
 * showPhotoOptions and onActivityResult handle choosing a photo, and WriteTalkTask posts
 * photoPath, consul and content to /chat/talk_write.php. Both tasks write the same response,
 * successCode, message and progressDialog fields, so each overwrites the other's values.
 */
package app.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import api.ApiClient;
import app.chat.util.ChatHelper;
import app.chat.util.ImageBorderTransform;
import app.chat.util.ProgressDialog2;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.ellerex.M1ainActivity;
import com.ellerex.R;
import com.ellerex.chat.P1hoto2Manager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkWriteFragment extends androidx.fragment.app.Fragment {
    /**
     * Set in onCreateView and used as context by both tasks and the static helpers. Because it is
     * static, it holds the activity of the instance whose view was created last.
     */
    public static androidx.fragment.app.FragmentActivity activity;
    public String content;
    public EditText contentEdit;
    public String consul;
    /**
     * A boxed Boolean that showPhotoOptions unboxes, so it must be set before that call;
     * onCreateView sets it to FALSE.
     */
    public Boolean hasPhoto;
    public String message;
    public CheckBox neverCheck;
    /**
     * Reply of the last task. A null value means the request failed, and both onPostExecute
     * methods check it first.
     */
    public JSONObject response;
    /**
     * Image name sent as talk_image; empty when there is no photo. It is filled from talk_only on
     * load or from the picker's photo_image extra.
     */
    public String photoPath;
    public ImageView photoView;
    public ProgressDialog2 progressDialog;
    /**
     * The reply's success field. If a reply lacks it, the previous value stays, which is 0 before
     * any reply.
     */
    public int successCode;

    /**
     * With a photo present, shows a two-item list (open album, delete photo) handled by
     * PhotoPickerDialogListener; this order fixes the index that listener receives. Without a
     * photo, it opens P1hoto2Manager directly.
     */
    public static void showPhotoOptions(TalkWriteFragment fragment, Boolean hasPhoto) {
        if (hasPhoto.booleanValue()) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(fragment.getString(R.string.photo_album_open));
            arrayList.add(fragment.getString(R.string.del_photo));
            CharSequence[] items = arrayList.toArray(new CharSequence[arrayList.size()]);
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setItems(items, new PhotoPickerDialogListener(fragment));
            builder.show();
            return;
        }
        Intent intent = new Intent(activity, P1hoto2Manager.class);
        // Request code 5589 must match the check in onActivityResult(), where the returned photo is handled.
        fragment.startActivityForResult(intent, 5589);
    }

    /**
     * Fetches the member's saved talk. doInBackground only stores the reply in fragment fields,
     * and onPostExecute applies it to the views on the UI thread.
     */
    public final class LoadTalkTask extends AsyncTask<String, Void, String> {
        // Outer fragment, read by FinishActivityListener
        public final TalkWriteFragment fragment = TalkWriteFragment.this;

        @Override
        public final String doInBackground(String... params) {
            // The request carries the member number and uuid from stored member data, plus device
            // "A" and app code "IS5".
            HashMap hashMap = new HashMap();
            hashMap.put("user_sno", ChatHelper.getMemberString(activity, "user_sno"));
            hashMap.put("user_uuid", ChatHelper.getMemberString(activity, "user_uuid"));
            hashMap.put("user_device", "A");
            JSONObject result = ApiClient.requestJson(activity, "app1", ApiClient.putParam(hashMap, "user_app_code", "IS5"), "/chat/talk_get.php", hashMap);
            fragment.response = result;
            // A missing success or message key only logs the exception and keeps the earlier field
            // values.
            if (result != null) {
                try {
                    fragment.successCode = result.getInt("success");
                    fragment.message = result.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(String str) {
            String talkImage;
            Dialog dialog = fragment.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            // Skipped when the fragment has no activity, so no view or string lookup runs while
            // detached.
            if (fragment.getActivity() != null) {
                JSONObject result = fragment.response;
                if (result == null) {
                    ChatHelper.showToastMessage(fragment.getActivity(), fragment.getString(R.string.internet_nogood));
                    return;
                }
                // Status 1 fills the form. An empty talk_only means no stored photo, so the
                // default image shows and hasPhoto is FALSE. Otherwise the talk_thum thumbnail
                // loads and talk_only becomes photoPath.
                if (fragment.successCode == 1) {
                    try {
                        JSONObject talk = result.getJSONObject("talk");
                        String memo = talk.getString("talk_memo");
                        fragment.contentEdit.setText(memo);
                        if (talk.getString("talk_only").equals("")) {
                            TalkWriteFragment.loadDefaultPhoto(fragment);
                            fragment.hasPhoto = Boolean.FALSE;
                            talkImage = "";
                        } else {
                            RequestCreator request = Picasso.get().load(talk.getString("talk_thum"));
                            request.resize(200, 200);
                            request.centerCrop();
                            request.transform(new ImageBorderTransform(0, 16, Color.parseColor("#46C97E")));
                            request.into(fragment.photoView);
                            fragment.hasPhoto = Boolean.TRUE;
                            talkImage = talk.getString("talk_only");
                        }
                        fragment.photoPath = talkImage;
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // Status 4 shows a non-cancelable alert whose confirm button clears member data
                // and closes the screens, with the server's message.
                if (fragment.successCode == 4) {
                    new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.infor).setMessage(fragment.message).setCancelable(false).setPositiveButton(R.string.confirm, new FinishActivityListener(this)).show();
                    return;
                }
                // Any other status shows the default photo with no message, including a parse
                // failure that left successCode at 0.
                TalkWriteFragment.loadDefaultPhoto(fragment);
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Stored so onPostExecute and onDestroy() can dismiss the dialog.
            TalkWriteFragment.this.progressDialog = ProgressDialog2.show(TalkWriteFragment.activity);
        }
    }

    /**
     * Posts the talk. Status 0 shows the server message in a failure alert. Any other status shows
     * a toast, selects main tab 0 and finishes the activity.
     */
    public final class WriteTalkTask extends AsyncTask<String, Void, String> {
        @Override
        public final String doInBackground(String... params) {
            HashMap hashMap = new HashMap();
            hashMap.put("user_sno", ChatHelper.getMemberString(activity, "user_sno"));
            hashMap.put("user_uuid", ChatHelper.getMemberString(activity, "user_uuid"));
            // photoPath is "" when no photo was chosen, so talk_image is sent empty.
            hashMap.put("talk_image", photoPath);
            hashMap.put("consul", consul);
            hashMap.put("content", content);
            JSONObject result = ApiClient.requestJson(activity, "app1", ApiClient.putParams(hashMap, "user_device", "A", "user_app_code", "IS5"), "/chat/talk_write.php", hashMap);
            response = result;
            // A reply without "message" gets the fixed confirmation, not the load's text or null.
            message = "";
            if (result != null) {
                try {
                    successCode = result.getInt("success");
                    // Reads from response, which is the same object as result at this point.
                    message = response.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(String str) {
            Dialog dialog = progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            if (getActivity() != null) {
                if (response == null) {
                    ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));
                    return;
                }
                // Only 0 counts as failure here; every other code, including 4, takes the success
                // path.
                if (successCode == 0) {
                    new AlertDialog.Builder(TalkWriteFragment.activity).setTitle(R.string.fail).setMessage(message).setPositiveButton(R.string.confirm, new NoopDialogListener2()).show();
                    return;
                }
                if (message.equals("")) {
                    ChatHelper.showToast(getActivity(), "일반 채팅글이 등록 되었습니다.");
                } else {
                    ChatHelper.showToast(getActivity(), message);
                }
                M1ainActivity.selectTab(0);
                getActivity().finish();
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Replaces the reference to any earlier progress dialog, so only the latest one is
            // dismissed later.
            TalkWriteFragment.this.progressDialog = ProgressDialog2.show(TalkWriteFragment.activity);
        }
    }

    /**
     * Result handler: every result goes to the superclass first; only request 5589, the photo
     * picker, is handled here.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != 5589) {
            return;
        }
        // A null intent leaves photoPath, hasPhoto and the image unchanged. resultCode is not
        // checked.
        if (intent != null) {
            // photo_image is the name later sent as talk_image, while photo_url is used only for
            // display.
            this.photoPath = intent.getStringExtra("photo_image");
            this.hasPhoto = Boolean.TRUE;
            Picasso loader = Picasso.get();
            String photoUrl = intent.getStringExtra("photo_url");
            RequestCreator request = loader.load(photoUrl);
            request.resize(200, 200);
            request.centerCrop();
            request.transform(new ImageBorderTransform(0, 16, Color.parseColor("#46C97E")));
            request.into(this.photoView);
        }
    }

    /**
     * Shows the server's default profile image in photoView with the same 200x200 crop and border
     * as loaded photos. It leaves hasPhoto and photoPath unchanged.
     */
    public static void loadDefaultPhoto(TalkWriteFragment fragment) {
        Picasso loader = Picasso.get();
        StringBuilder builder = new StringBuilder();
        RequestCreator request = ApiClient.loadImage(activity, "image", builder, "/files/profile_no6.png", loader);
        request.resize(200, 200);
        request.centerCrop();
        request.transform(new ImageBorderTransform(0, 16, Color.parseColor("#46C97E")));
        request.into(fragment.photoView);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Dismisses a dialog still open when the fragment is destroyed, then nulls the field so a
     * second dismiss is skipped.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        Dialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.progressDialog = null;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the root for the container to attach.
        final ViewGroup root = (ViewGroup) layoutInflater.inflate(R.layout.talk_write_fr, viewGroup, false);
        // Must be set before LoadTalkTask starts, since its onPreExecute and doInBackground use
        // it.
        activity = getActivity();
        // Reset on each view creation, so a recreated view starts with no photo until LoadTalkTask
        // fills it.
        this.photoPath = "";
        this.hasPhoto = Boolean.FALSE;
        this.contentEdit = (EditText) root.findViewById(R.id.txt_contents);
        this.photoView = (ImageView) root.findViewById(R.id.user_photo);
        this.neverCheck = (CheckBox) root.findViewById(R.id.togNever);
        ((Button) root.findViewById(R.id.bt_submit)).setOnClickListener(new InquirySubmitClickListener(this));
        ((ImageButton) root.findViewById(R.id.btnEdit)).setOnClickListener(new ReloadClickListener(this));
        this.photoView.setOnClickListener(new FragmentClickListener(this));
        // Started last, after contentEdit and photoView are assigned, because onPostExecute writes
        // into them.
        new LoadTalkTask().execute(new String[0]);
        return root;
    }
}
