/*
 * Hosts the bottom-tab screen: it fills the tab bar, creates one fragment per tab tag, and
 * switches tabs by hiding the current fragment and showing the chosen one. initView registers for
 * events, runs update and intent handling, then asks for storage permissions. The views are set up
 * only when the permission callback answers, whether access is granted or denied. The fragments
 * map, currentTag and currentFragment are the shared state that tab switching, back handling,
 * activity results and user events all read. EventBus events open downloads and files, request a
 * login on a 401 error, and toggle the mini web view and mini music player.
 */
package com.galvivo

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.galvivo.adv.event.DownloadEvent
import com.galvivo.adv.views.AdvInterstitialDialog
import com.galvivo.adv.views.AdvNotificationHelper
import com.galvivo.base.BaseFragment
import com.galvivo.base.BaseFragmentActivity
import com.galvivo.bt.event.AddDownloadEvent
import com.galvivo.download.ActivityDownload
import com.galvivo.download.DialogDownloadAdd
import com.galvivo.event.MiniWebViewEvent
import com.galvivo.files.XFileActivity
import com.galvivo.music.MusicPlayService
import com.galvivo.music.MusicPlayerMiniView
import com.galvivo.music.event.MusicMiniEvent
import com.galvivo.music.event.MusicPlayEvent
import com.galvivo.music.event.MusicStopEvent
import com.galvivo.net.event.NetExceptionEvent
import com.galvivo.permissions.PermissionsCallback
import com.galvivo.permissions.PermissionsChecker
import com.galvivo.richeditor.event.EditorOpenFileEvent
import com.galvivo.tools.R
import com.galvivo.update.UpdateHelper
import com.galvivo.user.UserProvider
import com.galvivo.user.event.UserEvent
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.LocalActivityCallbacks
import com.galvivo.utils.SPConst
import com.galvivo.utils.SPTools
import com.galvivo.utils.SchemaCenter
import com.galvivo.utils.ToolsFormatUtils
import com.galvivo.utils.bar.ImmersionBar
import com.galvivo.views.IBackListener
import com.galvivo.views.MinWebFloatView
import com.galvivo.views.TabButtonLayout
import com.galvivo.views.TabButtonLayout.OnTabSelectedListener
import com.galvivo.views.TipsDialog
import com.galvivo.views.widgets.CommonToast
import kotlinx.android.synthetic.main.activity_tab.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivityTab : BaseFragmentActivity(), OnTabSelectedListener {

    private var musicMiniView: MusicPlayerMiniView? = null
    private var currentFragment: BaseFragment? = null
    /**
     * Tags of fragments added to the FragmentManager; saved in onSaveInstanceState so that a
     * recreated activity can remove the old copies.
     */
    private var fragmentTags = HashSet<String>()
    /**
     * Tag-to-fragment map filled by initTabListeners; switchToTab and addFragmentIfNeeded return
     * early for a tag whose entry is null.
     */
    private val fragments = HashMap<String, BaseFragment?>()
    /**
     * Starts at 0, so the first back press always shows the exit toast instead of finishing.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Replaced by TabHelper.getDefaultTag() in setupViews before any tab is shown.
     */
    private var currentTag = "f0"
    private var permissionsChecker: PermissionsChecker? = null

    private var immersionBar: ImmersionBar? = null
    /**
     * onDestroy calls destroy on the bar created here.
     */
    override fun initImmersionBar(context: Context) {
        super.initImmersionBar(context)
        immersionBar = ImmersionBar.create(this)
        immersionBar?.enable(true)
        immersionBar?.init()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tab
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Runs before any fragment is created, so fragments the system restored from a previous
        // instance are removed before fresh ones are added under the same tags.
        restoreFragments(savedInstanceState)

        GlobalApp.lastActivity = this
        //注册eventBus
        EventBus.getDefault().register(this)
        UpdateHelper.getInstance().checkUpdate(false)
        TipsDialog.show(this)
        ToolsFormatUtils.init()
        AdvNotificationHelper.getInstance().init(this)

        //处理外部跳转
        SchemaCenter.handleIntent(this, intent)

        val clipboardManager =
            GlobalApp.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.addPrimaryClipChangedListener(LocalActivityCallbacks())

        //权限控制
        permissionsChecker = PermissionsChecker(this)
        // Both callbacks call setupViews, so the tabs are built whether storage access is granted
        // or denied; the check decides only when setup happens.
        permissionsChecker?.checkPermissions(
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ), object : PermissionsCallback {
                override fun onDenied(permissions: List<String>?) {
                    setupViews()
                }

                override fun onGranted() {
                    setupViews()
                }
            }
        )

        // 文件处理
        CommonIntentHandler.instance.handleIntent(this, intent)
    }

    /**
     * A new intent reaching the running activity is checked again for a file to open.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        CommonIntentHandler.instance.handleIntent(this, intent)
    }

    /**
     * Order matters: initTabListeners fills the fragments map that the next lines and switchToTab
     * read.
     */
    private fun setupViews() {
        val tabsContainer = findViewById<LinearLayout>(R.id.layout_tabs)
        TabHelper.populateTabs(tabsContainer)

        initTabListeners()

        currentTag = TabHelper.getDefaultTag()
        // currentFragment already points at the default fragment, so the first switchToTab hides
        // and then shows that same fragment in one transaction, calling onHide and then onShow on
        // it.
        currentFragment = fragments[currentTag]

        switchToTab(currentTag)
        DialogDownloadAdd.attach(this)

        musicMiniView = findViewById(R.id.music_view)
    }


    /**
     * Only TabButtonLayout children get a fragment and this listener; each button's tag must be a
     * String, and it doubles as the fragment tag. A tag that already has a fragment keeps it.
     */
    private fun initTabListeners() {
        for (i in 0 until layout_tabs.childCount) {
            val tabLayout = layout_tabs.getChildAt(i)
            if (tabLayout is TabButtonLayout) {
                if (fragments[tabLayout.tag as String] == null) {
                    fragments[tabLayout.tag as String] = TabHelper.createFragment(
                        tabLayout.tag as String, tabLayout.pluginName, tabLayout.pluginViewClassName)
                }
                tabLayout.setOnTabSelectedListener(this)
            }
        }
    }

    override fun isTabHostEnabled() = false

    /**
     * The fragment goes into layout_content only the first time; for an already added fragment the
     * transaction commits with no operations.
     */
    private fun addFragmentIfNeeded(tag: String) {
        val trans = supportFragmentManager.beginTransaction()

        if (fragments[tag] == null) {
            return
        }

        if (!fragments[tag]!!.isAdded) {
            if (!fragmentTags.contains(tag)) {
                fragmentTags.add(tag)
            }
            // 如果fragment还没有被add，就将它add到FragmentManager里，并且是隐藏显示的
            trans.add(R.id.layout_content, fragments[tag]!!, tag)
        }
        trans.commit()
    }

    /**
     * The fragments map starts empty after recreation, so restored fragments under the saved tags
     * would sit beside the new ones; they are removed here. Either way fragmentTags ends empty and
     * is refilled by addFragmentIfNeeded.
     */
    private fun restoreFragments(savedInstanceState: Bundle?) {
        // 移除重建前保存下来的 fragment
        if (savedInstanceState != null && savedInstanceState.getBoolean("destroyTag", false)) {
            fragmentTags = savedInstanceState.getSerializable("fragmentTags") as HashSet<String>
            for (fragmentTag in fragmentTags) {
                val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
                if (fragment != null) {
                    supportFragmentManager.beginTransaction().remove(fragment).commit()
                }
            }
        }
        fragmentTags.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // destroyTag tells restoreFragments that fragmentTags is present in the bundle.
        outState.putBoolean("destroyTag", true)
        outState.putSerializable("fragmentTags", fragmentTags)
    }

    /**
     * Example from f0 to f1: f1 is added and committed in its own transaction if new, then f0 is
     * hidden and gets onHide, f1 is shown and committed, currentFragment becomes f1, and f1 gets
     * onShow.
     */
    private fun switchToTab(tag: String) {
        deselectAllTabs()
        selectTabButton(tag)
        addFragmentIfNeeded(tag)
        val trans = supportFragmentManager.beginTransaction()
        // 将当前的fragment隐藏
        if (currentFragment != null) {
            trans.hide(currentFragment as Fragment)
            currentFragment?.onHide()
        }

        // With no fragment for the tag, the hide transaction is never committed, so the old
        // fragment stays visible and currentFragment is unchanged, though onHide has already run.
        if (fragments[tag] == null) {
            return
        }

        trans.show(fragments[tag] as Fragment)
        trans.commit()
        currentFragment = fragments[tag]
        currentFragment?.onShow()
    }

    /**
     * Matches any child by tag and stops at the first; deselectAllTabs runs first, so at most one
     * tab button ends up selected.
     */
    private fun selectTabButton(tag: String) {
        for (i in 0 until layout_tabs.childCount) {
            val button = layout_tabs.getChildAt(i)
            if (tag == button.tag) {
                button.isSelected = true
                break
            }
        }
    }

    private fun deselectAllTabs() {
        for (i in 0 until layout_tabs.childCount) {
            (layout_tabs.getChildAt(i) as? TabButtonLayout)?.isSelected = false
        }
    }

    override fun onTabSelected(tabButton: TabButtonLayout): Boolean {
        switchToTab(tabButton.tag as String)
        return true
    }

    /**
     * The permission checker sees the result first, then only the currently shown fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        permissionsChecker?.onActivityResult(requestCode, resultCode, data)
        currentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionsChecker?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * 两次按返回键退出
     */
    private fun exitOnDoubleBack() {
        // Example: a press at 10000 ms with the last at 0 shows the toast and stores 10000; a
        // press at 11500 (1500 apart) finishes; one at 12500 would toast again and restart the
        // window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            CommonToast.showToast(getString(R.string.sys_toast_exit_waring))
            lastBackPressTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // repeatCount 0 ignores auto-repeat from a held key. The visible fragment can consume
        // back: ITabFragment is asked first, and IBackListener is asked only if that returns
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            if (currentFragment is ITabFragment
                && (currentFragment as ITabFragment).onBackPressed()
            ) {
                return false
            } else if (currentFragment is IBackListener
                && (currentFragment as IBackListener).onBackPressed()
            ) {
                return false
            }
            // When getShowingState() returns 1, the press is consumed without starting or
            // completing the double-press exit.
            if (TipsDialog.getShowingState() == 1) return true
            exitOnDoubleBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        immersionBar!!.destroy()
    }

    override fun onResume() {
        super.onResume()

        // Visibility is recomputed on every return to this screen, because playback may have
        // changed while it was in the background.
        updateMiniPlayer()

        //插页广告
        AdvInterstitialDialog.showDialog(
            this, GlobalApp.getIntegerRes(
                R.integer.ad_interstitial_main
            )
        )
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(event: UserEvent) {
        // Every ITabFragment in the map receives the event, whether it is shown or not, before the
        // code checks below.
        for (key in fragments.keys) {
            if (fragments[key] is ITabFragment) {
                (fragments[key] as ITabFragment).onUserEvent(event)
            }
        }
        if (event.eventCode == 1) {
            ToolsFormatUtils.init()
        }
        if (event.eventCode == 5
            || event.eventCode == 3
        ) {
            SPTools.getInstance().putString(SPConst.KEY_USER_DATA, "")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddDownloadEvent(event: AddDownloadEvent) {
        ActivityDownload.start(this)
    }

    /**
     * No threadMode means the default posting mode, so this runs on the thread that posted the
     * event.
     */
    @Subscribe
    fun onEditorOpenFileEvent(event: EditorOpenFileEvent) {
        XFileActivity.start(this, event.path)
    }

    @Subscribe
    fun onNetExceptionEvent(event: NetExceptionEvent) {
        // Requests a login with the id from unicodeOrCreate; any other error code is ignored.
        if (event.code == 401) {
            UserProvider.getInstance()
                .requestLoginByUncode(UserProvider.getInstance().unicodeOrCreate, false, null)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reads resources.configuration rather than newConfig; orientations other than landscape
        // and portrait leave the flags unchanged.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val decorView = layout_root
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val decorView = layout_root
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }

    /** An ad's download link (sticky: one from the splash waits for this screen) goes to the downloads. */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onDownloadEvent(event: DownloadEvent) {
        // Removing it first keeps a later registration, such as a recreated activity, from opening
        // the same link again.
        EventBus.getDefault().removeStickyEvent(event)
        SchemaCenter.open(this, event.content)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMiniWebViewEvent(event: MiniWebViewEvent) {
        val floatView = findViewById<MinWebFloatView>(R.id.web_float_view)
        floatView?.visibility = if (event.visible) View.VISIBLE else View.GONE
    }

    private fun updateMiniPlayer() {
        // The setting defaults to true when it was never stored. The bar shows only when it is
        // enabled, a current track exists and getMediaPlayer(this) returns true.
        val isShowMiniView = DefaultSPTools.getInstance().getBoolean(getString(R.string.setting_music_mini_on), true)
        if (!isShowMiniView) {
            musicMiniView?.visibility = View.GONE
            return
        }
        if (MusicPlayService.currentMusic == null || !MusicPlayService.getMediaPlayer(this)) {
            musicMiniView?.visibility = View.GONE
        } else {
            musicMiniView?.visibility = View.VISIBLE
        }
    }

    /**
     * 更新MiniPlayerView
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMusicPlayEvent(event: MusicPlayEvent) {
        // Progress ticks are skipped; only other playback events recompute visibility.
        if (event.event != MusicPlayEvent.Event.EVENT_PROGRESS_CHANGED) updateMiniPlayer()
    }

    /**
     * 显示Mini播放器
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMusicMiniEvent(event: MusicMiniEvent) {
        // Sticky events are delivered on registration in initView; if that is before setupViews,
        // musicMiniView is still null and this changes nothing.
        musicMiniView?.visibility = View.VISIBLE
    }

    /**
     * 隐藏Mini播放器
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMusicStopEvent(event: MusicStopEvent) {
        musicMiniView?.visibility = View.GONE
    }


    companion object {
        fun start(context: Context) {
            // Opens the tab screen with a plain explicit intent and no extras.
            context.startActivity(Intent(context, ActivityTab::class.java))
        }

    }
}
