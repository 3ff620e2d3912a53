package com.ellerex.st;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.multidex.MultiDex;

/**
 * Application subclass: installs the secondary dex files before anything else runs, then registers
 * the two notification channels that the push service posts to.
 */
public class A1p2p extends Application {

    @Override
    public final void attachBaseContext(Context base) {
        // The base context must be attached first, because getApplicationInfo() and the install
        // below read from it.
        super.attachBaseContext(base);
        // 다중(Multi) Dex 설치
        Log.i("MultiDex", "Installing application");
        String result;
        // From API 21 on the runtime already loads every dex file, so nothing is installed and
        // only the message is logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            result = "VM has multidex support, MultiDex support library is disabled.";
        } else {
            try {
                ApplicationInfo applicationInfo;
                try {
                    // A test Context can throw here instead of returning info, so the failure is
                    // caught and treated the same as a missing ApplicationInfo.
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException e) {
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            e);
                    applicationInfo = null;
                }
                if (applicationInfo == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                    // Returning early skips the final log line, so a test run logs only the
                    // "disabled" message.
                    return;
                }
                // MultiDex reads the APK path and the app data directory itself. Any failure is
                // rethrown as a RuntimeException, so the process stops rather than starting with
                // classes missing.
                MultiDex.install(this);
                result = "install done";
            } catch (Exception e) {
                Log.e("MultiDex", "MultiDex installation failure", e);
                throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
            }
        }
        Log.i("MultiDex", result);
    }

    /**
     * Creates the channels on every start. Creating a channel whose id already exists does not
     * reset settings the user has changed, so repeating this is harmless.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        // 오레오(API 26) 이상 : 알림채널 생성
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Channels exist only from API 26 on. Below that, M1SGService2FCM sets sound, vibration
        // and light on each notification itself.
        if (currentapiVersion >= 26) {
            // This repeats the outer check and is always true here.
            if (currentapiVersion >= 26) {
                // The ids "alarm_chat" and "alarm_event" must match the ones M1SGService2FCM
                // passes to NotificationCompat.Builder. If an id is changed, a new channel appears
                // and the old one keeps the user's settings.
                NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

                /* 폰 기본 알림 사운드 적용 */
                Uri defaultSystemRingtoneUri = Settings.System.DEFAULT_NOTIFICATION_URI;
                // Once a channel is created, its sound, vibration pattern and light can no longer
                // be changed from code. Changing them needs a new channel id.
                AudioAttributes audioAttributes = new AudioAttributes
                        .Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();

                // CHAT 알림채널 : 소리 O / 진동 O / 채널명은 사용자에게 노출되는 값이다.
                NotificationChannel androidChannel_chat = new NotificationChannel("alarm_chat", "\ucc44\ud305 \uc54c\ub9bc", NotificationManager.IMPORTANCE_HIGH);
                // CHAT 알림채널 : 알림채널 설명 등록
                androidChannel_chat.setDescription("\ucc44\ud305\uacfc \uad00\ub828\ub41c \uc18c\ub9ac \ubc0f \uc9c4\ub3d9, \ud31d\uc5c5 ON/OFF \uc124\uc815\uc774 \uac00\ub2a5\ud569\ub2c8\ub2e4.");
                // CHAT 알림채널 : 잠금 화면에 알림 내용을 모두 표시한다.
                androidChannel_chat.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                // CHAT 알림채널 : 사운드 설정.
                androidChannel_chat.setSound(defaultSystemRingtoneUri, audioAttributes);
                // CHAT 알림채널 : 진동설정
                androidChannel_chat.enableVibration(true);
                // CHAT 알림채널 : 진동설정 ( 진동 시작 전 대기 0sec, 진동 1번 0.1sec, 대기 0.05sec, 진동 2번 0.6sec ) : [ 0, 100, 50, 600 ]
                androidChannel_chat.setVibrationPattern(new long[]{0L, 100L, 50L, 600L});
                // CHAT 알림채널 : LED 설정
                androidChannel_chat.enableLights(true);
                // CHAT 알림채널 : LED 색상 : 파랑
                androidChannel_chat.setLightColor(Color.parseColor("#00A2E8"));
                // CHAT 알림채널 : 알림채널 생성
                mNotificationManager.createNotificationChannel(androidChannel_chat);

                // EVENT 알림채널 : 소리 O / 진동 O / 채널명은 사용자에게 노출되는 값이다.
                NotificationChannel androidChannel_event = new NotificationChannel("alarm_event", "\uc774\ubca4\ud2b8 \uc54c\ub9bc", NotificationManager.IMPORTANCE_HIGH);
                // EVENT 알림채널 : 알림채널 설명 등록
                androidChannel_event.setDescription("\uc774\ubca4\ud2b8\uc640 \uc18c\uc2dd \uad00\ub828\ub41c \uc18c\ub9ac \ubc0f \uc9c4\ub3d9, \ud31d\uc5c5 ON/OFF \uc124\uc815\uc774 \uac00\ub2a5\ud569\ub2c8\ub2e4.");
                // EVENT 알림채널 : 잠금 화면에 알림 내용을 모두 표시한다.
                androidChannel_event.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                // EVENT 알림채널 : 사운드 설정.
                androidChannel_event.setSound(defaultSystemRingtoneUri, audioAttributes);
                // EVENT 알림채널 : 진동설정
                androidChannel_event.enableVibration(true);
                // EVENT 알림채널 : 진동설정 ( 진동길이 0.7sec) : [ 0, 700 ]
                androidChannel_event.setVibrationPattern(new long[]{0L, 700L});
                // EVENT 알림채널 : LED 설정
                androidChannel_event.enableLights(true);
                // EVENT 알림채널 : LED 색상 : 파랑
                androidChannel_event.setLightColor(Color.parseColor("#00A2E8"));
                // EVENT 알림채널 : 알림채널 생성
                mNotificationManager.createNotificationChannel(androidChannel_event);
            }
        }
    }
}
