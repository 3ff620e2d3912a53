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

/**
 * Talk list screen. It holds the distance and gender filters, the search box, the GPS status bar,
 * the notice bar and the ad banner, and swaps the list or grid child fragment into ll_fragment333.
 */
public class TalkListFragment extends Fragment implements View.OnClickListener {

    // 검색어 입력창
    public static EditText keywordEdit;
    // 검색 레이아웃
    public static LinearLayout searchLayout;

    // 그리드/리스트 보기 전환 버튼
    public ImageButton viewToggle;

    // 선택된 필터 값을 저장하는 변수
    public String distanceFilter; // 거리 필터
    public String userPopFilter; // 성별/인기 필터
    public String gridView = ""; // 보기 필터

    // 메시지, 색상, 링크, 표시 여부를 저장하는 변수
    public String noticeMessage;
    public String noticeColor;
    public String linkUrl;
    public Boolean noticeViewOk;
    public Boolean useGps;

    /**
     * Static and reset on create and resume; nothing shown here reads it.
     */
    public static Boolean loadingFlag = Boolean.FALSE;

    // GPS 위치 관리 변수
    public LocationTracker locationHelper;
    public double latitude;
    public double longitude;
    public String latText = "";
    public String lngText = "";

    public LinearLayout gpsLayout; // GPS 메시지 배경
    public TextView gpsText; // GPS 상태 메시지
    public TextView goText; // 이동 텍스트 (설정 및 권한)

    public TextView noticeText; // 공지사항 텍스트
    public LinearLayout noticeLayout; // 공지사항 레이아웃 (터치 시 링크 이동)

    public ImageView adImage; // AD 이미지
    public LinearLayout adLayout; // AD 레이아웃
    public String adUrl; // AD 링크 URL
    public final String adPage = "talk"; // AD 페이지 ID

    // 거리/필터 버튼 (Button 객체)
    public Button distanceAllButton;
    public Button distance100Button;
    public Button distance20Button;
    public Button distance5Button;
    public Button distanceMeButton;
    public Button genderAllButton;
    public Button genderMaleButton;
    public Button genderFemaleButton;
    public Button genderPopButton;

    // 현재 선택된 탭
    public int currentTab;

    // 광고 배너 로딩 타이머
    public Timer refreshTimer;
    public TimerTask refreshTimerTask;

    // 공지사항 응답 (NoticeFetchTask에서 사용됨)
    public JSONObject noticeJson = null;

    // 현재 엑티비티
    public FragmentActivity activity;

