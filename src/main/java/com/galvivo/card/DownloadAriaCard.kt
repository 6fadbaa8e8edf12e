/*
 * Renders one download list row from an Aria DownloadEntity and turns taps on its pause and play
 * buttons into task commands on the shared AriaDownloadHandler. bindData stores the entity and
 * derives the name, info text, progress, icon and button look from the entity's numeric state.
 * onClick reads that same stored entity to choose between pausing, starting or restarting by id.
 * Start and restart go through showConnectionWarningDialog, which checks the Wi-Fi-only preference
 * before running the action, while selection display is delegated to the base selector card
 * through the switch_check image.
 */
package com.galvivo.card

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView

import androidx.preference.PreferenceManager

import com.arialyy.aria.core.download.DownloadEntity
import com.galvivo.adapter.core.CardItemData
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.files.XFileHandler
import com.galvivo.files.XFileUtils
import com.galvivo.files.model.FileCardData
import com.galvivo.tools.R
import com.galvivo.utils.ToolsFormatUtils
import com.galvivo.utils.file.MediaFileUtil
import com.galvivo.utils.net.NetworkUtils
import com.galvivo.views.SampleDialog
import com.galvivo.views.widgets.TextDrawableView

import kotlinx.android.synthetic.main.download_card_aria.view.*

import java.io.File

/**
 *description:下载item
 */
class DownloadAriaCard(context: Context) : BaseSelectorCard(context) {

    /**
     * Set only by bindData and read by onClick; it stays null until the first bind, which is what
     * the entity guard in onClick checks.
     */
    private var entity: DownloadEntity? = null

    /**
     * The check image is hidden with GONE rather than INVISIBLE, so it takes no space in the row
     * when selection mode is off.
     */
    override fun setSelectable(selectable: Boolean) {
        findViewById<ImageView>(R.id.switch_check)?.visibility =
                if (selectable) View.VISIBLE else View.GONE
    }

    override fun setChecked(checked: Boolean) {
        // Checked state is shown by toggling the image's selected flag, not by swapping its image.
        findViewById<ImageView>(R.id.switch_check)?.isSelected = checked
    }

    override fun getLayoutId() = R.layout.download_card_aria

    /**
     * Both guards are needed because bindData sets mData and entity together, and a click can
     * arrive before any data is bound. The base onClick still runs first for clicks other than the
     * pause and play buttons, so selection handling is unaffected by these early returns.
     */
    override fun onClick(v: View?) {
        // Pause and play clicks skip the base handler so they act only on the download and not on
        // the row's selection.
        if (v?.id != R.id.iv_pause && v?.id != R.id.iv_play) super.onClick(v)
        if (mData == null) return
        if (entity == null) return
        when (v?.id) {
            R.id.iv_pause -> {
                // The action depends on the stored entity's state number, not on the button's
                // selected flag: state 4 pauses, state 0 starts, and every other state restarts
                // the task.
                when (entity!!.state) {
                    4 -> {
                        tv_info.text = resources.getString(R.string.download_status_downloading)
                        // Text and button look change at once, before the handler does anything; a
                        // later bindData redraws them from the entity.
                        iv_pause.isSelected = false
                        //暂停
                        AriaDownloadHandler.getInstance().pauseTask(entity!!.id)
                    }
                    0 -> {
                        // Starting goes through the warning dialog, so with the Wi-Fi-only setting
                        // on and no Wi-Fi nothing changes unless the user accepts; pausing needs
                        // no such check.
                        showConnectionWarningDialog {
                            tv_info.text = resources.getString(R.string.download_status_fail)
                            iv_pause.isSelected = true
                            //开始
                            AriaDownloadHandler.getInstance().startTask(entity!!.id)
                        }
                    }
                    else -> {
                        // Any state other than 4 and 0, for example 1, 2 or 7, ends here and
                        // restarts the task by id.
                        showConnectionWarningDialog {
                            tv_info.text = resources.getString(R.string.download_status_reopen)
                            iv_pause.isSelected = true
                            //重新
                            AriaDownloadHandler.getInstance().restartTask(entity!!.id)
                        }
                    }
                }
            }
            R.id.iv_play -> {
                // Opens the downloaded file at entity.filePath with the shared file handler;
                // bindData makes this button visible only for a video file in state 4 or 2.
                XFileHandler.instance.handleFile(context!!, FileCardData.fromFile(File(entity!!.filePath)), null)
            }
        }
    }

