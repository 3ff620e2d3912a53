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

// 일반 웹 페이지 화면 담당 클래스
public class W1eb2Contents extends BaseActivity {

    public WebView webView;
    public ProgressBar progressBar;

    public String title;
    public String url;

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout first, because every findViewById below reads from it and would
        // return null without it.
        setContentView(R.layout.web_contents);

        // 화면 타이틀
        TextView title_text = findViewById(R.id.txt_page_title);

        // 닫기 버튼
        RelativeLayout close_button = findViewById(R.id.lay_back);
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                W1eb2Contents.this.finish();
            }
        });

        // 전달받은 값을 변수에 대입
        Intent args = getIntent();
        // Reads the value and discards it, so "sno" has no effect on this screen.
        args.getIntExtra("sno", 0);
        title   = args.getStringExtra("goTitle");
        // A missing "goUrl" extra leaves url null, and that null is later handed straight to
        // loadUrl.
        url     = args.getStringExtra("goUrl");

        webView =  findViewById(R.id.web1);
        progressBar = findViewById(R.id.pro);

        // 타이틀 표시
        title_text.setText(title);

        //웹뷰 설정
        WebSettings webSet = webView.getSettings();
        //웹뷰 확대 축소 (+,- 버튼으로 화면 줌)
        webSet.setSupportZoom(false);
        //웹뷰 확대 축소 (핀치 줌)
        webSet.setBuiltInZoomControls(false);
        // Turned off together with built-in zoom so that no on-screen zoom buttons appear while
        // pinch zoom stays disabled.
        webSet.setDisplayZoomControls(false);
        //웹뷰 자바 스크립트 활성화
        webSet.setJavaScriptEnabled(true);
        //자바 스크립트로 새 창 열기 허용
        webSet.setJavaScriptCanOpenWindowsAutomatically(true);
        //웹뷰 캐쉬 설정 사용 하지 않음
        webSet.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // API 21 이상 전용 웹뷰 설정
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The helper is only called on API 21 and above, so whatever it sets is skipped on
            // older devices.
            WebSettingsHelper.applyApi21Settings(webView.getSettings());
        }

        // Sets the same flag a second time, after the helper has run.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // 웹뷰 클라이언트 설정 (링크를 웹뷰 안에서 열기)
        webView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hidden with INVISIBLE rather than GONE, so the bar keeps its space and the
                // layout does not shift between page loads.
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
                // This four-argument callback only fires on older WebView versions and only for
                // main-frame failures, and the description is appended straight after the label.
                Toast.makeText(W1eb2Contents.this, "로딩오류"+description, Toast.LENGTH_SHORT).show();
            }

            // 해당 url load
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every navigation in this WebView and returns true, so no link is handed to
                // an external browser or app.
                view.loadUrl(url);
                return true;
            }

        });

        // 크롬 클라이언트 설정
        webView.setWebChromeClient(new WebChromeClient() {
            //프로그래스바 업데이트
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100, which matches the ProgressBar's default maximum.
                progressBar.setProgress(newProgress);
            }
        });

        // 지정 URL 로드
        webView.loadUrl(url);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Blanks the page and stops loading before the clients are removed and destroy is called,
        // so callbacks do not reach the progressBar after teardown.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        // Any later use of webView after destroy would throw a NullPointerException.
        webView = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // pauseTimers is global and pauses timers for every WebView in the process, not just this
        // one.
        webView.onPause();
        webView.pauseTimers();
        // Cleared on pause and set again on resume, so the flag is true only while this screen is
        // in the foreground.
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
