package com.ellerex.ut;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ellerex.M1ainActivity;
import com.ellerex.R;
import com.ellerex.S1tartActivity;
import com.ellerex.chat.C1hat2Ac;

import app.chat.util.ChatHelper;
import app.chat.util.FcmIdSaveTask;
import app.chat.util.NotReadCountTask;
import app.chat.util.WakeLockHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/*****************************************************************************************************************************************
 * 이 앱의 푸시 기능을 담당하고 있는 FirebaseMessagingService
 *****************************************************************************************************************************************/
public class M1SGService2FCM extends FirebaseMessagingService {
    /**
     * Refilled from the "Chat" preferences at the start of each handleDataMessage call.
     */
    public SharedPreferences chatPrefs; // 채팅 환경설정
    /**
     * Replaced on every show*Notification call, so it holds only the most recently built
     * notification.
     */
    public NotificationCompat.Builder notificationBuilder; // Notification

    /*****************************************************************************************************************************************
     * 채팅 알림(Notification) 생성 : 채팅 알림채널로 발송함.
     *****************************************************************************************************************************************/
    public final void showChatNotification(String fuser_msg, String fuser_txt, String fuser_sno, String fuser_name, String bang_sno, String gcm_gubun) {
        // 인텐트에 정보넣기
        Bundle extras = new Bundle();
        extras.putString("gcm_fuser_sno", fuser_sno); // 회원고유번호
        extras.putString("gcm_fuser_name", fuser_name); // 회원이름
        extras.putString("gcm_fuser_age", ""); // 회원나이
        extras.putString("gcm_fuser_sex", ""); // 회원성별
        extras.putString("gcm_fuser_action", ""); // 행동
        extras.putString("gcm_fuser_asset", "");
        extras.putString("gcm_fuser_distance", ""); // 거리
        extras.putString("gcm_bang_sno", bang_sno); // 방번호

        // 채팅화면으로 이동하기 위한 인텐트 : 알림이기때문에 채팅뷰로 반드시 이동한다 ~!
        Intent intent = new Intent(this, C1hat2Ac.class);
        // Activity가 이미 실행중이라면 기존 Activity로 돌아가게하는 플래그
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 이동할 Activity 정보 넣기
        intent.putExtra("INFO", extras); // 회원정보번들
        intent.putExtra("gcmGubun", gcm_gubun); // Notification Gubun
        intent.putExtra("gcmSno", "0");

        // Notification 설정하고 띄우기
        this.notificationBuilder = new NotificationCompat.Builder(this, "alarm_chat");
        this.notificationBuilder.setContentTitle(fuser_msg); //  콘텐츠 제목(굵은 글씨 부분)
        this.notificationBuilder.setContentText(fuser_txt); //  콘텐츠 설명
        // Set again after the content intent below, so auto-cancel is applied twice.
        this.notificationBuilder.setAutoCancel(true); // 알림을 클릭하면 자동으로 삭제
        this.notificationBuilder.setTicker(fuser_msg); // 티커 텍스트
        // On API 26 and later the channel's IMPORTANCE_HIGH decides instead.
        this.notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX); // 우선순위
        // 아이콘 설정 : API 21 에서만 티커 아이콘 사용
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Exactly API 21 gets the ticker icon. Every other level gets noti_icon.
        if (currentapiVersion == android.os.Build.VERSION_CODES.LOLLIPOP) {
            this.notificationBuilder.setSmallIcon(R.drawable.icon_ticker);
        } else {
            this.notificationBuilder.setSmallIcon(R.drawable.noti_icon);
        }
        // The large icon is always the launcher icon.
        this.notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
        this.notificationBuilder.setWhen(System.currentTimeMillis());
        // 알림 ID : 10014 또는 10016 중 하나를 무작위로 사용
        int uid = (new Random().nextInt(2) + 1 == 1) ? 10014 : 10016;
        PendingIntent contentIntent;
        // API 31(S) 이상은 FLAG_IMMUTABLE 을 함께 지정해야 한다.
        if (currentapiVersion >= android.os.Build.VERSION_CODES.S) {
            // The request code equals the notification id. With FLAG_CANCEL_CURRENT, a new message
            // for the same id drops the previous PendingIntent and its extras.
            contentIntent = PendingIntent.getActivity(this, uid, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(this, uid, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        this.notificationBuilder.setContentIntent(contentIntent); // 콘텐츠 인텐트
        this.notificationBuilder.setAutoCancel(true); // 알림을 클릭하면 자동으로 삭제
        // The ringer mode is read twice below. Normal mode allows both sound and vibration,
        // vibrate mode allows vibration only, and silent allows neither.
        AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // API 26 미만 : 빌더에 사운드/진동/LED 를 직접 지정한다.
        if (currentapiVersion < android.os.Build.VERSION_CODES.O) {
            // 폰 전체사운드 설정 : 무음(0) 진동(1) 일반(2)
            if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                // 사용자 벨소리 설정 적용
                String user_bell_str = ChatHelper.getMemberString(getApplicationContext(), "user_bell");
                // getMemberString's result is compared directly, so a null value would throw here.
                if (user_bell_str.equals("Y")) {
                    // 시스템 알림 사운드 호출
                    this.notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                }
            }
            if (am.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                // 진동이 있는 모드 일 경우 사용자 진동 설정 적용
                String user_vib_str = ChatHelper.getMemberString(getApplicationContext(), "user_vib");
                if (user_vib_str.equals("Y")) {
                    // Pattern in ms: wait 0, vibrate 100, pause 50, vibrate 700. The channel's
                    // last pulse is 600.
                    this.notificationBuilder.setVibrate(new long[]{0L, 100L, 50L, 700L});
                }
            }
            // Light color #00A2E8, on for 3000 ms and off for 2000 ms. Used only below API 26,
            // where there are no channels.
            this.notificationBuilder.setLights(Color.parseColor("#00A2E8"), 3000, 2000);
        }
        /***********************************************************************************************************************************
         * 알림메니져 설정 : NotificationManagement
         ***********************************************************************************************************************************/
        NotificationManagerCompat notificationManagement = NotificationManagerCompat.from(M1SGService2FCM.this);
        // The notification is posted under uid, the same value used as the PendingIntent request
        // code.
        notificationManagement.notify(uid, this.notificationBuilder.build());
        // Wakes the device so the arriving notification is seen.
        WakeLockHelper.acquireWakeLock(getApplicationContext());
    }

    /*****************************************************************************************************************************************
     * 이벤트 알림(Notification) 생성
     *****************************************************************************************************************************************/
    public final void showEventNotification(String title, String message, String key, String sno, String gcmGubun) {
        // ID 생성 : 1 ~ 99999999
        int id = (int) (Math.random() * 9.9999999E07) + 1;

        // Notification 설정하고 띄우기
        this.notificationBuilder = new NotificationCompat.Builder(this, "alarm_event");
        this.notificationBuilder.setContentTitle(title); //  콘텐츠 제목(굵은 글씨 부분)
        this.notificationBuilder.setContentText(message); //  콘텐츠 설명내용

        // Sets a big-text style. If an image key is present, the picture style set later replaces
        // it.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        this.notificationBuilder.setStyle(bigTextStyle); // 확장 텍스트
        this.notificationBuilder.setAutoCancel(true); // 알림을 클릭하면 자동으로 삭제
        this.notificationBuilder.setTicker(title); // 티커 텍스트
        this.notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX); // 우선순위
        // 아이콘 설정 : API 21 에서만 티커 아이콘 사용
        int apiVersion = Build.VERSION.SDK_INT;
        if (apiVersion == Build.VERSION_CODES.LOLLIPOP) {
            this.notificationBuilder.setSmallIcon(R.drawable.icon_ticker);
        } else {
            this.notificationBuilder.setSmallIcon(R.drawable.noti_icon);
        }

        // >>>>> 이미지가 추가되어있다면.. 첨부함 >>>>>
        if (!key.equals("")) {
            URL url = null;
            Bitmap imgBitmap = null;
            HttpURLConnection conn = null;
            try {
                // This runs a blocking network download on the thread that received the message,
                // which holds up the call until the image arrives or fails.
                url = new URL(key);
                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // Only HTTP 200 is decoded. Any other status leaves imgBitmap null.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // The stream is not closed here. disconnect() in the finally block ends the
                    // connection.
                    InputStream imgStream = conn.getInputStream();
                    imgBitmap = BitmapFactory.decodeStream(imgStream);
                }
            } catch (MalformedURLException e) {
                // 잘못된 주소 : 이미지 없이 진행
            } catch (Exception e) {
                // 이미지 수신 실패 : 이미지 없이 진행
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Once a key is given, the picture style is applied even if the download failed, in
            // which case the picture is null.
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle(this.notificationBuilder);
            // The same title and message are reused for the expanded view, with the big picture.
            bigPictureStyle.setBigContentTitle(title);
            bigPictureStyle.setSummaryText(message);
            bigPictureStyle.bigPicture(imgBitmap);
            this.notificationBuilder.setStyle(bigPictureStyle);
        }
        // <<<<< 이미지가 추가되어있다면.. 첨부함 <<<<<

        this.notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
        this.notificationBuilder.setWhen(System.currentTimeMillis());
        Intent intent;
        PendingIntent contentIntent;

        // 이벤트 수신 후 시작 화면으로 이동한다.
        intent = new Intent(this, S1tartActivity.class);
        // CLEAR_TASK with NEW_TASK wipes the app's existing activity stack, so tapping opens a
        // fresh start screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // 이동할 Activity 정보 넣기
        intent.putExtra("gcmGubun", gcmGubun); // Notification Gubun
        intent.putExtra("gcmMessage", message); // Notification Message
        intent.putExtra("gcmSno", sno); // Notification Sno
        // API 31(S) 이상은 FLAG_IMMUTABLE 을 함께 지정해야 한다.
        if (apiVersion >= android.os.Build.VERSION_CODES.S) {
            // The request code is the notification id, so each event keeps its own PendingIntent
            // and extras while it is on screen.
            contentIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        this.notificationBuilder.setContentIntent(contentIntent);
        this.notificationBuilder.setAutoCancel(true); // 알림을 클릭하면 자동으로 삭제
        NotificationManagerCompat notificationManagement = NotificationManagerCompat.from(M1SGService2FCM.this);
        // API 26 미만 : 빌더에 사운드/진동/LED 를 직접 지정한다.
        if (apiVersion < android.os.Build.VERSION_CODES.O) {
            // Below API 26 the sound and vibration are applied regardless of ringer mode or user
            // settings, unlike chat notifications.
            this.notificationBuilder.setVibrate(new long[]{0L, 700L});
            this.notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)); // 시스템 알림 사운드 호출
            // Green light, on for 3000 ms and off for 3000 ms. This differs from the blue channel
            // light.
            this.notificationBuilder.setLights(Color.GREEN, 3000, 3000);
        }
        /***********************************************************************************************************************************
         * 알림메니져 설정 : NotificationManagement
         ***********************************************************************************************************************************/
        notificationManagement.notify(id, this.notificationBuilder.build());
        WakeLockHelper.acquireWakeLock(getApplicationContext());

    }

    @Override
    public final void onNewToken(String s) {
        // 갱신된 토큰
        String refreshedToken = s;

        // Only a non-empty token is stored and sent. Empty tokens are ignored.
        if(refreshedToken != null && !refreshedToken.isEmpty()) {
            // 리소스에 저장
            SharedPreferences prefs = getSharedPreferences("ah_firebase", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("reg2Id", refreshedToken);
            // commit() writes synchronously, so the token is on disk before it is sent to the
            // server.
            editor.commit();

            // 서버로 FCM Token 문자열 전송
            new FcmIdSaveTask(this).execute(refreshedToken);
        }
    }

    /***********************************************************************************************************************************
     * FCM 메세지 수신내용
     ***********************************************************************************************************************************/
    @Override
    public final void onMessageReceived(RemoteMessage message) {
        // Logged at error level even though this is normal information.
        Log.e("M1SGService2FCM", "From: " + message.getFrom());

        // 알림 정보 세팅
        RemoteMessage.Notification msg = message.getNotification();

        // 알림이 있다면
        if ( msg != null ) {
            // The notification's title is sent as "message" in the broadcast below.
            String uid = msg.getTitle();

            Context context = getApplicationContext();
            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            // 앱이 포그라운드에 있으면 false
            boolean isActivityRunning = true;

            // Above API 20 foreground detection uses process importance. The flag goes false when
            // any foreground process lists this package.
            if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH ) {
                List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();

                // getRunningAppProcesses() may return null, which would throw here.
                for (ActivityManager.RunningAppProcessInfo task : tasks) {
                    if (ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == task.importance) {
                        String[] activeProcess = task.pkgList;
                        for (String process : activeProcess) {
                            if ( process.equals(context.getPackageName()) ) {
                                isActivityRunning = false;
                            }
                        }
                    }
                }
            } else {
                // Older API path: checks only the top task, and assumes at least one task exists.
                ComponentName componentInfo = am.getRunningTasks(1).get(0).topActivity;

                if ( componentInfo.getPackageName().equals(context.getPackageName()) ) {
                    isActivityRunning = false;
                }
            }

            // The name reads inversely: false means the app is in the foreground. In that case
            // data is sent by a local broadcast and a sound plays, with no system notification.
            if ( !isActivityRunning ) {
                // 앱이 포그라운드에 있으면 브로드캐스트로 데이터를 보내고 알림음을 재생한다.
                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("message", uid);
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

                try {
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                    r.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Data handling runs after and separately from the notification branch, whenever the data
        // map is non-empty.
        if (message.getData().size() > 0) {
            try {
                // The data is parsed from its toString(), and handleDataMessage expects a nested
                // "data" object.
                handleDataMessage(new JSONObject(message.getData().toString()));
            } catch (Exception e) {
                Log.e("M1SGService2FCM", "Exception: " + e.getMessage());
            }
        }
    }

    public final void handleDataMessage(JSONObject jData) {
        // Reloaded on every call so CURRENT_ACTIVE is up to date.
        this.chatPrefs = getSharedPreferences("Chat", M1SGService2FCM.this.MODE_PRIVATE);
        JSONObject data;
        try {
            data = jData.getJSONObject("data");

            // 일반 메세지를 수신하면서 필요시 알림을 발송하는 부분
            String gcm_gubun = data.getString("gcm_gubun");
            if(gcm_gubun.equals("mess")){
                String CURRENT_ACTIVE = chatPrefs.getString("CURRENT_ACTIVE", "");
                String bang_sno = data.getString("gcm_bang_sno");

                // No notification for the chat room that is currently open.
                if (!CURRENT_ACTIVE.equals(bang_sno)) {

                    String user_push = ChatHelper.getMemberString(getApplicationContext(), "user_push");
                    if (user_push.equals("Y")) {
                        // A notification is shown only when neither the main screen nor the chat
                        // screen is resumed or about to resume.
                        if (!M1ainActivity.resumed && !C1hat2Ac.resumed && !M1ainActivity.resumePending) {
                            String mAge = ChatHelper.getMemberString(getApplicationContext(), "user_auth_age");
                            // Sender "88" is notified even if the member's age check is not "Y".
                            if (mAge.equals("Y") || data.getString("gcm_fuser_sno").equals("88")) {
                                String fuser_title = data.getString("gcm_title");
                                String fuser_text = data.getString("gcm_content");
                                String fuser_sno = data.getString("gcm_fuser_sno");
                                String fuser_name = data.getString("gcm_fuser_name");
                                // Read only to require the key. If it is missing, a JSONException
                                // skips the notification and the broadcasts.
                                data.getString("gcm_fuser_age");
                                String gcm_bang_sno = data.getString("gcm_bang_sno");
                                String gcm_gubun_g = data.getString("gcm_gubun");

                                showChatNotification(fuser_title, fuser_text, fuser_sno, fuser_name, gcm_bang_sno, gcm_gubun_g);
                            }
                        }
                    }
                }

                // The "Msg" broadcast is sent for every "mess" message, whether or not a
                // notification was shown.
                Intent registrationComplete = new Intent("Msg");
                registrationComplete.putExtra("gcm_fuser_sno", data.getString("gcm_fuser_sno"));
                registrationComplete.putExtra("gcm_bang_sno", data.getString("gcm_bang_sno"));
                LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);

                // The unread count refresh and the view broadcast need a logged-in user and a main
                // activity that has been created.
                if (ChatHelper.isLoggedIn(getApplicationContext()) && M1ainActivity.created) {
                    new NotReadCountTask(getApplicationContext()).execute(ChatHelper.getMemberString(getApplicationContext(), "user_sno"));

                    Intent intent = new Intent( "com.ellerex.view" );
                    intent.setData(Uri.parse("ellerex:"));
                    this.sendBroadcast(intent);
                }

                // 완료 후(일반 채팅) return
                return;
            }else{
                // "check" messages are received and dropped with no action.
                if(gcm_gubun.equals("check")){
                    // check : 동작없이 메세지만 수신
                    return;
                }else {
                    // 그 외 구분은 이벤트 알림을 넣는다
                    String til = data.getString("til");
                    String msg = data.getString("msg");
                    String img = data.getString("img");
                    String sno = data.getString("sno");
                    showEventNotification(til, msg, img, sno, gcm_gubun);
                }
            }
        } catch (JSONException e) {
            // Malformed or incomplete payloads are logged and dropped. Nothing is retried.
            Log.e("M1SGService2FCM", "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e("M1SGService2FCM", "Exception: " + e.getMessage());
        }
    }
}
