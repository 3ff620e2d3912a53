package app.chat.util;

import android.content.Context;
import android.os.PowerManager;

public final class WakeLockHelper {
    /**
     * Wakes and brightens the screen for 3 s. The timeout releases the lock, so no release call is
     * needed.
     */
    public static void acquireWakeLock(Context context) {
        ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, context.getClass().getName())
                .acquire(3 * 1000);
    }
}
