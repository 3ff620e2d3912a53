/*
 * Talk list screen with a search box, a list/grid toggle, distance tabs (0-4) and sex tabs
 * (10-13). It shows results in a child fragment that selectFilter replaces inside
 * R.id.ll_fragment333, passing the chosen filters as arguments. onCreate reads user_gps, which
 * onCreateView needs when it checks location permission and works out the coordinates.
 * onCreateView then starts GpsUpdateTask to post the coordinates and NoticeFetchTask to fill the
 * notice bar. onResume arms a one-shot timer that runs AdBannerTask, and onPause cancels it and
 * stops location updates. keywordEdit and searchLayout are static and set from onCreateView until
 * onDestroy.
 */
package app.chat;

import api.ApiClient;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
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

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;

import app.chat.util.ChatHelper;
import app.chat.util.LocationTracker;

import com.bumptech.glide.Glide;
import com.ellerex.R;
import com.ellerex.chat.T1alkWrite2Multi;
import com.ellerex.chat.T1alkWriteNormal;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkListFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so the search box is reachable without a reference to this fragment. It is set in
     * onCreateView and nulled in onDestroy, and selectFilter reads it on every call, so it must be
     * set before the first filter load.
     */
    public static EditText keywordEdit;
    public static LinearLayout searchLayout;

    /**
     * Its image follows gridView through updateGridIcon, and its clicks go to
     * ViewToggleClickListener.
     */
    public ImageButton viewToggle;

    /**
     * Sent as the "distance" argument: "" for tab 0, "100", "20" or "5" for tabs 1-3, and "me" for
     * tab 4.
     */
    public String distanceFilter;
    public String userPopFilter; // "", "M", "F" or "pop"
    public String gridView = ""; // "Y" for the grid view

    // The notice's message, colour, link and show flag
    public String noticeMessage;
    public String noticeColor;
    public String linkUrl;
    public Boolean noticeViewOk;

    /**
     * Set from user_gps in onCreate and unboxed in onCreateView, so it relies on onCreate having
     * run first.
     */
    public Boolean useGps;

    /**
     * Static flag reset to false in onCreateView and in onResume.
     */
    public static Boolean loadingFlag = Boolean.FALSE;

    /**
     * Built in onCreateView only when permission is granted and useGps is false. onPause removes
     * its updates and drops it, and onResume does not build it again.
     */
    public LocationTracker locationHelper;
    /**
     * Coordinates of the user; 0,0 is what the code stores when permission, the setting or the
     * lookup stops a reading.
     */
    public double latitude;
    public double longitude;
    /**
     * String forms sent by GpsUpdateTask; for example, 37.5 becomes "37.5" and the fallback 0
     * becomes "0.0".
     */
    public String latText = "";
    public String lngText = "";

    /**
     * Location bar that onCreateView shows with a message and a link whenever it falls back to
     * 0,0.
     */
    public LinearLayout gpsLayout;
    public TextView gpsText;
    public TextView goText; // opens the settings or permission screen

    public TextView noticeText;
    public LinearLayout noticeLayout; // opens linkUrl when tapped

    public ImageView adImage;
    /**
     * Both ad views are assigned at the end of onCreateView and filled by AdBannerTask.
     */
    public LinearLayout adLayout;
    /**
     * Set from ad_url by AdBannerTask before the banner's click listener is attached.
     */
    public String adUrl;
    /**
     * Sent as ad_page in the banner request.
     */
    public final String adPage = "talk";

    /**
     * Distance buttons for tabs 0-4; selectFilter marks the chosen one and clears the rest.
     */
    public Button distanceAllButton;
    public Button distance100Button;
    public Button distance20Button;
    public Button distance5Button;
    public Button distanceMeButton;
    /**
     * Sex and popularity buttons for tabs 10-13; the All button is preselected in onCreateView.
     */
    public Button genderAllButton;
    public Button genderMaleButton;
    public Button genderFemaleButton;
    public Button genderPopButton;

    /**
     * Last filter tab passed on by onClick; it starts at 0 in onCreateView.
     */
    public int currentTab;

    // Loads the ad banner once the screen resumes
    public Timer refreshTimer;
    public TimerTask refreshTimerTask;

    // The notice reply, set by NoticeFetchTask
    public JSONObject noticeJson = null;

    /**
     * Set in onCreate and again in onCreateView. The background tasks use it as the context for
     * member lookups and requests.
     */
    public FragmentActivity activity;

    // Sets the distance (All/100/20/5/Me) or sex (All/Male/Female/Pop) filter, marks its button
    // and loads the child list fragment again.
    public final void selectFilter(int tab) {
        // The keyword is trimmed first, so " a " counts as one character and is rejected, while an
        // empty box passes the check below.
        String keyword = keywordEdit.getText().toString().trim();

        // A keyword, if given, must have at least two characters; the user is sent back to it.
        if (!keyword.equals("") && keyword.length() < 2) {
            // For a rejected keyword the dialog is the only effect: filters, buttons and the child
            // list stay as they were.
            new AlertDialog.Builder(this.activity)
                    .setTitle(R.string.infor)
                    .setMessage("검색어는 최소 2글자 이상 입력하셔야 합니다.")
                    .setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Confirming puts the cursor back in the search box for
                                    // another try.
                                    keywordEdit.requestFocus();
                                }
                            }).show();
        } else {
            // Distance buttons (0-4)
            if (tab == 0) {
                // Distance tabs change distanceFilter only and keep the current userPopFilter, so
                // tab 2 after tab 11 loads distance "20" with userpop "M".
                distanceFilter = "";
                distanceAllButton.setSelected(true);
                distance100Button.setSelected(false);
                distance20Button.setSelected(false);
                distance5Button.setSelected(false);
                distanceMeButton.setSelected(false);
            } else if (tab == 1) {
                distanceFilter = "100";
                distanceAllButton.setSelected(false);
                distance100Button.setSelected(true);
                distance20Button.setSelected(false);
                distance5Button.setSelected(false);
                distanceMeButton.setSelected(false);
            } else if (tab == 2) {
                distanceFilter = "20";
                distanceAllButton.setSelected(false);
                distance100Button.setSelected(false);
                distance20Button.setSelected(true);
                distance5Button.setSelected(false);
                distanceMeButton.setSelected(false);
            } else if (tab == 3) {
                distanceFilter = "5";
                distanceAllButton.setSelected(false);
                distance100Button.setSelected(false);
                distance20Button.setSelected(false);
                distance5Button.setSelected(true);
                distanceMeButton.setSelected(false);
            } else if (tab == 4) {
                // The "me" tab also resets the sex filter to all and forces the list view, so the
                // child becomes TalkListFragment2. This reset is not written to the view_grid
                // preference.
                distanceFilter = "me";
                userPopFilter = "";
                gridView = "";
                // Swaps the toggle to the list image now that gridView has been cleared.
                updateGridIcon();
                distanceAllButton.setSelected(false);
                distance100Button.setSelected(false);
                distance20Button.setSelected(false);
                distance5Button.setSelected(false);
                distanceMeButton.setSelected(true);
                genderAllButton.setSelected(true);
                genderMaleButton.setSelected(false);
                genderFemaleButton.setSelected(false);
                genderPopButton.setSelected(false);
            }

            // All, male, female and popular buttons (10-13)
            if (tab == 10) {
                // Sex tabs likewise keep the distance filter. A tab outside 0-4 and 10-13 changes
                // no filter but still reloads the child below.
                userPopFilter = "";
                genderAllButton.setSelected(true);
                genderMaleButton.setSelected(false);
                genderFemaleButton.setSelected(false);
                genderPopButton.setSelected(false);
            } else if (tab == 11) {
                userPopFilter = "M";
                genderAllButton.setSelected(false);
                genderMaleButton.setSelected(true);
                genderFemaleButton.setSelected(false);
                genderPopButton.setSelected(false);
            } else if (tab == 12) {
                userPopFilter = "F";
                genderAllButton.setSelected(false);
                genderMaleButton.setSelected(false);
                genderFemaleButton.setSelected(true);
                genderPopButton.setSelected(false);
            } else if (tab == 13) {
                userPopFilter = "pop";
                genderAllButton.setSelected(false);
                genderMaleButton.setSelected(false);
                genderFemaleButton.setSelected(false);
                genderPopButton.setSelected(true);
            }

            // A new child is built on every call, so the replace below discards the old list and
            // its state.
            Fragment fragment = null;
            // The grid view shows TalkThumbFragment and the list view TalkListFragment2.
            if (gridView.equals("Y")) {
                fragment = new TalkThumbFragment();
            } else {
                fragment = new TalkListFragment2();
            }

            Bundle bundle = new Bundle();
            // The keyword is not put in the arguments; only the two filters reach the child this
            // way.
            bundle.putString("distance", distanceFilter);
            bundle.putString("userpop", userPopFilter);
            fragment.setArguments(bundle);

            // The tag is built from the tab number; for example, tab 3 gives "tName5553".
            String tag = "tName555" + Integer.toString(tab);

            // The child manager keeps the list nested in this fragment, so it follows this
            // fragment's lifecycle.
            FragmentManager manager = this.getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();

            transaction.replace(R.id.ll_fragment333, fragment, tag);
            // commit schedules the replacement rather than running it immediately.
            transaction.commit();
        }
    }

    // Builds the screen and sets up the search box, filter buttons, location bar and notice.
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_all, container, false);

        this.activity = getActivity();

        loadingFlag = false;

        // Both filters restart at "" whenever the view is built, so a rebuilt screen comes back on
        // tab 0 and the All sex button.
        distanceFilter = "";
        userPopFilter = "";

        gpsLayout = (LinearLayout) view.findViewById(R.id.layGps);
        gpsText = (TextView) view.findViewById(R.id.txtGps);
        goText = (TextView) view.findViewById(R.id.txtGo);

        noticeLayout = (LinearLayout) view.findViewById(R.id.layNotice);
        noticeText = (TextView) view.findViewById(R.id.txtNotice);

        searchLayout = (LinearLayout) view.findViewById(R.id.laySearch);
        keywordEdit = (EditText) view.findViewById(R.id.edtKeyword);
        // Cleared so the initial load below passes the two-character check with an empty keyword.
        keywordEdit.setText("");
        Button searchButton = (Button) view.findViewById(R.id.btnSearch);
        searchButton.setOnClickListener(new TalkSearchClickListener(this));

        viewToggle = (ImageButton) view.findViewById(R.id.imgView);
        viewToggle.setOnClickListener(new ViewToggleClickListener(this));

        // Mode 0 is MODE_PRIVATE, and view_grid defaults to "", which selects the list view. It is
        // read before selectFilter because selectFilter picks the child type from gridView.
        SharedPreferences prefs = getActivity().getSharedPreferences("chat_order", 0);
        gridView = prefs.getString("view_grid", "");
        updateGridIcon();

        distanceAllButton = (Button) view.findViewById(R.id.tab0);
        distanceAllButton.setOnClickListener(this);
        distance100Button = (Button) view.findViewById(R.id.tab1);
        distance100Button.setOnClickListener(this);
        distance20Button = (Button) view.findViewById(R.id.tab2);
        distance20Button.setOnClickListener(this);
        distance5Button = (Button) view.findViewById(R.id.tab3);
        distance5Button.setOnClickListener(this);
        distanceMeButton = (Button) view.findViewById(R.id.tab4);
        distanceMeButton.setOnClickListener(this);
        // The write button shares onClick with the filter buttons but leaves the filters
        // unchanged.
        Button writeButton = (Button) view.findViewById(R.id.tab99);
        writeButton.setOnClickListener(this);
        genderAllButton = (Button) view.findViewById(R.id.bot0);
        genderAllButton.setOnClickListener(this);
        genderMaleButton = (Button) view.findViewById(R.id.bot1);
        genderMaleButton.setOnClickListener(this);
        genderFemaleButton = (Button) view.findViewById(R.id.bot2);
        genderFemaleButton.setOnClickListener(this);
        genderPopButton = (Button) view.findViewById(R.id.bot3);
        genderPopButton.setOnClickListener(this);

        // selectFilter(0) only updates the distance buttons, so the All sex button is selected
        // here by hand.
        genderAllButton.setSelected(true);
        currentTab = 0;

        // Runs only after every view it touches is assigned. With tab 0 and an empty keyword, the
        // child loads with distance "" and userpop "".
        selectFilter(currentTab);

        // Checks the phone's location permission.
        String permission = Manifest.permission.ACCESS_COARSE_LOCATION;
        // Uses activity, assigned a few lines earlier; only coarse location permission is checked.
        int permissionInt = ContextCompat.checkSelfPermission(activity, permission);
        boolean permissionGranted = (permissionInt == PackageManager.PERMISSION_GRANTED);

        if (!permissionGranted) {
            // Without the permission, a button leads to the app's permission settings.
            gpsLayout.setVisibility(View.VISIBLE);
            gpsText.setVisibility(View.VISIBLE);
            goText.setVisibility(View.VISIBLE);
            gpsText.setText("폰의 위치정보 사용권한이 없어 거리정보가 '?'로 표시되고 있습니다.");
            goText.setText("권한설정하기");
            goText.setOnClickListener(new AppSettingsClickListener(this));
            // Falling back to 0 makes the string forms below "0.0".
            latitude = 0;
            longitude = 0;
        } else {
            // Reaching this branch needs user_gps to be "Y". Here no location is read, and the bar
            // links to the config screen instead.
            if (useGps) {
                gpsLayout.setVisibility(View.VISIBLE);
                gpsText.setVisibility(View.VISIBLE);
                goText.setVisibility(View.VISIBLE);
                gpsText.setText("앱설정에서 위치정보 사용안함 설정하여 거리정보가 '?'로 표시되고 있습니다.");
                goText.setText("설정변경하기");
                goText.setOnClickListener(new OpenConfigActivityClickListener(this));
                latitude = 0;
                longitude = 0;
            } else {
                // Kept in a field so onPause can remove its updates.
                locationHelper = new LocationTracker(getActivity());
                // Location is read only when the tracker's networkEnabled flag is set.
                boolean isGPSEnabled = locationHelper.networkEnabled;

                if (isGPSEnabled) {
                    // A non-null lastLocation overwrites the tracker's own latitude and longitude;
                    // otherwise whatever values the tracker already holds are used.
                    if (locationHelper.lastLocation != null) {
                        locationHelper.latitude = locationHelper.lastLocation.getLatitude();
                    }
                    latitude = locationHelper.latitude;
                    if (locationHelper.lastLocation != null) {
                        locationHelper.longitude = locationHelper.lastLocation.getLongitude();
                    }
                    longitude = locationHelper.longitude;
                } else {
                    latitude = 0;
                    longitude = 0;
                }
                // A 0,0 result counts as a failed lookup, for example with networkEnabled off, and
                // the bar then links to location settings.
                if (latitude == 0 && longitude == 0) {
                    gpsLayout.setVisibility(View.VISIBLE);
                    gpsText.setVisibility(View.VISIBLE);
                    goText.setVisibility(View.VISIBLE);
                    gpsText.setText("위치정보 확인에 실패하여 거리정보가 '?'로 표시되고 있습니다. (위치 켜기, 높은정확도 선택 필요)");
                    goText.setText("설정하기");
                    goText.setOnClickListener(new GpsSettingsClickListener(this));
                }
            }
        }

        // Converted once here for GpsUpdateTask, before that task starts.
        latText = String.valueOf(latitude);
        lngText = String.valueOf(longitude);

        // Both requests start whenever the view is built and run in the background with the member
        // IDs.
        new GpsUpdateTask().execute(new String[0]);

        new NoticeFetchTask().execute(new String[0]);

        adLayout = (LinearLayout) view.findViewById(R.id.layAD);
        adImage = (ImageView) view.findViewById(R.id.imgAD);
        // The ad image is loaded by AdBannerTask from the timer started in onResume.

        return view;
    }

    // Stops the ad timer and the location updates.
    @Override
    public final void onPause() {
        super.onPause();
        if (refreshTimer != null) {
            // Cancelling drops the banner load if the one-second delay has not yet passed. The
            // field is nulled because a cancelled Timer cannot be scheduled again, so onResume
            // makes a new one.
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (locationHelper != null) {
            LocationManager manager = locationHelper.locationManager;
            if (manager != null) {
                try {
                    // The tracker is passed as the LocationListener to remove. A
                    // SecurityException, for example after permission is revoked, is printed and
                    // ignored.
                    manager.removeUpdates(locationHelper);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
            // Nulled so a later onPause skips this block.
            locationHelper = null;
        }
    }

    // Starts a timer that loads the ad banner after one second.
    @Override
    public final void onResume() {
        super.onResume();
        // The static flag is cleared again on every return to the screen.
        loadingFlag = false;

        // Runs on the Timer's own thread and does nothing but start AdBannerTask.
        refreshTimerTask = new TimerTask() {
            @Override
            public void run() {
                TalkListFragment.AdBannerTask bannerTask = new TalkListFragment.AdBannerTask();
                bannerTask.execute(new String[0]);
            }
        };
        refreshTimer = new Timer();
        // One-shot: a single run after 1000 ms, not a repeating refresh, and an onPause within
        // that second cancels it.
        refreshTimer.schedule(refreshTimerTask, 1000);
    }

    /**
     * Posts latText, lngText and the member's uuid and sno to /chat/gps_update.php on the "app3"
     * base; nothing from the reply reaches the screen.
     */
    public final class GpsUpdateTask extends AsyncTask<Object, Object, JSONObject> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        @SuppressLint("NewApi")
        public final void onPostExecute(JSONObject result) {
            // The update result needs no handling.
        }


        @Override
        public final JSONObject doInBackground(Object[] params) {
            // latText and lngText were set before execute in onCreateView, so this background read
            // sees their final values.
            HashMap<String, String> postData = new HashMap<>();
            postData.put("user_lat", latText);
            postData.put("user_lng", lngText);
            postData.put("user_uuid", ChatHelper.getMemberString(activity, "user_uuid"));
            postData.put("user_sno", ChatHelper.getMemberString(activity, "user_sno"));
            postData.put("user_device", "A");
            String dbBase = "app3";
            StringBuilder url = ApiClient.addParam(postData, "user_app_code", "IS5");
            String urlfile = "/chat/gps_update.php";
            JSONObject json = ApiClient.requestJson(activity, dbBase, url, urlfile, postData);
            try {
                int success = 0;
                if (json != null) {
                    // A null reply from a failed request skips the parse.
                    success = json.getInt("success");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returning null leaves onPostExecute nothing to handle.
            return null;
        }
    }

    /**
     * Fetches the notice from /chat/talk_notice2.php on the "app1" base. doInBackground stores the
     * reply and its fields in the outer fragment, and onPostExecute reads those fields rather than
     * its null argument.
     */
    public final class NoticeFetchTask extends AsyncTask<Object, Object, JSONObject> {

        public final TalkListFragment talkList = TalkListFragment.this;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final void onPostExecute(JSONObject result) {
            // noticeJson is null when the request failed; the user then sees the internet_nogood
            // toast and the notice bar is left untouched.
            if (noticeJson == null) {
                String message = getString(R.string.internet_nogood);
                ChatHelper.showToastMessage(getActivity(), message);
                return;
            } else {
                // Boolean.TRUE.equals also covers a null noticeViewOk. For example, a first reply
                // missing linkUrl throws before viewOk is read, so nothing is shown.
                if (Boolean.TRUE.equals(noticeViewOk)) {

                    noticeLayout.setVisibility(android.view.View.VISIBLE);
                    try {
                        noticeLayout.setBackgroundColor(Color.parseColor(noticeColor));
                    } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                        // An empty or malformed backColor leaves the bar its own colour.
                        e.printStackTrace();
                    }
                    // The notice message is rendered as HTML.
                    noticeText.setText(Html.fromHtml(noticeMessage));
                    // When viewOk is true, linkUrl has been set, because doInBackground reads it
                    // just before viewOk. An empty link leaves the bar without a click listener.
                    if (!linkUrl.equals("")) {
                        noticeLayout.setOnClickListener(new UrlClickListener(this));
                    }
                }
            }
        }

        @Override
        public final JSONObject doInBackground(Object[] params) {
            HashMap<String, String> postData = new HashMap<>();
            postData.put("user_sno", ChatHelper.getMemberString(activity, "user_sno"));
            postData.put("user_uuid", ChatHelper.getMemberString(activity, "user_uuid"));
            postData.put("user_sex", ChatHelper.getMemberString(activity, "user_sex"));
            postData.put("user_device", "A");
            String dbBase = "app1";
            StringBuilder url = ApiClient.addParam(postData, "user_app_code", "IS5");
            String urlfile = "/chat/talk_notice2.php";
            // Written on the worker thread and read by onPostExecute once doInBackground has
            // returned.
            noticeJson = ApiClient.requestJson(activity, dbBase, url, urlfile, postData);
            try {
                int success = 0;
                if (noticeJson != null) {
                    // Keys are read in order, so a missing key throws JSONException and skips
                    // every read after it, leaving those fields at their earlier values.
                    success = noticeJson.getInt("success");
                    noticeMessage = noticeJson.getString("message");
                    noticeColor = noticeJson.getString("backColor");
                    linkUrl = noticeJson.getString("linkUrl");
                    noticeViewOk = noticeJson.getBoolean("viewOk");
                    String title = noticeJson.getString("title");

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    // Fetches the ad banner and shows it.
    public final class AdBannerTask extends AsyncTask<Object, Object, JSONObject> {

        public final TalkListFragment talkList = TalkListFragment.this;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final void onPostExecute(JSONObject json) {
            try {
                if (json != null) {

                    // A missing ad_image throws JSONException, which is caught below, and no ad is
                    // shown.
                    String imageUrl = json.getString("ad_image");
                    // An empty ad_image means there is no ad.
                    if (!imageUrl.equals("")) {
                        // adUrl is stored before the colour is parsed, so a bad ad_backcolor still
                        // updates adUrl while the banner gets no image or click listener.
                        adUrl = json.getString("ad_url");
                        String bgColor = json.getString("ad_backcolor");
                        adLayout.setBackgroundColor(Color.parseColor(bgColor));

                        // Glide ties the request to the activity and loads the image into adImage
                        // asynchronously.
                        Glide
                                .with(activity)
                                .load(imageUrl)
                                .into(adImage);

                        // Attached last, after adUrl, the colour and the image load are in place.
                        adLayout.setOnClickListener(new LinkClickListener2(this));
                    }

                }
                // An empty or malformed ad_backcolor makes Color.parseColor throw, and the ad is left out.
            } catch (JSONException | IllegalArgumentException | IndexOutOfBoundsException e) {

            }
        }

        @Override
        public final JSONObject doInBackground(Object[] params) {
            HashMap<String, String> postData = new HashMap<>();
            // Sends the same member fields as the notice request, plus ad_page "talk".
            postData.put("user_sno", ChatHelper.getMemberString(activity, "user_sno"));
            postData.put("user_uuid", ChatHelper.getMemberString(activity, "user_uuid"));
            postData.put("user_sex", ChatHelper.getMemberString(activity, "user_sex"));
            postData.put("ad_page", adPage);
            StringBuilder builder = ApiClient.addParams(postData, "user_device", "A", "user_app_code", "IS5");
            JSONObject json = ApiClient.requestJson(activity, "app1", builder, "/chat/ad_banner.php", postData);
            // The reply goes straight to onPostExecute, unlike NoticeFetchTask, which passes it
            // through a field.
            return json;
        }
    }

    // Reads the activity and the user_gps member setting.
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        String gpsCheck = ChatHelper.getMemberString(activity, "user_gps");
        // Only the exact value "Y" makes useGps true; any other value leaves it false.
        useGps = gpsCheck.equals("Y");
    }

    @Override
    public final void onClick(View view) {
        // -1 marks a click that changes no filter, such as the write button; for example, tab2
        // maps to 2 and bot1 maps to 11.
        int tab = -1;
        int id = view.getId();
        if (id == R.id.tab0) {
            tab = 0;
        } else if (id == R.id.tab1) {
            tab = 1;
        } else if (id == R.id.tab2) {
            tab = 2;
        } else if (id == R.id.tab3) {
            tab = 3;
        } else if (id == R.id.tab4) {
            tab = 4;
        } else if (id == R.id.tab99) {
            // Opens the screen that creates a chat room.
            String talkMode = ChatHelper.getMemberString(activity, "talk_mode");
            Intent intent = null;
            // talk_mode "Y" opens T1alkWriteNormal, and any other value opens T1alkWrite2Multi.
            if (talkMode.equals("Y")) {
                intent = new Intent(getActivity(), T1alkWriteNormal.class);
            } else {
                intent = new Intent(getActivity(), T1alkWrite2Multi.class);
            }
            startActivity(intent);

        } else if (id == R.id.bot0) {
            tab = 10;
        } else if (id == R.id.bot1) {
            tab = 11;
        } else if (id == R.id.bot2) {
            tab = 12;
        } else if (id == R.id.bot3) {
            tab = 13;
        }

        if (tab >= 0) {
            // currentTab is updated before selectFilter runs, even when the keyword check then
            // leaves the filters unchanged.
            currentTab = tab;
            selectFilter(tab);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The static views are let go with the screen; its list fragments, gone before it, read
        // keywordEdit only while attached.
        keywordEdit = null;
        searchLayout = null;
    }

    /**
     * Needs viewToggle to be assigned first. "Y" shows the view_grid image, and any other value
     * shows the view_list image.
     */
    public final void updateGridIcon() {
        if (gridView.equals("Y")) {
            viewToggle.setImageResource(R.drawable.view_grid);
        } else {
            viewToggle.setImageResource(R.drawable.view_list);
        }
    }
}
