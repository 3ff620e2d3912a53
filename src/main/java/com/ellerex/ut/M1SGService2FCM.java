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
 * The FirebaseMessagingService that handles this app's push messages
 *****************************************************************************************************************************************/
public class M1SGService2FCM extends FirebaseMessagingService {
    /**
     * Refilled from the "Chat" preferences at the start of each handleDataMessage call.
     */
    public SharedPreferences chatPrefs; // chat preferences
    /**
     * Replaced on every show*Notification call, so it holds only the most recently built
     * notification.
     */
    public NotificationCompat.Builder notificationBuilder; // Notification

    /*****************************************************************************************************************************************
     * Builds a chat notification and posts it to the chat channel.
     *****************************************************************************************************************************************/
    public final void showChatNotification(String title, String text, String fuser_sno, String fuser_name, String bang_sno, String gcm_gubun) {
        // Extras for the intent
        Bundle extras = new Bundle();
        extras.putString("gcm_fuser_sno", fuser_sno); // member number
        extras.putString("gcm_fuser_name", fuser_name); // member name
        extras.putString("gcm_fuser_age", ""); // member age
        extras.putString("gcm_fuser_sex", ""); // member sex
        extras.putString("gcm_fuser_action", ""); // action
        extras.putString("gcm_fuser_asset", "");
        extras.putString("gcm_fuser_distance", ""); // distance
        extras.putString("gcm_bang_sno", bang_sno); // room number

        // Intent to the chat screen: a chat notification always opens the chat
        Intent intent = new Intent(this, C1hat2Ac.class);
        // If the activity is already running, this flag goes back to it
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Extras for the activity to open
        intent.putExtra("INFO", extras); // member info bundle
        intent.putExtra("gcmGubun", gcm_gubun); // Notification Gubun
        intent.putExtra("gcmSno", "0");

        // Build and show the notification
        this.notificationBuilder = new NotificationCompat.Builder(this, "alarm_chat");
        this.notificationBuilder.setContentTitle(title); // content title (the bold part)
        this.notificationBuilder.setContentText(text); // content text
        // Set again after the content intent below, so auto-cancel is applied twice.
        this.notificationBuilder.setAutoCancel(true); // removed when tapped
        this.notificationBuilder.setTicker(title); // ticker text
        // On API 26 and later the channel's IMPORTANCE_HIGH decides instead.
        this.notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX); // priority
        // Icon: the ticker icon on API 21 only
        int apiVersion = android.os.Build.VERSION.SDK_INT;
        // Exactly API 21 gets the ticker icon. Every other level gets noti_icon.
        if (apiVersion == android.os.Build.VERSION_CODES.LOLLIPOP) {
            this.notificationBuilder.setSmallIcon(R.drawable.icon_ticker);
        } else {
            this.notificationBuilder.setSmallIcon(R.drawable.noti_icon);
        }
        // The large icon is always the launcher icon.
        this.notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
        this.notificationBuilder.setWhen(System.currentTimeMillis());
        // Notification id: 10014 or 10016, picked at random
        int notificationId = (new Random().nextInt(2) + 1 == 1) ? 10014 : 10016;
        PendingIntent contentIntent;
        // From API 31 (S) on, FLAG_IMMUTABLE must be given too.
        if (apiVersion >= android.os.Build.VERSION_CODES.S) {
            // The request code equals the notification id. With FLAG_CANCEL_CURRENT, a new message
            // for the same id drops the previous PendingIntent and its extras.
            contentIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        this.notificationBuilder.setContentIntent(contentIntent); // content intent
        this.notificationBuilder.setAutoCancel(true); // removed when tapped
        // The ringer mode is read twice below. Normal mode allows both sound and vibration,
        // vibrate mode allows vibration only, and silent allows neither.
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Below API 26: sound, vibration and LED are set on the builder itself.
        if (apiVersion < android.os.Build.VERSION_CODES.O) {
            // Phone ringer mode: silent (0), vibrate (1), normal (2)
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                // The member's sound setting applies
                String userBell = ChatHelper.getMemberString(getApplicationContext(), "user_bell");
                // getMemberString's result is compared directly, so a null value would throw here.
                if (userBell.equals("Y")) {
                    // system notification sound
                    this.notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                }
            }
            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                // In a mode with vibration, the member's vibration setting applies
                String userVib = ChatHelper.getMemberString(getApplicationContext(), "user_vib");
                if (userVib.equals("Y")) {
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
         * Notification manager
         ***********************************************************************************************************************************/
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(M1SGService2FCM.this);
        // The notification is posted under notificationId, the same value used as the
        // PendingIntent request code.
        notificationManager.notify(notificationId, this.notificationBuilder.build());
        // Wakes the device so the arriving notification is seen.
        WakeLockHelper.acquireWakeLock(getApplicationContext());
    }

    /*****************************************************************************************************************************************
     * Builds an event notification
     *****************************************************************************************************************************************/
    public final void showEventNotification(String title, String message, String imageUrl, String sno, String gcmGubun) {
        // Id: 1 to 99999999
        int id = (int) (Math.random() * 9.9999999E07) + 1;

        // Build and show the notification
        this.notificationBuilder = new NotificationCompat.Builder(this, "alarm_event");
        this.notificationBuilder.setContentTitle(title); // content title (the bold part)
        this.notificationBuilder.setContentText(message); // content text

        // Sets a big-text style. If an image URL is present, the picture style set later replaces
        // it.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        this.notificationBuilder.setStyle(bigTextStyle); // expanded text
        this.notificationBuilder.setAutoCancel(true); // removed when tapped
        this.notificationBuilder.setTicker(title); // ticker text
        this.notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX); // priority
        // Icon: the ticker icon on API 21 only
        int apiVersion = Build.VERSION.SDK_INT;
        if (apiVersion == Build.VERSION_CODES.LOLLIPOP) {
            this.notificationBuilder.setSmallIcon(R.drawable.icon_ticker);
        } else {
            this.notificationBuilder.setSmallIcon(R.drawable.noti_icon);
        }

        // >>>>> If an image is given, attach it >>>>>
        if (!imageUrl.equals("")) {
            URL url = null;
            Bitmap imgBitmap = null;
            HttpURLConnection conn = null;
            try {
                // This runs a blocking network download on the thread that received the message,
                // which holds up the call until the image arrives or fails.
                url = new URL(imageUrl);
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
                // Bad address: go on without the image
            } catch (Exception e) {
                // Download failed: go on without the image
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Once an image URL is given, the picture style is applied even if the download
            // failed, in which case the picture is null.
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle(this.notificationBuilder);
            // The same title and message are reused for the expanded view, with the big picture.
            bigPictureStyle.setBigContentTitle(title);
            bigPictureStyle.setSummaryText(message);
            bigPictureStyle.bigPicture(imgBitmap);
            this.notificationBuilder.setStyle(bigPictureStyle);
        }
        // <<<<< If an image is given, attach it <<<<<

        this.notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
        this.notificationBuilder.setWhen(System.currentTimeMillis());
        Intent intent;
        PendingIntent contentIntent;

        // An event opens the start screen.
        intent = new Intent(this, S1tartActivity.class);
        // CLEAR_TASK with NEW_TASK wipes the app's existing activity stack, so tapping opens a
        // fresh start screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Extras for the activity to open
        intent.putExtra("gcmGubun", gcmGubun); // Notification Gubun
        intent.putExtra("gcmMessage", message); // Notification Message
        intent.putExtra("gcmSno", sno); // Notification Sno
        // From API 31 (S) on, FLAG_IMMUTABLE must be given too.
        if (apiVersion >= android.os.Build.VERSION_CODES.S) {
            // The request code is the notification id, so each event keeps its own PendingIntent
            // and extras while it is on screen.
            contentIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        this.notificationBuilder.setContentIntent(contentIntent);
        this.notificationBuilder.setAutoCancel(true); // removed when tapped
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(M1SGService2FCM.this);
        // Below API 26: sound, vibration and LED are set on the builder itself.
        if (apiVersion < android.os.Build.VERSION_CODES.O) {
            // Below API 26 the sound and vibration are applied regardless of ringer mode or user
            // settings, unlike chat notifications.
            this.notificationBuilder.setVibrate(new long[]{0L, 700L});
            this.notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)); // system notification sound
            // Green light, on for 3000 ms and off for 3000 ms. This differs from the blue channel
            // light.
            this.notificationBuilder.setLights(Color.GREEN, 3000, 3000);
        }
        /***********************************************************************************************************************************
         * Notification manager
         ***********************************************************************************************************************************/
        notificationManager.notify(id, this.notificationBuilder.build());
        WakeLockHelper.acquireWakeLock(getApplicationContext());

    }

