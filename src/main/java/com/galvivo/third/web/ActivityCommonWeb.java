/*
 * A screen that shows one URL, passed as the "url" extra by start(), in a HiveWebView. The web
 * view stays invisible until its first page-finished callback, and each received page title is
 * copied into the title bar. The close button finishes the activity, and the web view is destroyed
 * along with it.
 */
package com.galvivo.third.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;
import com.galvivo.third.R;
import com.galvivo.utils.utils.IntentUtils;

public class ActivityCommonWeb extends BaseActivity implements View.OnClickListener {

    private ViewHolder viewHolder;
    private String url;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the web view when the activity goes away; viewHolder is set in initViews, which
        // must have run before this.
        viewHolder.webView.destroy();
    }

    @Override
    protected void initViews() {
        viewHolder = new ViewHolder(this);
        viewHolder.closeButton.setOnClickListener(this);
        // url stays null if the activity was started without the extra, and open passes it
        // straight to loadUrl.
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
        }
        // Hidden until onPageLoaded makes it visible, so nothing shows before the first page
        // finishes; it stays visible for every later page.
        viewHolder.webView.setVisibility(View.INVISIBLE);
        viewHolder.webView.open(url);
        viewHolder.webView.setWebChromeClientListener(new IWebChromeClientListener() {
            @Override
            public void onTitle(WebView view, String title) {
                super.onTitle(view, title);
                viewHolder.titleView.setText(title);
            }
        });
        viewHolder.webView.setWebViewClientListener(new IWebClientListener() {
            @Override
            public void onPageLoaded(WebView view, String url) {
                super.onPageLoaded(view, url);
                viewHolder.webView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_web;
    }

    static class ViewHolder {

        ImageView closeButton;
        TextView titleView;
        HiveWebView webView;

        ViewHolder(Activity activity) {
            closeButton = activity.findViewById(R.id.iv_close);
            titleView = activity.findViewById(R.id.tv_title);
            RelativeLayout topLayout = activity.findViewById(R.id.layout_top);
            webView = activity.findViewById(R.id.web_view);
        }

    }

    /**
     * The extra key "url" must match the one initViews reads back with getStringExtra.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ActivityCommonWeb.class);
        intent.putExtra("url", url);
        IntentUtils.startActivity(context, intent);
    }

}
