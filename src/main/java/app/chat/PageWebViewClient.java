/*
 * Keeps link navigation inside the WebView and ties the host TermsWebFragment's progress bar to
 * page loads. The bar is shown when a page starts and hidden when it finishes, and a toast reports
 * load errors.
 */
package app.chat;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public final class PageWebViewClient extends WebViewClient {
    public final TermsWebFragment host;

    public PageWebViewClient(TermsWebFragment host) {
        this.host = host;
    }

    /**
     * Loading the URL in the same view and returning true keeps followed links inside this
     * WebView.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so content does not
        // shift between loads.
        this.host.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.host.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the error description in a short toast, using the host's activity field as the
     * context.
     */
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Toast.makeText(this.host.activity, "Loading Error ... " + description, Toast.LENGTH_SHORT).show();
    }
}
