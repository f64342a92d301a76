/*
 * Shows the web page named by the "url" extra (offers, terms, help) in a WebView under the
 * toolbar. Links open inside the same view.
 */
package com.cyvirex.neatbeans.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.network.events.ApiErrorWithMessageEvent;
import com.cyvirex.neatbeans.utils.Constants;

import org.greenrobot.eventbus.Subscribe;

public class WebViewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold the toolbar and webView ids used below; findViewById returns null
        // otherwise and the following calls throw.
        setContentView(R.layout.activity_web_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar ran on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(R.string.app_name);
        centerTitle(toolbar);

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        // The URL comes only from the intent extra under Constants.URL_KEY, so the caller must put
        // it there before starting this screen.
        webView.loadUrl(getIntent().getStringExtra(Constants.URL_KEY));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // True is returned for every item, so no menu selection falls through to the base class.
        return true;
    }

    @Subscribe
    public void onEventMainThread(ApiErrorWithMessageEvent event) {
    }
}