    // 거리(All/100/20/5/Me) + 성별(All/Male/Female/Pop) 필터 값을 선택하고,
// 선택된 필터에 따라 버튼 상태를 수정하고, Fragment를 다시 부르는 함수
    public final void selectFilter(int tab) {
        // 검색어 텍스트 입력창의 입력값 가져오기
        String str = keywordEdit.getText().toString().trim();

        // 검색값을 입력한 경우, 검색어를 2글자 이상 입력했는지 확인
        if (!str.equals("") && str.length() < 2) {
            // 검색어를 2글자 이상 입력 안했으면 메시지를 알려주고
            // 수정할 검색어를 커서 위치가 보이게 포커스를 줌
            new AlertDialog.Builder(this.activity)
                    .setTitle(R.string.infor)
                    .setMessage("검색어는 최소 2글자 이상 입력하셔야 합니다.")
                    .setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    keywordEdit.requestFocus();
                                }
                            }).show();
        } else {
            // 거리 버튼(0-4) 눌렀는지 여부 확인
            if (tab == 0) {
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
                // The "me" tab also clears the gender filter and forces list view, so the reload
                // below always builds TalkListFragment2.
                distanceFilter = "me";
                userPopFilter = "";
                gridView = "";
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

            // 전체/남자/여자/인기 버튼(10-13)
            if (tab == 10) {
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

            // Fragment 선언
            Fragment fragment = null;
            // 보기 설정값에 따라 TalkListFragment2(리스트 보기), TalkThumbFragment(그리드 보기) 중 하나를 선택
            if (gridView.equals("Y")) {
                fragment = new TalkThumbFragment();
            } else {
                fragment = new TalkListFragment2();
            }

            // distanceFilter, userPopFilter 변수값을 넘겨줌
            Bundle bundle = new Bundle();
            bundle.putString("distance", distanceFilter);
            bundle.putString("userpop", userPopFilter);
            fragment.setArguments(bundle);

            // Fragment요청하면서 tag변수에 내가 요청하는 프래그먼트 이름을 지정
            String tag = "tName555" + Integer.toString(tab);

            //새로운 프래그먼트를 추가시키는 코드입니다. 즉 액티비티의 프래그먼트에 변화를 주기 위해서는 FragmentManager 클래스가 필요합니다.
            FragmentManager manager = this.getChildFragmentManager();
            //새로운 프래그먼트를 추가,삭제,변경,첨부 와 같은 트렌젝션 작업을 위해서는 FragmentTransaction 객체를 얻어와서 작업합니다.
            FragmentTransaction transaction = manager.beginTransaction();

            // 프래그먼트 영역(ll_fragment333)에 선택된 fragment 객체를 tag와 함께 넣어줌
            transaction.replace(R.id.ll_fragment333, fragment, tag);
            //작업을 최종 커밋하게 됩니다.
            transaction.commit();
        }
    }

    // 화면 레이아웃을 만들고 검색, 필터 버튼, 위치정보, 공지사항을 초기화함
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 프래그먼트에 세팅된 xml 레이아웃 value값을 가지고 있는 inflate 객체 생성
        View view = inflater.inflate(R.layout.fragment_all, container, false);

        // 현재 엑티비티 가져오기
        getActivity();
        this.activity = getActivity();

        // 플래그 초기화
        loadingFlag = false;

        // 필터 초기화
        distanceFilter = "";
        userPopFilter = "";

        gpsLayout = (LinearLayout) view.findViewById(R.id.layGps);
        gpsText = (TextView) view.findViewById(R.id.txtGps);
        goText = (TextView) view.findViewById(R.id.txtGo);

        noticeLayout = (LinearLayout) view.findViewById(R.id.layNotice);
        noticeText = (TextView) view.findViewById(R.id.txtNotice);

        // 검색 레이아웃
        searchLayout = (LinearLayout) view.findViewById(R.id.laySearch);
        // 검색어 입력 텍스트 입력창을 가져옴
        keywordEdit = (EditText) view.findViewById(R.id.edtKeyword);
        // 검색어 텍스트 입력창 초기화
        keywordEdit.setText("");
        // "검색하기" 버튼
        Button searchButton = (Button) view.findViewById(R.id.btnSearch);
        // "검색하기" 버튼을 누를 때 처리할 일을 리스너로 지정
        searchButton.setOnClickListener(new TalkSearchClickListener(this));

        // 보기 전환 버튼
        viewToggle = (ImageButton) view.findViewById(R.id.imgView);
        // 전환 버튼을 누를 때 처리할 일을 리스너로 지정
        viewToggle.setOnClickListener(new ViewToggleClickListener(this));

        // 보기 설정 초기값 (그리드 "Y" / 리스트)
        SharedPreferences prefs = getActivity().getSharedPreferences("chat_order", 0);
        // A missing preference returns "", which means list view.
        gridView = prefs.getString("view_grid", "");
        updateGridIcon();

        // 거리(0-4) 및 성별/인기(10-13) 필터 버튼을 클릭 이벤트에 연결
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
        // tab99 opens the room creation screen and does not filter anything.
        Button meButton = (Button) view.findViewById(R.id.tab99);
        meButton.setOnClickListener(this);
        genderAllButton = (Button) view.findViewById(R.id.bot0);
        genderAllButton.setOnClickListener(this);
        genderMaleButton = (Button) view.findViewById(R.id.bot1);
        genderMaleButton.setOnClickListener(this);
        genderFemaleButton = (Button) view.findViewById(R.id.bot2);
        genderFemaleButton.setOnClickListener(this);
        genderPopButton = (Button) view.findViewById(R.id.bot3);
        genderPopButton.setOnClickListener(this);

        // 성별 전체 버튼을 선택함
        genderAllButton.setSelected(true);
        currentTab = 0;

        // 탭 선택값(전체 선택)을 가지고 리스트를 표시해 주는 함수
        selectFilter(currentTab);

        // 폰의 위치정보 사용권한 여부 확인
        // 확인할 권한 변수
        String permission = Manifest.permission.ACCESS_COARSE_LOCATION;
        int permissionInt = ContextCompat.checkSelfPermission(activity, permission);
        boolean permissionGranted = (permissionInt == PackageManager.PERMISSION_GRANTED);

        if (!permissionGranted) {
            // 사용권한 없으면 사용권한 설정화면으로 이동하는 버튼을 눌러서 이동하게 함
            gpsLayout.setVisibility(View.VISIBLE);
            gpsText.setVisibility(View.VISIBLE);
            goText.setVisibility(View.VISIBLE);
            gpsText.setText("폰의 위치정보 사용권한이 없어 거리정보가 '?'로 표시되고 있습니다.");
            goText.setText("권한설정하기");
            goText.setOnClickListener(new AppSettingsClickListener(this));
            // A 0,0 position is sent to the server when there is no permission; the server then
            // shows distances as '?'.
            latitude = 0;
            longitude = 0;
        } else {
            // A user_gps value of "Y" counts here as location turned off in the app settings, and
            // then no location is requested.
            if (useGps) {
                // 앱설정에서 위치정보 사용안함으로 되어있음
                gpsLayout.setVisibility(View.VISIBLE);
                gpsText.setVisibility(View.VISIBLE);
                goText.setVisibility(View.VISIBLE);
                gpsText.setText("앱설정에서 위치정보 사용안함 설정하여 거리정보가 '?'로 표시되고 있습니다.");
                goText.setText("설정변경하기");
                goText.setOnClickListener(new OpenConfigActivityClickListener(this));
                latitude = 0;
                longitude = 0;
            } else {
                // 엑티비티의 context 값으로 위치정보 객체 생성
                locationHelper = new LocationTracker(getActivity());
                boolean isGPSEnabled = locationHelper.networkEnabled;

                // 위치정보를 가져올 수 있으면 좌표 저장
                if (isGPSEnabled) {
                    if (locationHelper.lastLocation != null) {
                        locationHelper.latitude = locationHelper.lastLocation.getLatitude();
                    }
                    latitude = locationHelper.latitude;
                    if (locationHelper.lastLocation != null) {
                        locationHelper.longitude = locationHelper.lastLocation.getLongitude();
                    }
                    longitude = locationHelper.longitude;
                } else {
                    // 위치정보가 존재하지 않음
                    latitude = 0;
                    longitude = 0;
                }
                // Exactly 0,0 is treated as no location, even when that value came from a real
                // fix.
                if (latitude == 0 && longitude == 0) {
                    // 위치정보가 존재하지 않음
                    gpsLayout.setVisibility(View.VISIBLE);
                    gpsText.setVisibility(View.VISIBLE);
                    goText.setVisibility(View.VISIBLE);
                    gpsText.setText("위치정보 확인에 실패하여 거리정보가 '?'로 표시되고 있습니다. (위치 켜기, 높은정확도 선택 필요)");
                    goText.setText("설정하기");
                    goText.setOnClickListener(new GpsSettingsClickListener(this));
                }
            }
        }

        // 좌표 텍스트 저장
        latText = String.valueOf(latitude);
        lngText = String.valueOf(longitude);

        // 현재 엑티비티 가져오기
        getActivity();
        // GpsUpdateTask 실행
        new GpsUpdateTask().execute(new String[0]);

        // 현재 엑티비티 가져오기
        getActivity();
        // NoticeFetchTask 실행
        new NoticeFetchTask().execute(new String[0]);

        adLayout = (LinearLayout) view.findViewById(R.id.layAD);
        adImage = (ImageView) view.findViewById(R.id.imgAD);
        // 광고 이미지 로딩은 타이머로 AdBannerTask 실행

        return view;
    }

    // 타이머와 위치정보 수신을 중단함
    @Override
    public final void onPause() {
        super.onPause();
        // 백그라운드가 실행되고 있으면 종료
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        // GPS 처리를 중단함
        if (locationHelper != null) {
            LocationManager manager = locationHelper.locationManager;
            if (manager != null) {
                try {
                    // removeUpdates can throw SecurityException if the location permission has
                    // been revoked; the exception is logged and ignored.
                    manager.removeUpdates(locationHelper);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
            locationHelper = null;
        }
    }

    // 1초 후 광고 배너를 불러오는 타이머를 시작함
    @Override
    public final void onResume() {
        super.onResume();
        // 플래그 초기화
        loadingFlag = false;

        // 백그라운드를 1초 후부터 실행함
        refreshTimerTask = new TimerTask() {
            @Override
            public void run() {
                getActivity();
                // ad_banner.php 파일 호출하는 비동기 작업 클래스 선언함
                TalkListFragment.AdBannerTask bannerTask = new TalkListFragment.AdBannerTask();
                // ad_banner.php 파일 호출
                bannerTask.execute(new String[0]);
            }
        };
        // Timer객체는 정해진 시간에 TimerTask를 실행시킬 수 있는 기능을 제공함
        refreshTimer = new Timer();
        refreshTimer.schedule(refreshTimerTask, 1000);
    }

    /**
     * Sends the current coordinates to the server and ignores the answer.
     */
    public final class GpsUpdateTask extends AsyncTask<Object, Object, JSONObject> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        @SuppressLint("NewApi")
        public final void onPostExecute(JSONObject result) {
            // 업데이트 결과를 처리할 필요 없음
        }


        @Override
        public final JSONObject doInBackground(Object[] params) {
            // 백그를 실행할 때 알아야 하는 파라미터 값을 처리하는 부분임
            HashMap<String, String> listdata = new HashMap<>();
            listdata.put("user_lat", latText);
            listdata.put("user_lng", lngText);
            listdata.put("user_uuid", ChatHelper.getMemberString(activity, "user_uuid"));
            listdata.put("user_sno", ChatHelper.getMemberString(activity, "user_sno"));
            listdata.put("user_device", "A");
            String dbBase = "app3";
            StringBuilder url = ApiClient.addParam(listdata, "user_app_code", "IS5");
            String urlfile = "/chat/gps_update.php";
            JSONObject json = ApiClient.requestJson(activity, dbBase, url, urlfile, listdata);
            try {
                int success = 0;
                if (json != null) {
                    // The success value is read but never used; a missing key only logs the
                    // exception.
                    success = json.getInt("success");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Fetches the notice in the background and shows it on the UI thread.
     */
    public final class NoticeFetchTask extends AsyncTask<Object, Object, JSONObject> {

        public final TalkListFragment talkList = TalkListFragment.this;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        // 서버작업이 종료되었을 때 처리하는 함수 (서버작업에서 받은 공지사항을 화면에 표시해 줌)
        @Override
        public final void onPostExecute(JSONObject result) {
            // This checks the shared noticeJson field, not the result, because doInBackground
            // always returns null.
            if (noticeJson == null) {
                String message = getString(R.string.internet_nogood);
                ChatHelper.showToastMessage(getActivity(), message);
                return;
            } else {
                // Boolean.TRUE.equals handles a null flag, which happens when parsing failed
                // before viewOk was read.
                if (Boolean.TRUE.equals(noticeViewOk)) {

                    noticeLayout.setVisibility(android.view.View.VISIBLE);
                    try {
                        noticeLayout.setBackgroundColor(Color.parseColor(noticeColor));
                    } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                        // An empty or malformed backColor leaves the bar its own colour.
                        e.printStackTrace();
                    }
                    noticeText.setText(Html.fromHtml(noticeMessage));
                    // An empty linkUrl leaves the notice bar with no click action.
                    if (!linkUrl.equals("")) {
                        noticeLayout.setOnClickListener(new UrlClickListener(this));
                    }
                }
            }
        }

        @Override
        public final JSONObject doInBackground(Object[] params) {
            // 백그를 실행할 때 알아야 하는 파라미터 값을 처리하는 부분임
            HashMap<String, String> noticedata = new HashMap<>();
            noticedata.put("user_sno", ChatHelper.getMemberString(activity, "user_sno"));
            noticedata.put("user_uuid", ChatHelper.getMemberString(activity, "user_uuid"));
            noticedata.put("user_sex", ChatHelper.getMemberString(activity, "user_sex"));
            noticedata.put("user_device", "A");
            String dbBase = "app1";
            StringBuilder url = ApiClient.addParam(noticedata, "user_app_code", "IS5");
            String urlfile = "/chat/talk_notice2.php";
            // All notice fields are set from this background thread and read later in
            // onPostExecute.
            noticeJson = ApiClient.requestJson(activity, dbBase, url, urlfile, noticedata);
            try {
                int success = 0;
                if (noticeJson != null) {
                    success = noticeJson.getInt("success");
                    // If a key is missing, the fields after it stay as they were and only the
                    // exception is logged.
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

    // 광고 배너 정보를 가져와 표시함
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

                    // 이미지 URL 가져오기
                    String ad_url = json.getString("ad_image");
                    // 이미지 URL 비어있는지 체크
                    if (!ad_url.equals("")) {
                        // 광고 링크 URL
                        adUrl = json.getString("ad_url");
                        // 배경 색상 가져오기
                        String bgColor = json.getString("ad_backcolor");
                        // 배경 색상 적용하기
                        adLayout.setBackgroundColor(Color.parseColor(bgColor));

                        // Glide로 이미지 로드
                        Glide
                                .with(activity)
                                .load(ad_url)
                                .into(adImage);

                        // 광고 레이아웃 클릭 이벤트 추가
                        adLayout.setOnClickListener(new LinkClickListener2(this));
                    }

                }
                // An empty or malformed ad_backcolor makes Color.parseColor throw, and the ad is left out.
            } catch (JSONException | IllegalArgumentException | IndexOutOfBoundsException e) {

            }
        }

        @Override
        public final JSONObject doInBackground(Object[] params) {
            // 백그를 실행할 때 알아야 하는 파라미터 값을 처리하는 부분임
            HashMap<String, String> banner = new HashMap<>();
            banner.put("user_sno", ChatHelper.getMemberString(activity, "user_sno"));
            banner.put("user_uuid", ChatHelper.getMemberString(activity, "user_uuid"));
            banner.put("user_sex", ChatHelper.getMemberString(activity, "user_sex"));
            banner.put("ad_page", adPage);
            StringBuilder builder = ApiClient.addParams(banner, "user_device", "A", "user_app_code", "IS5");
            JSONObject json = ApiClient.requestJson(activity, "app1", builder, "/chat/ad_banner.php", banner);
            return json;
        }
    }

    // 생성 시 현재 엑티비티와 위치정보 설정값을 가져옴
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 현재 엑티비티 가져오기
        activity = getActivity();
        // GPS 위치정보 설정값(Y/N) 가져옴
        String gpsCheck = ChatHelper.getMemberString(activity, "user_gps");
        // Anything other than "Y", including an empty value, turns useGps off.
        useGps = gpsCheck.equals("Y");
    }

    @Override
    public final void onClick(View view) {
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
            // 대화방 만들기
            // 대화 모드 설정값 가져오기
            String talkMode = ChatHelper.getMemberString(activity, "talk_mode");
            // 엑티비티 생성하기
            Intent intent = null;
            if (talkMode.equals("Y")) {
                intent = new Intent(getActivity(), T1alkWriteNormal.class);
            } else {
                intent = new Intent(getActivity(), T1alkWrite2Multi.class);
            }
            // 채팅방 만들기 화면 보이게 함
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

        // tab stays -1 for tab99 and for unknown ids, so those clicks never reload the list.
        if (tab >= 0) {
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
     * Must run after viewToggle is set, otherwise it throws NullPointerException.
     */
    public final void updateGridIcon() {
        if (gridView.equals("Y")) {
            viewToggle.setImageResource(R.drawable.view_grid);
        } else {
            viewToggle.setImageResource(R.drawable.view_list);
        }
    }
}