    /**
     * Calls super first so the base card's setup runs, then routes both buttons to this card's
     * onClick, which is what makes the id checks there reachable.
     */
    override fun initViews(rootView: View?) {
        super.initViews(rootView)
        findViewById<TextDrawableView>(R.id.iv_play)?.setOnClickListener(this)
        findViewById<TextDrawableView>(R.id.iv_pause)?.setOnClickListener(this)
    }

    override fun bindData(data: CardItemData?) {
        // mData and entity are assigned together after the base bind, keeping the two onClick
        // guards in step.
        super.bindData(data)
        this.mData = data
        this.entity = data?.data as DownloadEntity
        tv_name.text = entity!!.fileName
        tv_info.text = ToolsFormatUtils.formatDownloadInfo(entity)
        progress_view.percent = entity!!.percent.toFloat()
        // Play starts hidden on every bind and is only shown further down, so a recycled row never
        // keeps a play button from an earlier entity.
        iv_play.visibility = View.GONE
        entity?.let {
            // In state 1 both the progress bar and the pause button leave the row; every other
            // state shows them.
            if (it.state == 1) {
                progress_view.visibility = View.GONE
                iv_pause.visibility = View.GONE
            } else {
                progress_view.visibility = View.VISIBLE
                iv_pause.visibility = View.VISIBLE
            }
            //progress
            progress_view.setPercent(it.percent / 100f)
            // Only state 4 gets bold blue info text; every other state uses the default typeface
            // and grey.
            tv_info.setTypeface(
                if (it.state == 4)
                    Typeface.DEFAULT_BOLD
                else
                    Typeface.DEFAULT
            )
            tv_info.setTextColor(
                resources.getColor(
                    if (it.state == 4) R.color.color_blue else R.color.color_ff666666
                )
            )

            // The icon is picked from the file path alone, not from the download state.
            iv_thumb.setImageResource(
                    //图标处理
             XFileUtils.getFileIcon(it.filePath)
            )

            // States 0, 2, 1 and 7 show the start label and download icon with the button
            // selected; any other state, such as 4, shows the pause label and icon unselected. For
            // example, a state 2 entity gets the start label and may also get the play button
            // below.
            if (it.state == 0 ||
                it.state == 2 ||
                it.state == 1 ||
                it.state == 7
            ) {
                iv_pause.isSelected = true
                iv_pause.text = context.resources.getString(R.string.download_start_now)
                iv_pause.setDrawableLeft(context.resources.getDrawable(R.mipmap.icon_download2))
            } else {
                iv_pause.isSelected = false
                iv_pause.text = context.resources.getString(R.string.download_pause_now)
                iv_pause.setDrawableLeft(context.resources.getDrawable(R.mipmap.icon_pause2))
            }
            // show the play button for media files in these states
            if (it.state == 4 || it.state == 2) {
                // Play is offered only for video files, checked by path, even though the state
                // test lets both 4 and 2 through.
                if (MediaFileUtil.isVideoFile(it.filePath)) {
                    iv_play.visibility = View.VISIBLE
                }
            }
        }
    }


    /**
     * Runs block at once unless the Wi-Fi-only preference is on and Wi-Fi is not connected; then
     * it asks first and runs block only on acceptance, so block may run later or never.
     */
    private fun showConnectionWarningDialog(block: () -> Unit) {
        // The key comes from a string resource and defaults to false, so with no saved value the
        // dialog is never shown.
        val prefWifiOnly = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(
                        context.getString(R.string.setting_aria_wifi_only),
                        false
                )

        if (prefWifiOnly && !NetworkUtils.isWifiConnected(context)) {
            val dialog = SampleDialog(context)
            dialog.setTitleText(context.getString(org.pridevex.libretorrent.R.string.connection_warning_title))
            dialog.setContent(context.getString(org.pridevex.libretorrent.R.string.connection_warning_msg))
            dialog.setListener(object : SampleDialog.OnDialogListener {
                override fun onResult(acceptResult: Boolean) {
                    // The dialog is dismissed on either answer, before block runs.
                    dialog.dismiss()
                    if (acceptResult) {
                        block()
                    }
                }
            })
            dialog.show()
        } else {
            block()
        }
    }

}
