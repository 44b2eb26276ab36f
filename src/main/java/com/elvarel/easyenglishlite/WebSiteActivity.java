/*
 * Shows a web page in a WebView, starting from the URL in the intent's "link" extra. startWebView
 * installs a client that opens every followed link in the same WebView, records it in Current_url
 * and drives the refresh spinner through isRedirected. Back and up step through the WebView
 * history unless the starting link equals the stored vocabWeb address. A banner ad loads on every
 * page except the bundled guideline page.
 */
package com.elvarel.easyenglishlite;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Objects;

public class WebSiteActivity extends AppCompatActivity {
    WebView wv;
    SwipeRefreshLayout swipe;
    /**
     * address is the stored vocabWeb value, check is the starting link and never changes, and
     * Current_url is the latest link followed.
     */
    String address, Current_url, check;
    /**
     * Set true when a link is followed or a page finishes, and false when a page starts; while it
     * is false, each loaded resource turns the spinner on.
     */
    private boolean isRedirected;
    SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gowebsite);
        wv = findViewById(R.id.go_web);
        swipe = findViewById(R.id.swipe_go_web);

        share = getSharedPreferences("GeneralData", Context.MODE_PRIVATE);
        // This is null when nothing was saved; check.equals(null) then gives false, so back
        // navigation uses the history.
        address = share.getString("vocabWeb", null);
        AdView mAdView = findViewById(R.id.web_adview);

        // startWebView replaces this client, so it applies only until that call.
        wv.setWebViewClient(new WebViewClient());
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // requireNonNull throws when the intent has no extras, and the "link" extra must also be
        // present for the comparison below.
        Bundle bundle = Objects.requireNonNull(getIntent().getExtras());
        Current_url = bundle.getString("link");
        check = Current_url;

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        startWebView(wv, Current_url);

        if (!Current_url.equals("file:///android_asset/guideline.html")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads Current_url, the last link followed, rather than the starting link;
                // stepping back does not update it.
                startWebView(wv, Current_url);

            }
        });

    }

    private void startWebView(WebView webView, String url) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Current_url = url;
                view.loadUrl(url);
                isRedirected = true;
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                isRedirected = false;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if (!isRedirected) {
                    swipe.setRefreshing(true);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // Marking the page redirected here stops resources that load after the page
                    // finishes from turning the spinner back on.
                    isRedirected = true;
                    swipe.setRefreshing(false);

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });

        webView.loadUrl(url);
        // Turns the spinner off at once; onLoadResource turns it on again as the page's resources
        // load.
        swipe.setRefreshing(false);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // When the starting link is the stored vocabWeb address, up always closes the screen,
            // even if there is history to go back to.
            if (wv.canGoBack() && !check.equals(address)) {
                wv.goBack();
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Uses the same rule as the up arrow: otherwise step back in the WebView history before
        // leaving the screen.
        if (wv.canGoBack() && !check.equals(address)) {
            wv.goBack();
        } else {
            super.onBackPressed();
        }
    }

}
