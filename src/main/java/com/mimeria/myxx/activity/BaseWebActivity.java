/*
 * Shows a web page in a WebView, with the page url and the bar colours read once from intent
 * extras in onCreate. A WebViewClient keeps every link inside the same WebView, and a
 * WebChromeClient copies each page title into the bar. Back steps through the WebView's history
 * before it leaves the activity, and onDestroy destroys the WebView.
 */
package com.mimeria.myxx.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mimeria.myxx.R;

/**
 * A plain web page with a navigation bar. Extras: "url" (the page), "navColor" and "titleColor"
 * (hex without '#', for the bar and its title). Links open in the same view; back goes back in
 * the page history first.
 */
public class BaseWebActivity extends ForegroundTrackingActivity {
    protected WebView webView;
    protected TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web);
        titleView = (TextView) findViewById(R.id.web_title);
        webView = (WebView) findViewById(R.id.web_view);

        String navColor = getIntent().getStringExtra("navColor");
        if (!TextUtils.isEmpty(navColor)) {
            // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB", so the extra must be 6 or 8 hex
            // digits: "ff0000" works, while a colour name such as "red" throws
            // IllegalArgumentException.
            findViewById(R.id.web_nav_bar).setBackgroundColor(Color.parseColor("#" + navColor));
        }
        String titleColor = getIntent().getStringExtra("titleColor");
        if (!TextUtils.isEmpty(titleColor)) {
            titleView.setTextColor(Color.parseColor("#" + titleColor));
        }

        // JavaScript and DOM storage are enabled so page scripts and web storage work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url here and returning true keeps navigation in this WebView instead
                // of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Each title the page reports replaces the bar title.
                titleView.setText(title);
            }
        });
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back only closes the activity when the WebView is on the first page of its history.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy and must not be used after this.
        webView.destroy();
        super.onDestroy();
    }
}
