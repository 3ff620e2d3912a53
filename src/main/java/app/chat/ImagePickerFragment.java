package app.chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import api.ApiClient;
import app.chat.util.ChatHelper;
import app.chat.util.ImageBorderTransform;
import app.chat.util.ProgressDialog2;
import app.chat.util.SpinnerAdapter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.ellerex.M1ainActivity;
import com.ellerex.R;
import com.ellerex.chat.P1hoto2Manager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page 1 of the two-page talk writer: a talk with up to five photos from the album, its text and
 * its type. Each slot's number is also the request code of its album pick.
 */
public class ImagePickerFragment extends androidx.fragment.app.Fragment {
    /** The host activity, under the two names the listeners read. */
    public static FragmentActivity appContext, context;
    public EditText input, inputView;
    public Spinner typeSpinner;
    public String selectedType, message;
    public String photoName1 = "", photoName2 = "", photoName3 = "", photoName4 = "", photoName5 = "";
    public Boolean hasPhoto1 = false, hasPhoto2 = false, hasPhoto3 = false, hasPhoto4 = false, hasPhoto5 = false;
    public ImageView photo1, photo2, photo3, photo4, photo5;
    public ProgressDialog2 progressDialog;
    public JSONObject response;
    public int successCode;
    public String resultMessage;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View root = layoutInflater.inflate(R.layout.talk_write_img, viewGroup, false);
        appContext = context = getActivity();
        input = inputView = (EditText) root.findViewById(R.id.txt_contents);
        typeSpinner = (Spinner) root.findViewById(R.id.spn_type);
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity());
        adapter.add(getString(R.string.talk_type_normal));
        adapter.add(getString(R.string.talk_type_consul));
        typeSpinner.setAdapter(adapter);
        photo1 = (ImageView) root.findViewById(R.id.photo1);
        photo2 = (ImageView) root.findViewById(R.id.photo2);
        photo3 = (ImageView) root.findViewById(R.id.photo3);
        photo4 = (ImageView) root.findViewById(R.id.photo4);
        photo5 = (ImageView) root.findViewById(R.id.photo5);
        photo1.setOnClickListener(new SortOneClickListener(this));
        photo2.setOnClickListener(new SortTwoClickListener(this));
        photo3.setOnClickListener(new SortThreeClickListener(this));
        photo4.setOnClickListener(new SortFourClickListener(this));
        photo5.setOnClickListener(new OptionFiveClickListener(this));
        for (int slot = 1; slot <= 5; slot++) {
            loadPhoto(photoView(slot), null);
        }
        ((Button) root.findViewById(R.id.bt_submit)).setOnClickListener(new SendMessageListener(this));
        return root;
    }

    public final ImageView photoView(int slot) {
        return new ImageView[] { photo1, photo2, photo3, photo4, photo5 }[slot - 1];
    }

    /** Shows the slot's photo, or the default one when url is null, like the text page does. */
    public static void loadPhoto(ImageView view, String url) {
        RequestCreator request = url == null
                ? ApiClient.loadImage(appContext, "image", new StringBuilder(), "/files/profile_no6.png", Picasso.get())
                : Picasso.get().load(url);
        request.resize(200, 200);
        request.centerCrop();
        request.transform(new ImageBorderTransform(0, 16, Color.parseColor("#46C97E")));
        request.into(view);
    }

    public static void clearPhoto1(ImagePickerFragment fragment) { loadPhoto(fragment.photo1, null); }
    public static void clearPhoto2(ImagePickerFragment fragment) { loadPhoto(fragment.photo2, null); }
    public static void clearPhoto3(ImagePickerFragment fragment) { loadPhoto(fragment.photo3, null); }
    public static void clearPhoto4(ImagePickerFragment fragment) { loadPhoto(fragment.photo4, null); }
    public static void clearPhoto5(ImagePickerFragment fragment) { loadPhoto(fragment.photo5, null); }

    /** A slot with a photo offers the album or deleting it; an empty slot opens the album. */
    public static void handlePhotoClick(ImagePickerFragment fragment, Boolean hasPhoto, int slot) {
        if (hasPhoto.booleanValue()) {
            ArrayList<String> options = new ArrayList<>();
            options.add(fragment.getString(R.string.photo_album_open));
            options.add(fragment.getString(R.string.del_photo));
            new AlertDialog.Builder(fragment.getActivity()).setItems(options.toArray(new CharSequence[2]), new PhotoOptionListener(fragment, slot)).show();
            return;
        }
        fragment.startActivityForResult(new Intent(appContext, P1hoto2Manager.class), slot);
    }

    /** The album's pick for slot requestCode: photo_image is posted, photo_url only shown. */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode < 1 || requestCode > 5 || intent == null) {
            return;
        }
        String name = intent.getStringExtra("photo_image");
        switch (requestCode) {
            case 1: photoName1 = name; hasPhoto1 = true; break;
            case 2: photoName2 = name; hasPhoto2 = true; break;
            case 3: photoName3 = name; hasPhoto3 = true; break;
            case 4: photoName4 = name; hasPhoto4 = true; break;
            default: photoName5 = name; hasPhoto5 = true; break;
        }
        loadPhoto(photoView(requestCode), intent.getStringExtra("photo_url"));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Posts the talk with its photos, as the text page's WriteTalkTask does; the type's second
     * entry asks for consultation.
     */
    public final class SendTask extends AsyncTask<String, Void, String> {
        @Override
        public final void onPreExecute() {
            progressDialog = ProgressDialog2.show(appContext);
        }

        @Override
        public final String doInBackground(String... params) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_sno", ChatHelper.getMemberString(appContext, "user_sno"));
            map.put("user_uuid", ChatHelper.getMemberString(appContext, "user_uuid"));
            map.put("content", message);
            map.put("consul", selectedType.equals(getString(R.string.talk_type_consul)) ? "Y" : "N");
            map.put("talk_image", photoName1);
            map.put("talk_image2", photoName2);
            map.put("talk_image3", photoName3);
            map.put("talk_image4", photoName4);
            map.put("talk_image5", photoName5);
            response = ApiClient.requestJson(appContext, "app1", ApiClient.putParams(map, "user_device", "A", "user_app_code", "IS5"), "/chat/talk_write.php", map);
            if (response != null) {
                try {
                    successCode = response.getInt("success");
                    resultMessage = response.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(String result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (getActivity() == null) {
                return;
            }
            if (response == null) {
                ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));
            } else if (successCode == 0) {
                new AlertDialog.Builder(getActivity()).setTitle(R.string.fail).setMessage(resultMessage).setPositiveButton(R.string.confirm, new OkDialogListener()).show();
            } else {
                ChatHelper.showToast(getActivity(), resultMessage.equals("") ? getString(R.string.talk_write_ok) : resultMessage);
                M1ainActivity.selectTab(0);
                getActivity().finish();
            }
        }
    }
}
