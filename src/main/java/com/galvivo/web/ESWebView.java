/*
 * Process-wide browser panel: an address bar with a chosen search engine, back/forward/home,
 * favorites, history, downloads and sniffing of media urls found in pages. Views are built in a
 * runnable posted from bindViews, so view-touching methods must not run before it. A timer sends
 * MSG_REFRESH every four seconds and handleMessage re-injects page scripts; WebUrlHandler reports
 * sniffed urls through onUrlDetected, which hands them to handleMessage for the pop layout.
 * currentUrl, currentTitle and currentEngine are shared by the click handlers, page callbacks and
 * search.
 */
package com.galvivo.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.galvivo.anim.AnimUtils;
import com.galvivo.base.BaseLayout;
import com.galvivo.db.WebFavorite;
import com.galvivo.db.service.WebFavoriteService;
import com.galvivo.db.service.WebHistoryService;
import com.galvivo.db.service.WebSearchHistoryService;
import com.galvivo.download.DialogDownloadAdd;
import com.galvivo.event.CloseWebActivityEvent;
import com.galvivo.event.ESCommonReceiver;
import com.galvivo.event.WebEvent;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.WebSearchEngine;
import com.galvivo.personal.ActivityFavWeb;
import com.galvivo.personal.ActivityWebHistory;
import com.galvivo.personal.setting.FragmentSettingSniffer;
import com.galvivo.third.web.ADFilterTool;
import com.galvivo.third.web.HiveWebView;
import com.galvivo.third.web.IWebChromeClientListener;
import com.galvivo.third.web.IWebClientListener;
import com.galvivo.tools.R;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.GlobalApp;
import com.galvivo.net.image.ImageLoader;
import com.galvivo.utils.SPTools;
import com.galvivo.utils.WorkHandler;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.views.DialogFavoriteAdd;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.popmenu.PopMenuAdapter;
import com.galvivo.views.popmenu.PopMenuManager;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.ProgressView;
import com.galvivo.web.pop.PopLayout;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class ESWebView extends BaseLayout implements View.OnClickListener, View.OnFocusChangeListener,
		WorkHandler.IWorkHandler, WebUrlHandler.OnDetectorListener, TextView.OnEditorActionListener, TextWatcher {
	/**
	 * Built on demand with the application context so it can outlive ActivityWeb; releaseInstance
	 * drops it.
	 */
	private static ESWebView instance;
	private ViewHolder views;
	private WorkHandler workHandler;
	/**
	 * 刷新url
	 */
	private static final int MSG_REFRESH = 1;
	/**
	 * 扫描到url
	 */
	private static final int MSG_URL_DETECTED = 2;
	/**
	 * Created in initViews and cancelled only in onDestroy, which therefore must not run before
	 * initViews.
	 */
	private Timer refreshTimer;
	private List<WebSearchEngine> searchEngines;
	private WebSearchEngine currentEngine;
	/**
	 * Set at every page start; favorites and the menu use it when the address bar holds a keyword
	 * rather than a url.
	 */
	private String currentUrl = "";
	private String currentTitle = "";

	public static ESWebView getInstance() {
		if (instance == null) {
			instance = new ESWebView(GlobalApp.getContext());
		}
		return instance;
	}

	/**
	 * Looks up every control once when the content view is bound; some lookups are kept only in
	 * locals.
	 */
	static class ViewHolder {
		ImageView leftIcon, rightIcon, exitIcon, backIcon, nextIcon, closeIcon, downloadIcon, historyIcon, menuIcon;
		ImageView favoriteIcon, homeIcon;
		ImageView searchIcon;
		WebSearchHistoryLayout historyLayout;
		ProgressView progressView;
		TextView searchNameText, urlText;
		LinearLayout searchNameLayout;
		EditText urlEdit;
		HiveWebView hiveWebView;
		PopLayout popLayout;

		ViewHolder(View view) {
			closeIcon = view.findViewById(R.id.iv_close);
			leftIcon = view.findViewById(R.id.iv_left);
			searchNameText = view.findViewById(R.id.tv_search_name);
			searchIcon = view.findViewById(R.id.iv_search_icon);
			ImageView repairIcon = view.findViewById(R.id.tv_search_icon);
			searchNameLayout = view.findViewById(R.id.layout_search_name);
			urlEdit = view.findViewById(R.id.edit_url);
			rightIcon = view.findViewById(R.id.iv_right);
			LinearLayout mainHeaderLayout = view.findViewById(R.id.layout_main_header);
			favoriteIcon = view.findViewById(R.id.iv_favorite);
			backIcon = view.findViewById(R.id.iv_back);
			exitIcon = view.findViewById(R.id.iv_exit);
			nextIcon = view.findViewById(R.id.iv_next);
			menuIcon = view.findViewById(R.id.iv_menu);
			urlText = view.findViewById(R.id.text_url);
			homeIcon = view.findViewById(R.id.iv_home);
			historyIcon = view.findViewById(R.id.iv_history);
			downloadIcon = view.findViewById(R.id.iv_download);
			LinearLayout bottomLayout = view.findViewById(R.id.layout_bottom);
			hiveWebView = view.findViewById(R.id.web_view);
			progressView = view.findViewById(R.id.progress_view);
			popLayout = view.findViewById(R.id.pop_layout);
			View bottomLine = view.findViewById(R.id.view);
			StatefulLayout stateLayout = view.findViewById(R.id.layout_state);
			historyLayout = view.findViewById(R.id.web_history_layout);
		}
	}

	public ESWebView(Context context) {
		super(context);
	}

	private String getEditContent() {
		return views.urlEdit.getText().toString();
	}

	/**
	 * The tag mirrors the label text and is where the engine menu and the label click read the
	 * last keyword back from; empty input hides the label and clears the tag.
	 */
	private void setSearchText(String text) {
		if (TextUtils.isEmpty(text)) {
			views.urlText.setVisibility(GONE);
			views.urlText.setTag(null);
		} else {
			views.urlText.setVisibility(VISIBLE);
			views.urlText.setText(text);
			views.urlText.setTag(text);
		}
	}

	/**
	 * 设置网页标题
	 *
	 * @param title
	 */
	private void setWebTitleText(String title) {
		currentTitle = title;
		views.urlText.setVisibility(VISIBLE);
		views.urlText.setText(title);
	}

	/**
	 * Runs on the Timer's own thread, so it only posts a message instead of touching the WebView
	 * directly.
	 */
	private TimerTask refreshTask = new TimerTask() {
		@Override
		public void run() {
			workHandler.sendEmptyMessage(MSG_REFRESH);
		}
	};

	/**
	 * Broadcasts that the mini web view is off and drops the reference; the next getInstance
	 * builds a fresh view.
	 */
	public static void releaseInstance() {
		ESCommonReceiver.Companion.sendWebMiniBroadcast(GlobalApp.getContext(), false);
		instance = null;
	}

	private boolean isSearchTextVisible() {
		return views.urlText.getVisibility() == VISIBLE;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_REFRESH:
				injectPageScripts();
				break;
			case MSG_URL_DETECTED:
				// Payload is the pair built in onUrlDetected: index 0 the url, index 1 the model
				// that receives it.
				Object[] objs = (Object[]) msg.obj;
				UrlModel model = (UrlModel) objs[1];
				model.url = (String) objs[0];
				views.popLayout.addUrl(model);
				break;
			default:
				break;
		}
	}

	/**
	 * Dimming to 0.3 signals a dead button without disabling clicks; the click still calls the
	 * IfPossible methods.
	 */
	private void updateNavButtons() {
		if (views.hiveWebView.isBackAvailable()) {
			views.backIcon.setAlpha(1F);
		} else {
			views.backIcon.setAlpha(0.3F);
		}
		if (views.hiveWebView.isForwardAvailable()) {
			views.nextIcon.setAlpha(1F);
		} else {
			views.nextIcon.setAlpha(0.3F);
		}
	}

	private void updateSearchEngineView() {
		views.searchNameText.setText(currentEngine.getName());
		ImageLoader.getInstance().loadImage(views.searchIcon.getContext(), views.searchIcon, currentEngine.getIconUrl());
		if (TextUtils.isEmpty(currentEngine.getIconUrl())) {
			views.searchNameText.setVisibility(VISIBLE);
			views.searchIcon.setVisibility(GONE);
		} else {
			views.searchNameText.setVisibility(GONE);
			views.searchIcon.setVisibility(VISIBLE);
		}
		// Persisted by engine url, which chooseDefaultEngine matches on the next start.
		SPTools.getInstance().putString("web_search_engine", currentEngine.getUrl());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration follows attachment, paired with unregister on detach, so moving the view
		// between parents never registers twice.
		EventBus.getDefault().register(this);
		if (views != null) {
			views.hiveWebView.onResume();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.es_web_view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_search_name) {
			showSearchEngineMenu(v);
		}
		if (v.getId() == R.id.iv_exit) {
			// With keepAlive true, ActivityWeb.onDestroy destroys the WebView and releases this
			// singleton.
			ActivityWeb.keepAlive = true;
			ESCommonReceiver.Companion.sendWebMiniBroadcast(GlobalApp.getContext(), false);
			ActivityWeb.instance.finish();
			AnimUtils.bounce(v);
		}
		if (v.getId() == R.id.iv_close) {
			AnimUtils.bounce(v);
			// keepAlive false makes ActivityWeb.onDestroy keep this view; it is detached first so
			// a later screen can attach it again.
			ActivityWeb.keepAlive = false;
			((ViewGroup) getParent()).removeView(this);
			EventBus.getDefault().post(new CloseWebActivityEvent());
			ESCommonReceiver.Companion.sendWebMiniBroadcast(GlobalApp.getContext(), true);
		}
		if (v.getId() == R.id.iv_menu) {
			AnimUtils.bounce(v);
			showSubMenu(v);
		}
		if (v.getId() == R.id.iv_right) {
			AnimUtils.bounce(v);
			// 删除网址
			if (views.urlEdit.hasFocus()) {
				views.urlEdit.setText("");
				AnimUtils.bounce(v);
			}
			// 刷新网页
			else {
				// Reload opens the address-bar text again rather than calling a WebView reload.
				views.hiveWebView.open(getEditContent());
				AnimUtils.spin(v);
				views.urlEdit.clearFocus();
			}
		}
		if (v.getId() == R.id.iv_back) {
			AnimUtils.bounce(v);
			views.hiveWebView.goBackIfPossible();
			updateNavButtons();
		}
		if (v.getId() == R.id.iv_next) {
			AnimUtils.bounce(v);
			views.hiveWebView.goForwardIfPossible();
			updateNavButtons();
		}
		if (v.getId() == R.id.iv_download) {
			AnimUtils.bounce(v);
			ESCommonReceiver.Companion.sendDownloadBroadcast(ActivityWeb.instance, null);
		}
		if (v.getId() == R.id.iv_history) {
			AnimUtils.bounce(v);
			views.urlEdit.setText("");
			views.urlEdit.clearFocus();
			ActivityWebHistory.start(ActivityWeb.instance);
		}
		if (v.getId() == R.id.iv_favorite) {
			AnimUtils.bounce(v);
			String searchHistory = getEditContent();
			// When the bar holds a keyword such as "cats", the lookup and removal use currentUrl
			// instead; adding always uses currentUrl.
			if (isSearchKeyword(searchHistory)) {
				searchHistory = currentUrl;
			}
			WebFavorite favorite = WebFavoriteService.findByUrl(searchHistory);
			if (favorite == null) {
				WebFavoriteService.addFavorite(currentTitle, currentUrl);
			} else {
				WebFavoriteService.removeFavorite(searchHistory);
			}
			updateFavoriteState();
		}
		if (v.getId() == R.id.iv_home) {
			AnimUtils.bounce(v);
			views.urlEdit.setText("");
			views.urlEdit.clearFocus();
		}
		if (v.getId() == R.id.text_url) {
			// Restores the keyword stored in the label's tag into the editor, selects it all,
			// hides the label and focuses the editor for editing.
			if (views.urlText.getTag() != null) {
				views.urlEdit.setText((CharSequence) views.urlText.getTag());
			}
			String keyword = views.urlEdit.getText().toString();
			if (!TextUtils.isEmpty(keyword)) {
				views.urlEdit.moveCursorToVisibleOffset();
				views.urlEdit.setSelection(0, keyword.length());
			}
			setSearchText(null);
			views.urlEdit.requestFocus(View.FOCUS_RIGHT);
		}
	}

	public void onDestroy() {
		ESCommonReceiver.Companion.sendWebMiniBroadcast(getContext(), false);
		// Both timer and task are cancelled; a cancelled TimerTask cannot be scheduled again, so
		// this instance must be released afterwards.
		refreshTimer.cancel();
		refreshTask.cancel();
		views.hiveWebView.destroy();
		WebUrlHandler.getInstance().clearCache();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (views != null) {
			views.hiveWebView.onPause();
		}
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String keyword = getEditContent();
			// Empty input shows a toast and consumes the action but leaves the keyboard open.
			if (!TextUtils.isEmpty(keyword)) {
				search(keyword);
			} else {
				CommonToast.showToast("输入不能为空!");
				return true;
			}
			CommonUtils.hideSoftInput(views.urlEdit);
			return true;
		}
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The icon matches what iv_right does in onClick: delete while editing, refresh otherwise.
		views.rightIcon.setImageResource(hasFocus ? R.mipmap.icon_web_delete : R.mipmap.icon_web_refresh);
		if (hasFocus) {
			views.historyLayout.loadHistory();
			views.historyLayout.setVisibility(VISIBLE);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onWebEvent(WebEvent event) {
		// Only type 0 opens content; other event types are ignored here.
		if (event.type == 0) {
			//查找当前链接
			search(event.content);
		}
	}

	protected void initViews(View contentView) {
		views = new ViewHolder(contentView);
		workHandler = new WorkHandler(this);
		//启动定时注入脚本
		refreshTimer = new Timer();
		// First injection after 1 s, then every 4 s for as long as the timer lives.
		refreshTimer.schedule(refreshTask, 1000, 4000);
		//添加监听事件
		views.leftIcon.setOnClickListener(this);
		views.rightIcon.setOnClickListener(this);
		views.exitIcon.setOnClickListener(this);
		views.backIcon.setOnClickListener(this);
		views.closeIcon.setOnClickListener(this);
		views.menuIcon.setOnClickListener(this);
		views.nextIcon.setOnClickListener(this);
		views.homeIcon.setOnClickListener(this);
		views.urlText.setOnClickListener(this);
		views.downloadIcon.setOnClickListener(this);
		views.historyIcon.setOnClickListener(this);
		views.favoriteIcon.setOnClickListener(this);
		views.searchNameLayout.setOnClickListener(this);
		views.urlEdit.setOnFocusChangeListener(this);
		views.urlEdit.setOnEditorActionListener(this);
		views.urlEdit.addTextChangedListener(this);
		// 注册嗅探器js接口
		views.hiveWebView.addJavascriptInterface(WebUrlHandler.getInstance(), "HTMLOUT");
		WebUrlHandler.getInstance().setListener(this);
		// 初始化搜索引擎
		searchEngines = GlobalConfig.getInstance().getList("config.web.search", WebSearchEngine.class, GCDefaultConst.getDefaultSearchEngines());
		// Falls back a second time so chooseDefaultEngine, which reads index 0, never sees an
		// empty list.
		if (CollectionUtil.isEmpty(searchEngines)) {
			searchEngines = GCDefaultConst.getDefaultSearchEngines();
		}
		currentEngine = chooseDefaultEngine(searchEngines);
		updateSearchEngineView();
		// 创建WebChrome对象进行监听
		views.hiveWebView.setWebChromeClientListener(new IWebChromeClientListener() {
			@Override
			public void onTitle(WebView view, String title) {
				super.onTitle(view, title);
				// 记录网页标题
				WebUrlHandler.getInstance().setPageTitle(title);
				// 更新收藏标题
				WebFavoriteService.updateTitle(view.getUrl(), title);
				// 更新历史记录标题
				WebHistoryService.updateTitle(view.getUrl(), title);
				// 设置网页标题
				setWebTitleText(title);
			}

			@Override
			public void onProgress(WebView view, int newProgress) {
				super.onProgress(view, newProgress);
				// Both 0 and 100 hide the bar; for example 45 shows it at 0.45.
				if (newProgress == 0 || newProgress == 100) {
					views.progressView.setVisibility(GONE);
				} else {
					views.progressView.setVisibility(VISIBLE);
					views.progressView.setPercent(newProgress / 100f);
				}
			}
		});
		views.hiveWebView.setWebViewClientListener(new IWebClientListener() {
			@Override
			public void onResourceLoad(WebView view, String url) {
				super.onResourceLoad(view, url);
				WebUrlHandler.getInstance().addSniffedUrl(url);
				// A favicon request doubles as the icon for the page's favorite and history
				// entries.
				if (url.contains("favicon.ico")) {
					WebFavoriteService.updateIcon(view.getUrl(), url);
					WebHistoryService.updateIcon(view.getUrl(), url);
				}
			}

			@RequiresApi(api = 21)
			@Override
			public void onRequest(WebView view, String url) {
				super.onRequest(view, url);
				WebUrlHandler.getInstance().addSniffedUrl(url);
			}

			@Override
			public boolean shouldOverrideUrl(WebView view, String url) {
				super.shouldOverrideUrl(view, url);
				setSearchText(null);
				WebUrlHandler.getInstance().addSniffedUrl(url);
				// Returning false lets the WebView load the url itself.
				return false;
			}

			@Override
			public void onPageLoaded(WebView view, String url) {
				super.onPageLoaded(view, url);
				views.progressView.setVisibility(GONE);
				updateNavButtons();
				injectPageScripts();
			}

			@Override
			public boolean interceptPageStart(WebView view, String url, Bitmap favicon) {
				currentUrl = url;
				views.popLayout.reset();
				// When the sniffer claims the url, page-start handling stops here and the address
				// bar, favorites and history stay unchanged.
				if (WebUrlHandler.getInstance().addSniffedUrl(url)) {
					return true;
				}
				super.interceptPageStart(view, url, favicon);
				views.urlEdit.setText(url);
				WebUrlHandler.getInstance().setPageTitle(url);
				WebUrlHandler.getInstance().clearCache();
				updateFavoriteState();
				WebHistoryService.addHistory(url);
				return false;
			}
		});
		views.hiveWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
			// Uses the activity instance as context, so a download requires ActivityWeb to be
			// alive.
			DialogDownloadAdd dialog = new DialogDownloadAdd(ActivityWeb.instance);
			dialog.setUrl(url);
			dialog.show();
		});
	}

	public void initLayout() {
		if (views != null) {
			views.historyLayout.setVisibility(GONE);
		}
	}

	public boolean handleBackPressed() {
		// A first back press hides the history panel, but only after a page has loaded; otherwise
		// it steps back in page history, and false lets the activity close.
		if (!TextUtils.isEmpty(currentUrl) && views.historyLayout.getVisibility() == VISIBLE) {
			views.historyLayout.setVisibility(GONE);
			return true;
		} else {
			if (views.hiveWebView.canGoBack()) {
				views.hiveWebView.goBackIfPossible();
				updateNavButtons();
				return true;
			}
		}
		return false;
	}

	/**
	 * 选择搜索引擎：优先上次保存的，其次默认的，否则第一个
	 */
	public static WebSearchEngine chooseDefaultEngine(List<WebSearchEngine> list) {
		// Example: saved url matching engine A returns A; with nothing saved, the first engine
		// with isDefault 1 wins; with none flagged, index 0. An empty list throws at get(0).
		String name = SPTools.getInstance().getString("web_search_engine", null);
		if (name != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getUrl().equals(name)) {
					return list.get(i);
				}
			}
		}
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getIsDefault() == 1) {
				return list.get(i);
			}
		}
		return list.get(0);
	}

	private void showSearchEngineMenu(View v) {
		//弹出搜索引擎列表
		PopMenuAdapter<WebSearchEngine> adapter = new PopMenuManager.DefaultPopMenuAdapter<WebSearchEngine>(ActivityWeb.instance) {
			@Override
			public void onBindItem(@NotNull View itemView, WebSearchEngine item, int position) {
				super.onBindItem(itemView, item, position);
				TextView textView = itemView.findViewById(R.id.tv_name);
				textView.setText(item.getName());
			}

			@Override
			public void onItemClick(@NotNull View itemView, WebSearchEngine item, int position) {
				super.onItemClick(itemView, item, position);
				currentEngine = item;
				updateSearchEngineView();
				//如果搜索框有内容 立刻查询
				String keyword = (String) views.urlText.getTag();
				if (!TextUtils.isEmpty(keyword) && isSearchTextVisible()) {
					search(keyword);
				}
			}
		};
		PopMenuManager.Companion.getInstance().show(v, adapter);
		adapter.setItems(searchEngines);
		adapter.refreshMenu();
	}

	private void showSubMenu(View v) {
		// Positions 0 to 3 are add favorite, favorites list, history and sniffer settings; any
		// other value does nothing.
		WebSubMenuView.Companion.showMenu(v, position -> {
			switch (position) {
				case 0:
					DialogFavoriteAdd.show(ActivityWeb.instance, currentTitle, currentUrl);
					break;
				case 1:
					ActivityFavWeb.start(ActivityWeb.instance);
					break;
				case 2:
					ActivityWebHistory.start(ActivityWeb.instance);
					break;
				case 3:
					FragmentSettingSniffer.Companion.start(ActivityWeb.instance);
					break;
				default:
					break;
			}
			return null;
		});
	}

	@Override
	protected void bindViews(View contentView) {
		// Deferred to the next message loop turn, so views stays null until then.
		contentView.post(() -> initViews(contentView));
	}

	/**
	 * 注入js脚本
	 */
	private void injectPageScripts() {
		// 扫描网页源码分析是否存在视频
		views.hiveWebView.loadUrl("javascript:HTMLOUT.processHTML(document.documentElement.outerHTML);");
		// 通过js获取video的src
		views.hiveWebView.evaluateJavascript("document.querySelectorAll('video')[0].src", WebUrlHandler.getInstance());
		// 添加广告过滤脚本
		ADFilterTool.getInstance().hideAdElements(views.hiveWebView);
	}

	private boolean isSearchKeyword(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		url = url.toLowerCase();
		return !url.startsWith("http") && !url.startsWith("https");
	}

	private void updateFavoriteState() {
		// Matches on the address-bar text, which interceptPageStart sets to the loaded url.
		WebFavorite favorite = WebFavoriteService.findByUrl(getEditContent());
		if (favorite != null) {
			views.favoriteIcon.setSelected(true);
		} else {
			views.favoriteIcon.setSelected(false);
		}
	}

	@Override
	public void onUrlDetected(String resultUrl, UrlModel urlModel) {
		// May be called from the JavaScript bridge thread, so the work is passed to handleMessage
		// through workHandler.
		Message msg = new Message();
		msg.what = MSG_URL_DETECTED;
		msg.obj = new Object[]{resultUrl, urlModel};
		workHandler.sendMessage(msg);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	public void search(String url) {
		views.urlEdit.setText(url);
		String lower = url.toLowerCase();
		if (!lower.startsWith("www.") && (lower.startsWith("http") || !lower.endsWith(".com") && !lower.endsWith(".net")
				&& !lower.endsWith(".top") && !lower.endsWith(".cn") && !lower.endsWith(".org") && !lower.endsWith(".edu")
				&& !lower.endsWith(".cc") && !lower.endsWith(".gov") && !lower.endsWith(".vip"))) {
			setSearchText(null);
		} else {
			if (!lower.startsWith("www.")) {
				url = "www." + url;
			}
			url = "http://" + url;
		}
		if (isSearchKeyword(url)) {
			// 保存到搜索历史
			WebSearchHistoryService.addHistory(url, currentEngine.getUrl());
			setSearchText(url);
			url = currentEngine.getUrl().replace("{keyword}", Uri.encode(url));
			views.historyLayout.loadHistory();
		} else {
			setSearchText(null);
		}
		// Clearing page history first means back after a search cannot return to pages from before
		// it.
		views.hiveWebView.clearHistory();
		views.hiveWebView.open(url);
		updateNavButtons();
		WebUrlHandler.getInstance().clearCache();
		views.urlEdit.clearFocus();
		views.historyLayout.setVisibility(GONE);
	}
}
