/*
 * Shows the header above the playlist: the file name, the path, an action button that depends on
 * whether the path exists as a file, and key/value rows of video info loaded asynchronously.
 * bindUrl resets mCurVideo to null and fills it from the loader callback, and ESVideoPlayer reads
 * that field to judge the video's orientation. The info block and its divider stay hidden until a
 * non-empty result arrives on the main thread.
 */
package com.galvivo.esplayer.detail

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.galvivo.anim.AnimUtils
import com.galvivo.base.BaseLayout
import com.galvivo.files.XFileActivity
import com.galvivo.tools.R
import com.galvivo.utils.VideoUtils
import com.galvivo.utils.file.FileUtils
import com.galvivo.utils.system.ClipboardUtil
import com.galvivo.utils.utils.StringUtils
import com.galvivo.views.widgets.CommonToast
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.Date

class ESDetailHeadView(context: Context) : BaseLayout(context) {

    /**
     * Null from the start of each bindUrl until the loader callback hands over the info.
     */
    var mCurVideo: VideoUtils.VideoInfo? = null

    protected override fun bindViews(view: View?) {
        setBackgroundColor(Color.WHITE)
    }

    fun bindUrl(url: String?) {
        findViewById<TextView>(R.id.tv_title)?.text = File(url!!).name
        findViewById<TextView>(R.id.tv_path)?.text = File(url).path
        // An existing file gets a button that opens its parent folder. Any other path gets a
        // button that copies the path to the clipboard and shows a toast.
        if (FileUtils.isFileExists(url)) {
            findViewById<TextView>(R.id.tv_btn_open)?.text = getString(R.string.open_file_folder)
            findViewById<TextView>(R.id.tv_btn_open)?.setOnClickListener {
                AnimUtils.bounce(it)
                val parentFile = File(url).parentFile
                XFileActivity.start(context, parentFile.path)
            }
        } else {
            findViewById<TextView>(R.id.tv_btn_open)?.text = getString(R.string.open_file_copy)
            findViewById<TextView>(R.id.tv_btn_open)?.setOnClickListener {
                AnimUtils.bounce(it)
                ClipboardUtil.getInstance(context).copyText(
                    getString(com.galvivo.libfiles.R.string.app_name),
                    url
                )
                CommonToast.getInstance()
                    .showToast(com.galvivo.libfiles.R.string.toast_copy_path_msg)
            }
        }

        // Hidden before each load, so rows and the divider from a previous URL do not show while
        // new info is pending or after a failed load.
        findViewById<LinearLayout>(R.id.layout_info)?.visibility = View.GONE
        findViewById<View>(R.id.line)?.visibility = View.GONE
        if (url != null) {
            mCurVideo = null
            VideoUtils.loadVideoInfo(url) {
                mCurVideo = it
                null
            }?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ map ->
                    findViewById<LinearLayout>(R.id.layout_info)?.removeAllViews()
                    // The title comes from the entry whose key equals the video_info_name string;
                    // when that entry is missing or empty, the file name is used again.
                    var title = map?.entries?.find { e ->
                        e.key == VideoUtils.getString(R.string.video_info_name)
                    }?.value?.toString() ?: ""
                    if (TextUtils.isEmpty(title)) {
                        title = File(url).name
                    }
                    findViewById<TextView>(R.id.tv_title)?.text = title
                    // Entries with a null value get no row.
                    map?.entries?.forEach { e ->
                        if (e.value != null) {
                            findViewById<LinearLayout>(R.id.layout_info)?.addView(
                                VideoInfoItem(
                                    context
                                ).apply { setKeyValue(e.toPair()) })
                        }
                    }
                    // The block and its divider are shown whenever the map has any entries at all.
                    if (map?.entries?.size ?: 0 > 0) {
                        findViewById<LinearLayout>(R.id.layout_info)?.visibility = View.VISIBLE
                        findViewById<View>(R.id.line)?.visibility = View.VISIBLE
                    }
                }, {
                    // On error the rows are cleared, and the block stays hidden from the reset
                    // above.
                    findViewById<LinearLayout>(R.id.layout_info)?.removeAllViews()
                })

        }

    }

    override fun getLayoutId(): Int {
        return R.layout.es_detail_head_view
    }

    inner class VideoInfoItem(context: Context) : BaseLayout(context) {

        fun setKeyValue(kv: Pair<String, Any?>) {
            findViewById<TextView>(R.id.tv_name)

                ?.text = kv.first
            findViewById<TextView>(R.id.tv_value)
                ?.text = when (val value = kv.second) {
                is Date -> {
                    // Date values are formatted through StringUtils and anything else uses
                    // toString. Null values do not reach this point, because setKeyValue is called
                    // only for non-null entries.
                    StringUtils.formatDate(value)
                }
                else -> {
                    value.toString()
                }
            }
        }

        override fun getLayoutId(): Int {
            return R.layout.es_detail_head_view_info_item
        }

        protected override fun bindViews(view: View?) {}
    }
}
