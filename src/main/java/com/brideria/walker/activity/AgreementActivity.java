/*
 * Creates a full-screen WebView in code on every onCreate, so after recreation the page is loaded
 * again from the intent's url rather than restored.
 */
package com.brideria.walker.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the "title" extra and loads the "url" extra in a WebView. */
public class AgreementActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(getIntent().getStringExtra("title"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
