/*
 * Shows a draggable overlay window that controls a cast session for one media URL, kept as a
 * single shared instance. startCast removes any attached window, attaches a fresh one through
 * initLayout, then calls applyPlayUrl, which reads the media duration off the main thread to
 * enable the seek bar. Button clicks drive the cast provider (play, pause, seek, stop) or switch
 * between the full and mini layouts, and touch moves shift the window through the same
 * layoutParams. dismiss detaches the window and clears the shared instance, so the next obtain
 * builds a new view.
 */
package com.galvivo.cast

import android.content.Context
import android.graphics.PixelFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.galvivo.base.BaseLayout
import com.galvivo.permissions.FloatPermissionAdapter
import com.galvivo.player.views.DLNAProgress
import com.galvivo.plugin.ComponentManager
import com.galvivo.plugin.provider.ICastCallback
import com.galvivo.plugin.provider.ICastProvider
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.utils.ScreenUtils
import com.galvivo.utils.utils.StringUtils
import com.wilbur.clingdemo.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.HashMap

/**
 * 投屏悬浮窗
 * 跨 Activity 持久显示，支持拖拽、展开/最小化
 */
class CastFloatView(context: Context) : BaseLayout(context), View.OnClickListener, DLNAProgress.OnProgressChanged {

    /**
     * Both are set only in initLayout; while they are null, the drag, resize and dismiss paths do
     * nothing to the window.
     */
    private var windowManager: WindowManager? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    /**
     * Last raw screen coordinates seen during a drag, used to compute the delta of each move.
     */
    private var touchX = 0f
    private var touchY = 0f

    private var playUrl: String? = null
    private var fileName: String? = null
    private var castProvider: ICastProvider? = null
    /**
     * Media length in milliseconds from the metadata retriever; it stays 0 until it is read, which
     * blocks seeking.
     */
    private var duration = 0L

    companion object {
        private var instance: CastFloatView? = null

        /**
         * Lazily creates the shared view with the application context, so it is not tied to any
         * Activity.
         */
        fun obtain(): CastFloatView {
            if (instance == null) {
                instance = CastFloatView(GlobalApp.getContext())
            }
            return instance!!
        }

        fun clearInstance() { instance = null }

        /** 外部调用入口 */
        fun startCast(playUrl: String): Boolean {
            obtain().dismiss()
            return if (obtain().initLayout()) {
                obtain().applyPlayUrl(playUrl)
                true
            } else false
        }
    }

    override fun getLayoutId(): Int = R.layout.cast_float_layout

    fun initLayout(): Boolean {
        val current = GlobalApp.currentActivity
        // The permission check runs only when a current activity is known; with none, the window
        // is added without it.
        if (current != null && !FloatPermissionAdapter.checkFloatPermission(current)) return false
        // The view is already attached to a window, so it is refused rather than added twice.
        if (parent != null) return false
        dismiss()
        windowManager = GlobalApp.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        layoutParams = WindowManager.LayoutParams()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams?.type = 2038
        } else {
            layoutParams?.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        layoutParams?.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        layoutParams?.format = PixelFormat.RGBA_8888
        // Full size is 280 by 160 units, and the offsets below subtract that size from half the
        // screen: unitPx 3 on a 1080-pixel-wide screen gives width 840 and x = 540 - 840 = -300.
        layoutParams?.width = unitPx * 280
        layoutParams?.height = unitPx * 160
        layoutParams?.y = ScreenUtils.getScreenHeight() / 2 - unitPx * 160
        layoutParams?.x = ScreenUtils.getScreenWidth() / 2 - unitPx * 280
        // Returns true once added; errors thrown by addView propagate to the caller.
        windowManager?.addView(this, layoutParams)
        return true
    }

    /**
     * Works on the shared instance rather than this; if none exists, obtain creates one, which has
     * no parent, so the call returns early.
     */
    fun dismiss() {
        if (obtain().parent == null) return
        if (obtain().windowManager == null) return
        obtain().windowManager?.removeViewImmediate(obtain())
        clearInstance()
    }

