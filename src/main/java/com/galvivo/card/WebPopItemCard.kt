/*
 * Shows a web entry (title, URL and thumbnail) in a fixed-width pop card that can slide partly off
 * screen and come back on its own. bindData fills the views and shows the play button only for
 * media URLs. It also drops any pending return and snaps the card fully in. Tapping the card, or
 * an event of 0 or 1 passed to bindList, slides it out. An animated slide-out posts message 0, and
 * handleMessage answers it by sliding the card back in.
 */
package com.galvivo.card

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Message
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.anim.AnimUtils
import com.galvivo.download.DialogDownloadAdd
import com.galvivo.esplayer.ESPlayerActivity
import com.galvivo.files.utils.XImageLoader
import com.galvivo.tools.R
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.WorkHandler
import com.galvivo.utils.file.MediaFileUtil
import com.galvivo.views.widgets.RectRoundImageView
import com.galvivo.web.ActivityWeb
import com.galvivo.web.UrlModel

class WebPopItemCard(context: Context?) : AbsCardItemView(context), View.OnClickListener, WorkHandler.IWorkHandler {
    private val workHandler = WorkHandler(this)
    override fun handleMessage(msg: Message?) {
        slideIn()
    }

    override fun getLayoutId(): Int {
        return R.layout.web_pop_item_card
    }

    private var urlModel: UrlModel? = null
    private var viewCache: HashMap<Int, View?>? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is forced to the pop_item_width dimension whatever the parent offers, and the
        // height spec passes through unchanged.
        super.onMeasure(MeasureSpec.makeMeasureSpec(GlobalApp.getDimension(R.dimen.pop_item_width).toInt(), MeasureSpec.EXACTLY), heightMeasureSpec)
    }

    override fun initViews(view: View?) {
        val ivPlay = findView(R.id.iv_play) as ImageView?
        ivPlay?.setOnClickListener { v ->
            AnimUtils.bounce(v)
            ESPlayerActivity.start(context!!, urlModel?.url, null)
        }
        val ivDown = findView(R.id.iv_right) as ImageView?
        ivDown?.setOnClickListener { v ->
            AnimUtils.bounce(v)
            // The download dialog is built on ActivityWeb.instance, so that activity must exist
            // when the button is pressed.
            val dlg = DialogDownloadAdd(ActivityWeb.instance!!)
            dlg.setUrl(urlModel?.url)
            dlg.show()
        }
    }

    override fun bindData(data: CardItemData?) {
        urlModel = data?.data as UrlModel
        val name = findView(R.id.name) as TextView
        name.text = urlModel?.title
        val ext = findView(R.id.tv_ext) as TextView
        ext.text = urlModel?.url
        val ivIcon = findView(R.id.iv_icon) as RectRoundImageView
        XImageLoader.showThumbnail(ivIcon, urlModel?.url)
        setOnClickListener(this)
        // This drops a slide-in scheduled by an earlier slide-out, so a rebound card is not pulled
        // in later by old state.
        workHandler.removeMessages(0)
        val ivPlay = findView(R.id.iv_play) as ImageView?
        ivPlay?.visibility = if (MediaFileUtil.isMediaFile(urlModel?.url ?: null)) View.VISIBLE else View.GONE
        slideIn(true)
    }

    override fun bindList(datas: List<Any?>?) {
        super.bindList(datas)
        if (datas.isNullOrEmpty()) return
        val event = datas!![0] as? Int
        if (event == 0) {
            slideOut()
        } else if (event == 1) {
            // Event 1 keeps the card out six times longer: 150 ms × 6 = 900 ms before it slides
            // back in.
            slideOut(false, animDuration * 6)
        }
    }

    override fun onClick(v: View?) {
        slideOut()
    }

    private val animDuration = 150L
    /**
     * This is how far left the card moves when hidden: the pop width minus 100 dp in pixels. For
     * example, a 300 px width at density 2 gives 300 − 200 = 100 px.
     */
    private var hiddenOffset = GlobalApp.getDimension(R.dimen.pop_item_width) - GlobalApp.screenDensity * 100
    private var animator: ValueAnimator? = null

    // Slides the card aside; when animated, it slides back in after the delay.
    fun slideOut(quick: Boolean = false, delay: Long = 3000) {
        // Cancelling first stops a running slide from overwriting x after the jump or the new
        // animation.
        animator?.cancel()
        if (quick) {
            // The quick path posts no message, so the card stays out until slideIn is called.
            this.x = -hiddenOffset
        } else {
            // This animator has no target object, so the update listener is the only thing that
            // moves the view.
            animator = ObjectAnimator.ofFloat(x, -hiddenOffset)
            animator?.duration = animDuration
            animator?.interpolator = AccelerateInterpolator()
            animator?.addUpdateListener { animation -> (this@WebPopItemCard).x = animation.animatedValue as Float }
            animator?.start()
            // Replacing any earlier message means only the latest slide-out schedules the return.
            workHandler.removeMessages(0)
            workHandler.sendEmptyMessageDelayed(0, delay)
        }
    }

    fun slideIn(quick: Boolean = false) {
        animator?.cancel()
        if (quick) {
            this.x = 0f
        } else {
            animator = ObjectAnimator.ofFloat(x, 0f)
            animator?.duration = animDuration
            animator?.interpolator = AccelerateInterpolator()
            animator?.addUpdateListener { animation -> (this@WebPopItemCard).x = animation.animatedValue as Float }
            animator?.start()
        }
    }

    fun findView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!![id]
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

}
