/*
 * Full-screen host for the shared ESWebView singleton; it parents the singleton in a frame and
 * forwards back presses, file-chooser results and new urls to it. startWithUrl passes an optional
 * "url" extra, which is loaded after a short delay in both initView and onNewIntent. The static
 * keepAlive flag, set by the web view's exit and close buttons, decides in onDestroy whether the
 * singleton is destroyed and released or kept alive after this screen closes.
 */
package com.galvivo.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.galvivo.base.BaseFragmentActivity;
import com.galvivo.event.CloseWebActivityEvent;
import com.galvivo.third.web.WebChromeClientProxy;
import com.galvivo.tools.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityWeb extends BaseFragmentActivity {
	private FrameLayout webHolder;
	/**
	 * True means onDestroy tears down and releases the web view; the close button sets it false so
	 * the view outlives this activity.
	 */
	public static boolean keepAlive = true;
	/**
	 * Read by ESWebView as the context for dialogs and started screens; it is null whenever no
	 * page is alive.
	 */
	public static ActivityWeb instance;
	private String url;

	public static void start(Context context) {
		startWithUrl(context, null);
	}

	public static void startWithUrl(Context context, String url) {
		Intent webIntent = new Intent(context, ActivityWeb.class);
		webIntent.putExtra("url", url);
		if (instance != null) {
			// the running page takes the url in onNewIntent and keeps the shared ESWebView
			webIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		context.startActivity(webIntent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_web;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// Reset on every creation so a previous close does not stop the next destroy from
		// releasing the web view.
		keepAlive = true;
		instance = this;
		EventBus.getDefault().register(this);
		url = getIntent().getStringExtra("url");
		webHolder = findViewById(R.id.web_holder);
		// The singleton may still be parented elsewhere, and adding a view that has a parent
		// throws, so it is only attached when free.
		if (ESWebView.getInstance().getParent() == null) {
			webHolder.addView(ESWebView.getInstance());
		}
		if (!TextUtils.isEmpty(url)) {
			ESWebView.getInstance().initLayout();
			// Delayed because ESWebView builds its views in a posted runnable, and search needs
			// those views to exist.
			webHolder.postDelayed(()-> ESWebView.getInstance().search(url),300);
		}
	}

	@Override
	public void onBackPressed() {
		// The web view first hides its history panel or steps back in page history; the activity
		// closes only when neither applies.
		if (ESWebView.getInstance().handleBackPressed()) {
			return;
		}
		super.onBackPressed();
	}

	@Subscribe
	public void onCloseWebActivityEvent(CloseWebActivityEvent event) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		// Skipped after the close button, which has already removed the view from this frame so it
		// can be shown again.
		if (keepAlive) {
			ESWebView.getInstance().onDestroy();
			ESWebView.releaseInstance();
		}
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10000 is the request code used for the page's file chooser; its result goes back through
		// WebChromeClientProxy.
		if (requestCode == 10000) {
			WebChromeClientProxy.onFileChooserResult(resultCode, data);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		url = intent.getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			// SINGLE_TOP delivery reuses the web view already on screen, so no new layout is built
			// and a shorter wait is not needed.
			webHolder.postDelayed(()->ESWebView.getInstance().search(url),500);
		}
	}
}