    override fun bindViews(view: View?) {
        castProvider = ComponentManager.getInstance().getProvider(ICastProvider::class.java) as ICastProvider
        findViewById<ImageView>(R.id.iv_min).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_btn_play).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_btn_exit).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_btn_list).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_mini_cast).setOnClickListener(this)
        // Registers this view as the listener for seek events, which onProgressChanged handles.
        findViewById<DLNACastProgress>(R.id.progress_view).setOnProgressChanged(this)
        // Selected means playing; togglePlay reads this flag to decide between pause and play.
        findViewById<ImageView>(R.id.iv_btn_play).isSelected = true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_btn_play -> togglePlay()
            R.id.iv_min -> minimize()
            R.id.iv_btn_list -> {
                // Hands the current URL and name to the full-screen activity, then removes the
                // overlay.
                CastActivity.start(GlobalApp.currentActivity, playUrl, fileName)
                dismiss()
            }
            R.id.iv_mini_cast -> expand()
            R.id.iv_btn_exit -> stopCast()
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchX = event.rawX
                touchY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                // Each move adds the finger's raw displacement since the last event: rawX going
                // from 100 to 130 moves the window 30 pixels right.
                layoutParams?.let { it.x = (it.x + event.rawX - touchX).toInt() }
                layoutParams?.let { it.y = (it.y + event.rawY - touchY).toInt() }
                touchX = event.rawX
                touchY = event.rawY
                windowManager?.updateViewLayout(this, layoutParams)
            }
        }
        // Consumes every event so the view keeps receiving the move sequence after the down.
        return true
    }

    override fun onProgressChanged(state: Int, progress: Float) {
        // Seeks only for state 1 and a known duration: a duration of 120000 with progress 0.25
        // seeks to 30000.
        if (duration > 0 && state == 1) {
            val seekPos = (duration * progress).toLong()
            castProvider?.seek(seekPos, null)
        }
    }

    private fun applyPlayUrl(url: String?) {
        // A null or empty URL leaves the previous URL and duration untouched.
        if (TextUtils.isEmpty(url)) return
        playUrl = url
        val file = File(playUrl)
        // Takes the text after the last separator, which for an http URL is its last path segment.
        fileName = file.name ?: ""
        getVideoDuration()
    }

    private fun getVideoDuration() {
        Observable.create<Long> { emitter ->
            val retriever = MediaMetadataRetriever()
            // Anything not starting with "http" is opened as a local file path; the rest go
            // through the URL overload with empty headers.
            if (playUrl != null && !playUrl!!.startsWith("http")) {
                retriever.setDataSource(GlobalApp.context, Uri.fromFile(File(playUrl!!)))
            } else {
                retriever.setDataSource(playUrl, HashMap())
            }
            val dur = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // A missing or non-numeric duration throws here, and the error consumer handles it by
            // hiding the progress bar and the duration text.
            emitter.onNext(dur.toLong())
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<Long> { dur ->
                    duration = dur
                    // Runs on the main thread and reveals the seek bar only once a duration
                    // exists.
                    findViewById<DLNACastProgress>(R.id.progress_view)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_duration)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_duration)?.text = StringUtils.formatDuration(duration)
                },
                Consumer<Throwable> {
                    findViewById<DLNACastProgress>(R.id.progress_view)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_duration)?.visibility = View.GONE
                }
            )
    }

    private fun expand() {
        findViewById<CardView>(R.id.layout_root)?.radius = unitPx * 16f
        findViewById<CardView>(R.id.layout_root)?.setContentPadding(unitPx * 8, unitPx * 8, unitPx * 8, unitPx * 8)
        findViewById<RelativeLayout>(R.id.layout_content)?.visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.layout_mini)?.visibility = View.GONE
        val width = unitPx * 280
        val height = unitPx * 160
        layoutParams?.width = width
        layoutParams?.height = height
        // The size is applied first; the window is then re-centred with the same offsets as
        // initLayout and updated again.
        windowManager?.updateViewLayout(this, layoutParams)
        layoutParams?.y = ScreenUtils.getScreenHeight() / 2 - height
        layoutParams?.x = ScreenUtils.getScreenWidth() / 2 - width
        windowManager?.updateViewLayout(this, layoutParams)
    }

    private fun minimize() {
        findViewById<CardView>(R.id.layout_root)?.radius = unitPx * 4f
        findViewById<CardView>(R.id.layout_root)?.setContentPadding(unitPx * 2, unitPx * 2, unitPx * 2, unitPx * 2)
        findViewById<RelativeLayout>(R.id.layout_content)?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.layout_mini)?.visibility = View.VISIBLE
        val width = unitPx * 48
        val height = unitPx * 80
        layoutParams?.width = width
        layoutParams?.height = height
        // The mini window is placed at an offset equal to its own size, 48 and 80 units.
        layoutParams?.x = width
        layoutParams?.y = height
        windowManager?.updateViewLayout(this, layoutParams)
    }

    private fun togglePlay() {
        try {
            val ivPlay = findViewById<ImageView>(R.id.iv_btn_play)
            // The icon and flag change only in the provider's onComplete, so the selected flag
            // follows the confirmed state rather than the tap.
            if (ivPlay.isSelected) {
                castProvider?.pause(object : ICastCallback {
                    override fun onComplete() {
                        findViewById<ImageView>(R.id.iv_btn_play).isSelected = false
                        findViewById<ImageView>(R.id.iv_btn_play).setImageResource(R.mipmap.icon_cast_play)
                    }
                })
            } else {
                castProvider?.play(object : ICastCallback {
                    override fun onComplete() {
                        findViewById<ImageView>(R.id.iv_btn_play).isSelected = true
                        findViewById<ImageView>(R.id.iv_btn_play).setImageResource(R.mipmap.icon_cast_pause)
                    }
                })
            }
        } catch (e: Throwable) { e.printStackTrace() }
    }

    private fun stopCast() {
        try {
            // Stop is sent with no callback, and the window is dismissed at once without waiting
            // for it.
            castProvider?.stop(null)
            dismiss()
        } catch (e: Exception) { e.printStackTrace() }
    }
}
