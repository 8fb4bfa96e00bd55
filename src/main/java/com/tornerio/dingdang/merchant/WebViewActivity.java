/*
 * Shows a web page whose address the opener passes in, under the title 商店指数, with an Up arrow that
 * closes the screen.
 */
package com.tornerio.dingdang.merchant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.tornerio.dingdang.merchant.base.BaseActivity;
import com.tornerio.dingdang.merchant.util.Const;
import com.tornerio.dingdang.merchant.util.Util;

/**
 * 商店指数: shows the page whose address comes in the extra Const.URL_KEY.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setTitle("商店指数");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String url = getIntent().getStringExtra(Const.URL_KEY);
        // A missing or empty address leaves the screen open with nothing loaded, only a toast.
        if (TextUtils.isEmpty(url)) {
            Util.showToast(this, "暂无商店指数页面");
            return;
        }
        WebView webView = ButterKnife.findById(this, R.id.web_view);
        // Links open in this screen, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this activity rather than opening a parent, so the user returns to whichever
        // screen opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
