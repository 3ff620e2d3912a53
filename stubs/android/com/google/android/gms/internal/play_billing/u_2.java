// Stand-in for Play Billing's internal logging and bundle helper (Play Billing is not served here).
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

public final class u_2 {
    private u_2() {
    }

    /** The response code in a service reply; 6 (error) when the reply is missing. */
    public static int a(String tag, Bundle bundle) {
        if (bundle == null) {
            Log.w(tag, "no reply");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        return code instanceof Integer ? (Integer) code : 0;
    }

    /** The debug message in a service reply, "" when there is none. */
    public static String c(String tag, Bundle bundle) {
        if (bundle == null) {
            return "";
        }
        Object message = bundle.get("DEBUG_MESSAGE");
        return message == null ? "" : message.toString();
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void f(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }
}
