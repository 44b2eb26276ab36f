/*
 * Shows one video in a full-screen WebView loaded from YouTube's embed address plus the "videoId"
 * extra, under the "videoTitle" extra as title, with an up arrow that closes the screen.
 */
package com.elvarel.easyenglishlite;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

/**
 * Plays the video that the "videoId" extra names on YouTube's embed page, under the "videoTitle"
 * extra.
 */
public class MyYoutubeVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView wv = new WebView(this);
        setContentView(wv);
        setTitle(getIntent().getStringExtra("videoTitle"));
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // The embed player runs on JavaScript.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebChromeClient(new WebChromeClient());
        wv.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("videoId"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
