package webutil;

import android.webkit.WebSettings;

/**
 * The WebView settings the app's web screens apply from API 21 on (the terms tabs and the plain
 * web page screen): pages may mix http and https content.
 */
public final class WebSettingsHelper {

    public static void applyApi21Settings(WebSettings settings) {
        // setMixedContentMode exists only from API 21, so this must run only on API 21 or later.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
}
