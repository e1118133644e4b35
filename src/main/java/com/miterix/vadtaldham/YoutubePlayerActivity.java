/*
 * Shows a WebView with JavaScript switched on, which the YouTube player needs. It loads the embed
 * address derived from the link, or the link itself when no video id can be found in it.
 */
package com.miterix.vadtaldham;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the YouTube video of the "VideoLink" extra in a WebView on its embed address.
 */
public class YoutubePlayerActivity extends Activity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        String link = getIntent().getStringExtra("VideoLink");
        Matcher matcher = Pattern.compile("^https?://.*(?:youtu.be/|v/|u/\\w/|embed/|watch\\?v=)([^#&?]*).*$", Pattern.CASE_INSENSITIVE).matcher(link);
        webView.loadUrl(matcher.matches() ? "https://www.youtube.com/embed/" + matcher.group(1) : link);
    }
}
