/*
 * Shows a web page inside a WebView under a title bar, with a back area that finishes the screen.
 * onCreate reads the title and address from the launching Intent, configures the WebView, attaches
 * clients that show, fill and hide a progress bar, and loads the page. Every later link opens in
 * the same WebView. onPause and onResume pause or resume the WebView and its timers and set
 * M1ainActivity.resumePending, and onDestroy blanks, detaches and destroys the WebView.
 */
package com.ellerex.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellerex.M1ainActivity;
import com.ellerex.R;

import base.BaseActivity;
import webutil.WebSettingsHelper;

/** Screen that shows one web page (extra goUrl) under the title goTitle. */
public class W1eb2Contents extends BaseActivity {

    /**
     * Assigned in onCreate and set to null in onDestroy, so the pause and resume handlers depend
     * on onCreate having run.
     */
    public WebView webView;
    public ProgressBar progressBar;

    /**
     * Both come from getStringExtra, so they are null when the launching Intent lacks the extra.
     */
    public String title;
    public String url;

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_contents);

        TextView titleText = findViewById(R.id.txt_page_title);

        RelativeLayout closeButton = findViewById(R.id.lay_back);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                W1eb2Contents.this.finish();
            }
        });

        Intent intent = getIntent();
        intent.getIntExtra("sno", 0);
        title   = intent.getStringExtra("goTitle");
        url     = intent.getStringExtra("goUrl");

        webView =  findViewById(R.id.web1);
        progressBar = findViewById(R.id.pro);

        titleText.setText(title);

        WebSettings settings = webView.getSettings();
        // No zooming, neither by buttons nor by pinching.
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes each load go to the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // These extra settings apply only from Lollipop up; older devices keep just the settings
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebSettingsHelper.applyApi21Settings(webView.getSettings());
        }

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // INVISIBLE rather than GONE keeps the bar's space, so the layout doesn't shift
                // when loading ends.
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error text is the fixed prefix "로딩오류" joined directly to the description,
                // with no separator.
                Toast.makeText(W1eb2Contents.this, "로딩오류"+description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation is loaded into this same WebView and true is returned, so no
                // other app takes the link.
                view.loadUrl(url);
                return true;
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and is copied straight into the bar.
                progressBar.setProgress(newProgress);
            }
        });

        webView.loadUrl(url);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The page is replaced with about:blank and loading stopped, and both clients are
        // detached, so their callbacks no longer reach this screen before destroy.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        webView.onPause();
        webView.pauseTimers();
        // The static flag follows this screen: false while it is paused, true while it is resumed.
        M1ainActivity.resumePending = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
        M1ainActivity.resumePending = true;
    }


}
