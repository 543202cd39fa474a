/*
 * Shows a fixed web page in a WebView under a blue title bar. Every link followed is loaded in the
 * same WebView, and a progress bar tracks the loading until it reaches 100.
 */
package com.bridanix.nbqx.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.R;

public class Act_Ysfw extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private RelativeLayout rl_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ysfw);
        initView();
    }

    private void initView() {
        initTitle("影视服务");
        rl_title = (RelativeLayout) find(R.id.rl_title);
        rl_title.setBackgroundColor(getResources().getColor(R.color.base_blue));

        progressBar = (ProgressBar) find(R.id.progressBar);
        webView = (WebView) find(R.id.webView);
        String url = "http://www.weather-service.example/weather/weatherStatic/tvweather/index.html";
        webView.loadUrl(url);
        // Returning true after loadUrl keeps each clicked link inside this WebView rather than
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        WebSettings webSettings = webView.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        // 优先使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100, and any lower value shows it again, so a later navigation
                // brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }
}
