/*
 * WebChromeClient that copies each load progress value the WebView reports, 0 to 100, into the
 * progress bar of its TermsWebFragment.
 */
package app.chat;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ProgressChromeClient extends WebChromeClient {
    public final TermsWebFragment fragment;

    public ProgressChromeClient(TermsWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        this.fragment.progressBar.setProgress(newProgress);
    }
}
