/*
 * Shows a URL in a WebView under the title bar. startWebViewActivity passes the URL and title as
 * extras, onCreate loads them with JavaScript enabled, and onDestroy tears the WebView down.
 */
package com.selnelix.liushao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.liushao.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 在标题栏下用 WebView 打开一个网址（素材圈）
 */
public class WebViewActivity extends BaseActivity {
    @ViewInject(R.id.top_top)
    private LinearLayout lltop;
    @ViewInject(R.id.top_ivback)
    private ImageView ivback;
    @ViewInject(R.id.top_tvtitle)
    private TextView tvtitle;
    @ViewInject(R.id.activity_webview)
    private WebView webView;

    public static void startWebViewActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        x.view().inject(this);
        setActionbar(lltop, null);
        // The title bar shows whatever the "title" extra holds.
        tvtitle.setText(getIntent().getStringExtra("title"));
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // JavaScript stays on for every page loaded here, including pages reached by following
        // links.
        webView.getSettings().setJavaScriptEnabled(true);
        //页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // destroy releases the WebView's internal resources, and the view must not be used after
        // this call.
        webView.destroy();
        super.onDestroy();
    }
}
