/*
 * Fragment that shows the page at the URL under argument key "mInputUrl" in a WebView, with
 * progress shown by ProgressChromeClient and page events going to PageWebViewClient. onCreate
 * reads the URL, onCreateView sets up the view and loads the page, and the later lifecycle methods
 * pause, resume and tear down the view.
 */
package app.chat;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import webutil.WebSettingsHelper;

public class TermsWebFragment extends Fragment {
    public FragmentActivity activity;
    public ProgressBar progressBar;
    public String url;
    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be supplied when the fragment is created, because getArguments() is used
        // here without a null check.
        this.url = getArguments().getString("mInputUrl");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(com.ellerex.R.layout.terms_web, container, false);
        this.activity = getActivity();
        this.webView = (WebView) layout.findViewById(com.ellerex.R.id.web1);
        this.progressBar = (ProgressBar) layout.findViewById(com.ellerex.R.id.pro);
        // Zoom is fully off, JavaScript is on and the cache is bypassed, so each load fetches the
        // page from the network.
        this.webView.getSettings().setSupportZoom(false);
        this.webView.getSettings().setBuiltInZoomControls(false);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebSettingsHelper.applyApi21Settings(this.webView.getSettings());
        }
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // progressBar is assigned above, before ProgressChromeClient can read it while the page
        // loads.
        this.webView.setWebViewClient(new PageWebViewClient(this));
        this.webView.setWebChromeClient(new ProgressChromeClient(this));
        this.webView.loadUrl(this.url);
        return layout;
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.webView.onPause();
        // pauseTimers applies to the whole process, pausing JavaScript timers of every WebView in
        // the app until resumeTimers runs in onResume.
        this.webView.pauseTimers();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.webView.onResume();
        this.webView.resumeTimers();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The page is blanked and both clients are detached before destroy, so no callback reaches
        // this fragment during teardown, and the field is then cleared.
        this.webView.loadUrl("about:blank");
        this.webView.stopLoading();
        this.webView.setWebChromeClient(null);
        this.webView.setWebViewClient(null);
        this.webView.destroy();
        this.webView = null;
    }
}
