package com.norriza.ui.main;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.norriza.R;
import com.norriza.ui.base.CraftyActivity;

/**
 * Shows the page given by the "web_url" extra, titled with the "web_title" extra.
 */
public class WebActivity extends CraftyActivity {
    private Toolbar toolbar;
    private WebView webView;

    private String webTitle;
    private String webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initIntent();
        initLayout();
        configViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first, then leaves.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void initIntent() {
        webTitle = getIntent().getStringExtra("web_title");
        webUrl = getIntent().getStringExtra("web_url");
    }

    private void initLayout() {
        toolbar = findViewById(R.id.toolbar);
        webView = findViewById(R.id.web_view);
    }

    private void configViews() {
        setSupportActionBar(toolbar);
        setTitle(webTitle != null ? webTitle : getString(R.string.sbase_web_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        if (webUrl != null) {
            webView.loadUrl(webUrl);
        }
    }
}
