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
        // Oreo (API 26) and later: create the notification channels
        int apiVersion = Build.VERSION.SDK_INT;
        // Channels exist only from API 26 on. Below that, M1SGService2FCM sets sound, vibration
        // and light on each notification itself.
        if (apiVersion >= Build.VERSION_CODES.O) {
            // This repeats the outer check and is always true here.
            if (apiVersion >= Build.VERSION_CODES.O) {
                // The ids "alarm_chat" and "alarm_event" must match the ones M1SGService2FCM
                // passes to NotificationCompat.Builder. If an id is changed, a new channel appears
                // and the old one keeps the user's settings.
                NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

                /* The phone's default notification sound */
                Uri defaultSystemRingtoneUri = Settings.System.DEFAULT_NOTIFICATION_URI;
                // Once a channel is created, its sound, vibration pattern and light can no longer
                // be changed from code. Changing them needs a new channel id.
                AudioAttributes audioAttributes = new AudioAttributes
                        .Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();

                // CHAT channel: sound on, vibration on; the channel name is shown to users.
                NotificationChannel chatChannel = new NotificationChannel("alarm_chat", "\ucc44\ud305 \uc54c\ub9bc", NotificationManager.IMPORTANCE_HIGH);
                // CHAT channel: its description
                chatChannel.setDescription("\ucc44\ud305\uacfc \uad00\ub828\ub41c \uc18c\ub9ac \ubc0f \uc9c4\ub3d9, \ud31d\uc5c5 ON/OFF \uc124\uc815\uc774 \uac00\ub2a5\ud569\ub2c8\ub2e4.");
                // CHAT channel: the lock screen shows the whole notification.
                chatChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                // CHAT channel: sound
                chatChannel.setSound(defaultSystemRingtoneUri, audioAttributes);
                // CHAT channel: vibration
                chatChannel.enableVibration(true);
                // CHAT channel: vibration pattern (wait 0 s, vibrate 0.1 s, pause 0.05 s, vibrate 0.6 s): [ 0, 100, 50, 600 ]
                chatChannel.setVibrationPattern(new long[]{0L, 100L, 50L, 600L});
                // CHAT channel: LED
                chatChannel.enableLights(true);
                // CHAT channel: LED colour blue
                chatChannel.setLightColor(Color.parseColor("#00A2E8"));
                // CHAT channel: create it
                notificationManager.createNotificationChannel(chatChannel);

                // EVENT channel: sound on, vibration on; the channel name is shown to users.
                NotificationChannel eventChannel = new NotificationChannel("alarm_event", "\uc774\ubca4\ud2b8 \uc54c\ub9bc", NotificationManager.IMPORTANCE_HIGH);
                // EVENT channel: its description
                eventChannel.setDescription("\uc774\ubca4\ud2b8\uc640 \uc18c\uc2dd \uad00\ub828\ub41c \uc18c\ub9ac \ubc0f \uc9c4\ub3d9, \ud31d\uc5c5 ON/OFF \uc124\uc815\uc774 \uac00\ub2a5\ud569\ub2c8\ub2e4.");
                // EVENT channel: the lock screen shows the whole notification.
                eventChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                // EVENT channel: sound
                eventChannel.setSound(defaultSystemRingtoneUri, audioAttributes);
                // EVENT channel: vibration
                eventChannel.enableVibration(true);
                // EVENT channel: vibration pattern (vibrate 0.7 s): [ 0, 700 ]
                eventChannel.setVibrationPattern(new long[]{0L, 700L});
                // EVENT channel: LED
                eventChannel.enableLights(true);
                // EVENT channel: LED colour blue
                eventChannel.setLightColor(Color.parseColor("#00A2E8"));
                // EVENT channel: create it
                notificationManager.createNotificationChannel(eventChannel);
            }
        }
    }
}