    @Override
    public final void onNewToken(String refreshedToken) {
        // Only a non-empty token is stored and sent. Empty tokens are ignored.
        if(refreshedToken != null && !refreshedToken.isEmpty()) {
            // Stored in the preferences
            SharedPreferences prefs = getSharedPreferences("ah_firebase", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("reg2Id", refreshedToken);
            // commit() writes synchronously, so the token is on disk before it is sent to the
            // server.
            editor.commit();

            // Send the FCM token to the server
            new FcmIdSaveTask(this).execute(refreshedToken);
        }
    }

    /***********************************************************************************************************************************
     * Handles a received FCM message
     ***********************************************************************************************************************************/
    @Override
    public final void onMessageReceived(RemoteMessage message) {
        // Logged at error level even though this is normal information.
        Log.e("M1SGService2FCM", "From: " + message.getFrom());

        // The notification part
        RemoteMessage.Notification notification = message.getNotification();

        // If there is one
        if ( notification != null ) {
            // The notification's title is sent as "message" in the broadcast below.
            String title = notification.getTitle();

            Context context = getApplicationContext();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            // false while the app is in the foreground
            boolean inBackground = true;

            // Above API 20 foreground detection uses process importance. The flag goes false when
            // any foreground process lists this package.
            if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH ) {
                List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();

                // getRunningAppProcesses() may return null, which would throw here.
                for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                    if (ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == processInfo.importance) {
                        String[] packageList = processInfo.pkgList;
                        for (String packageName : packageList) {
                            if ( packageName.equals(context.getPackageName()) ) {
                                inBackground = false;
                            }
                        }
                    }
                }
            } else {
                // Older API path: checks only the top task, and assumes at least one task exists.
                ComponentName componentInfo = activityManager.getRunningTasks(1).get(0).topActivity;

                if ( componentInfo.getPackageName().equals(context.getPackageName()) ) {
                    inBackground = false;
                }
            }

            // In the foreground the data is sent by a local broadcast and a sound plays, with no
            // system notification.
            if ( !inBackground ) {
                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("message", title);
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

                try {
                    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), soundUri);
                    ringtone.play();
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

    public final void handleDataMessage(JSONObject payload) {
        // Reloaded on every call so CURRENT_ACTIVE is up to date.
        this.chatPrefs = getSharedPreferences("Chat", MODE_PRIVATE);
        JSONObject data;
        try {
            data = payload.getJSONObject("data");

            // A chat message: posts a notification where needed
            String gcm_gubun = data.getString("gcm_gubun");
            if(gcm_gubun.equals("mess")){
                String currentActive = chatPrefs.getString("CURRENT_ACTIVE", "");
                String bang_sno = data.getString("gcm_bang_sno");

                // No notification for the chat room that is currently open.
                if (!currentActive.equals(bang_sno)) {

                    String user_push = ChatHelper.getMemberString(getApplicationContext(), "user_push");
                    if (user_push.equals("Y")) {
                        // A notification is shown only when neither the main screen nor the chat
                        // screen is resumed or about to resume.
                        if (!M1ainActivity.resumed && !C1hat2Ac.resumed && !M1ainActivity.resumePending) {
                            String authAge = ChatHelper.getMemberString(getApplicationContext(), "user_auth_age");
                            // Sender "88" is notified even if the member's age check is not "Y".
                            if (authAge.equals("Y") || data.getString("gcm_fuser_sno").equals("88")) {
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
                Intent messageBroadcast = new Intent("Msg");
                messageBroadcast.putExtra("gcm_fuser_sno", data.getString("gcm_fuser_sno"));
                messageBroadcast.putExtra("gcm_bang_sno", data.getString("gcm_bang_sno"));
                LocalBroadcastManager.getInstance(this).sendBroadcast(messageBroadcast);

                // The unread count refresh and the view broadcast need a logged-in user and a main
                // activity that has been created.
                if (ChatHelper.isLoggedIn(getApplicationContext()) && M1ainActivity.created) {
                    new NotReadCountTask(getApplicationContext()).execute(ChatHelper.getMemberString(getApplicationContext(), "user_sno"));

                    Intent intent = new Intent( "com.ellerex.view" );
                    intent.setData(Uri.parse("ellerex:"));
                    this.sendBroadcast(intent);
                }

                // Done with the chat message
                return;
            }else{
                // "check" messages are received and dropped with no action.
                if(gcm_gubun.equals("check")){
                    // check: received, with no action
                    return;
                }else {
                    // Any other kind posts an event notification
                    String title = data.getString("til");
                    String message = data.getString("msg");
                    String imageUrl = data.getString("img");
                    String sno = data.getString("sno");
                    showEventNotification(title, message, imageUrl, sno, gcm_gubun);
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
