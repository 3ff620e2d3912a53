package s0;

import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDex;

import java.io.File;
import java.util.HashSet;

/**
 * MultiDex under the renamed members that A1p2p inlines: a = the installed apks, b = whether the
 * runtime loads every dex itself (ART, API 21 on), b(context, apk, dataDir) = install.
 */
public final class a_2 {

    public static final HashSet<File> a = new HashSet<>();
    public static final boolean b = Build.VERSION.SDK_INT >= 21;

    public static void b(Context context, File sourceApk, File dataDir) { MultiDex.install(context); }
}
