package com.google.firebase.messaging;

import android.os.Bundle;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * Stand-in for Firebase Messaging's RemoteMessage (the SDK is not served): a message bundle with
 * "from", the data keys and the "gcm.n.*" notification keys. getData() holds every key but "from",
 * "google.*" and "gcm.*"; getNotification() is null unless the bundle has a notification title.
 */
public final class RemoteMessage {
    final Bundle bundle;
    Notification notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new ArrayMap<>();
        for (String key : bundle.keySet()) {
            // Firebase also leaves out message_type and collapse_key, but this stub keeps them in
            // the data.
            if (!key.equals("from") && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                data.put(key, String.valueOf(bundle.get(key)));
            }
        }
        return data;
    }

    public Notification getNotification() {
        if (notification == null && bundle.getString("gcm.n.title") != null) {
            notification = new Notification(bundle);
        }
        return notification;
    }

    /** The notification part of a message. */
    public static class Notification {
        final String title;

        Notification(Bundle bundle) {
            title = bundle.getString("gcm.n.title");
        }

        public String getTitle() {
            return title;
        }
    }
}
