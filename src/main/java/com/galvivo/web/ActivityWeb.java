package com.galvivo.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.galvivo.base.BaseFragmentActivity;
import com.galvivo.event.CloseWebActivityEvent;
import com.galvivo.tools.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityWeb extends BaseFragmentActivity {
	private FrameLayout webHolder;
	public static boolean keepAlive = true;
	public static ActivityWeb instance;
	private String url;

	public static void start(Context context) {
		startWithUrl(context, null);
	}

	public static void startWithUrl(Context context, String url) {
		if (instance != null) {
			instance.finish();
		}
		Intent webIntent = new Intent(context, ActivityWeb.class);
		webIntent.putExtra("url", url);
		context.startActivity(webIntent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_web;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		keepAlive = true;
		instance = this;
		EventBus.getDefault().register(this);
		url = getIntent().getStringExtra("url");
		webHolder = findViewById(R.id.web_holder);
		if (ESWebView.getInstance().getParent() == null) {
			webHolder.addView(ESWebView.getInstance());
		}
		if (!TextUtils.isEmpty(url)) {
			ESWebView.getInstance().initLayout();
			webHolder.postDelayed(()-> ESWebView.getInstance().search(url),300);
		}
	}

	@Override
	public void onBackPressed() {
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
		if (keepAlive) {
			ESWebView.getInstance().onDestroy();
			ESWebView.releaseInstance();
		}
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		url = intent.getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			webHolder.postDelayed(()->ESWebView.getInstance().search(url),500);
		}
	}
}
