/*
 * Drives the launch screen. On start it shows the ad splash when a domain config is already
 * cached; otherwise it waits for the config through a short Handler-based recheck. The ad splash
 * callbacks and every branch of the config check either schedule a recheck or call
 * checkAgreementAndEnter. That method opens the tab screen once the privacy agreement has been
 * accepted, or shows the agreement dialog first. EventBus registration in initViews and
 * unregistration in onDestroy must stay paired, and a network error event with code 401 starts a
 * new login request through UserProvider.
 */
package com.galvivo

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.widget.FrameLayout

import com.galvivo.adv.views.AdvSplashView
import com.galvivo.base.BaseActivity
import com.galvivo.global.GlobalConfig
import com.galvivo.global.IGlobalConfigListener
import com.galvivo.net.event.NetExceptionEvent
import com.galvivo.tools.R
import com.galvivo.user.UserProvider
import com.galvivo.utils.SPTools
import com.galvivo.utils.StatisticsHelper
import com.galvivo.utils.bar.ImmersionBar
import com.galvivo.utils.net.NetworkUtils
import com.galvivo.views.PrivacyAgreementView
import com.galvivo.views.SampleDialog
import com.galvivo.views.widgets.CommonToast
import com.galvivo.views.widgets.effect_text.EffectTextView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ActivitySplash : BaseActivity(), IGlobalConfigListener {

    private var viewHolder: ViewHolder? = null
    private var immersionBar: ImmersionBar? = null
    //记录是否已同意用户协议的key
    private val agreementFlagKey     = "agreement_agree_flag"
    /**
     * Message id for the delayed config recheck. checkAgreementAndEnter removes pending messages
     * with this id so a recheck cannot fire after the app has moved on.
     */
    private val checkConfigWhat      = 1

    /**
     * Starts at 1 with maxRetryCount 2, so at most one delayed recheck happens: 1 < 2 schedules
     * it, the handler raises the count to 2, and requestConfigOrContinue then takes the else
     * branch and enters.
     */
    private var retryCount = 1
    private val maxRetryCount = 2

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity, so
     * rechecks run on that thread alongside the UI callbacks.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == checkConfigWhat) {

                retryCount++
                if (retryCount >= maxRetryCount && !hasCachedConfig()) {
                    StatisticsHelper.onSplashEvent("未拉到配置")

                    CommonToast.getInstance().showToast("初始化有点问题，宝宝别急，等会再重启吧！")
                }
                requestConfigOrContinue()
            }
        }
    }


    /**
     * 本地是否有缓存的配置
     */
    private fun hasCachedConfig(): Boolean {
        // Any non-empty string under config.domain.data counts as a cached config; its content is
        // not checked.
        return !TextUtils.isEmpty(
                SPTools.getInstance().getString("config.domain.data", "" )
        )
    }


    /**
     * 已同意用户协议则进入主页 否则弹出用户协议
     */
    private fun checkAgreementAndEnter() {
        if (SPTools.getInstance().getBoolean(agreementFlagKey, false)) {
            // Cancels a pending recheck so the handler cannot call back into this flow after the
            // tab screen has been started.
            handler.removeMessages(checkConfigWhat)
            ActivityTab.start(this)
            finish()
            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out)
        } else {
            // 弹出用户协议
            SampleDialog(this).let { dialog ->
                val view = PrivacyAgreementView(baseContext)
                dialog.holder.contentContainer
                        .addView(view, FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            gravity = Gravity.CENTER
                        })

                dialog.setTitleText  (getString(R.string.agreement_left_title  )   )
                dialog.setContent    (getString(R.string.agreement_left_content)   )
                dialog.setLeftText   (getString(R.string.agreement_left_text   )   )
                dialog.setRightText  (getString(R.string.agreement_right_text  )   )
                dialog.setListener   (object   : SampleDialog.OnDialogListener {
                    override fun onResult(agreed: Boolean) {
                        if (agreed) {
                            // The flag is stored before re-entering, so the recursive call takes
                            // the first branch and opens the tab screen instead of showing the
                            // dialog again.
                            SPTools.getInstance().putBoolean(agreementFlagKey, true)
                            checkAgreementAndEnter()
                        } else {
                            finish()
                        }
                    }

                })
                dialog.show()
            }

        }
    }


    /**
     * 显示广告画面
     */
    private fun startAdvSplash() {
        // Skip and normal completion end the same way; only the statistics label differs.
        viewHolder!!.advSplashView
                .setOnSplashEventListener(
                        object : AdvSplashView.OnSplashEventListener {
                            override fun onSkip() {
                                StatisticsHelper.onSplashEvent("跳过进入")
                                checkAgreementAndEnter()
                            }

                            override fun onFinish() {
                                StatisticsHelper.onSplashEvent("正常进入")
                                checkAgreementAndEnter()
                            }
                        })

        viewHolder!!.advSplashView.start()
    }



    /**
     * 本地没有缓存配置且有网络时 延时重新检查 超过次数后直接进入
     */
    private fun requestConfigOrContinue() {
        when {
            hasCachedConfig()                    -> {
                checkAgreementAndEnter()
            }

            // With no active network there is nothing to wait for, so the app enters right away
            // without a config.
            NetworkUtils.getActiveNetworkInfo(this) == null -> {
                checkAgreementAndEnter()
            }


            retryCount < maxRetryCount -> {
                handler.sendEmptyMessageDelayed(checkConfigWhat, 1000L)


            }
            else                                 -> {
                checkAgreementAndEnter()
            }

        }
    }


//================================================================生命周期 event==============================================================================
    override fun onDestroy() {
        super.onDestroy()
        immersionBar!!.destroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onNetExceptionEvent(event: NetExceptionEvent) {
        // Only code 401 is handled. It asks UserProvider to log in again via requestLoginByUncode,
        // passing the value from unicodeOrCreate.
        if ( event.code == 401) {
            UserProvider.getInstance()
                    .requestLoginByUncode(
                            UserProvider.getInstance().unicodeOrCreate,
                            false,
                            null
                    )
        }
    }

    //=====================================IGlobalConfigListener接口========================================================
    override fun onConfigUpdated() {
    }


//==============================================================生命周期 start===========================================================================
    override fun initViews() {
        // Registered first, so NetExceptionEvent posts during startup already reach
        // onNetExceptionEvent.
        EventBus.getDefault().register(this)


        GlobalConfig.getInstance().addListener(this)

        initImmersionBar(this)


        viewHolder = ViewHolder(this)

        if (SPTools.getInstance().getBoolean("first_in_mark", true)) {
            // 首次启动
            initLaunchFlow()
        }

        // 广告页面  拉配置
        if (hasCachedConfig()) {
            // A cached config goes straight to the ad splash. Without one the ad is never shown,
            // and the config check decides when to enter.
            startAdvSplash()
        } else {
            requestConfigOrContinue()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.welcome_activity
    }

    class ViewHolder(view: Activity) {

        // view
        val advSplashView: AdvSplashView =
                view.findViewById(R.id.adv_splash_view)

        init {
            val effectTextView: EffectTextView = view.findViewById(R.id.effect_text)
        }

    }

    // 启动页不响应返回键
    override fun onBackPressed() {

    }

    override fun initImmersionBar(context: Context?) {
        immersionBar = ImmersionBar.create(this)
        immersionBar?.apply {
            init()
        }
    }

    /**
     * 首次 逻辑处理
     */
    private fun initLaunchFlow() {
    }
}
