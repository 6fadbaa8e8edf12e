/*
 * Shows one favourite file or folder as a list row and reports row taps and removals to the
 * adapter through dispatchEvent. bindData stores the FileCardData that both click listeners later
 * read. The close button removes the path from the favourites service and then dispatches -1,
 * while a tap on the row dispatches 2 with the data.
 */
package com.galvivo.card

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.files.filedb.service.XFileFavService
import com.galvivo.files.model.FileCardData
import com.galvivo.files.utils.XImageLoader
import com.galvivo.tools.R
import com.galvivo.utils.utils.RelativeDateFormat
import com.galvivo.utils.utils.StringUtils

import java.util.Date

class FavFileCard(context: Context) : AbsCardItemView(context) {

    private var fileData: FileCardData? = null

    override fun getLayoutId() = R.layout.fav_file_card

    override fun initViews(rootView: View?) {
        rootView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Row taps send event code 2 with the bound file data as payload, leaving the
                // handling to the listener.
                dispatchEvent(2, fileData)
            }
        })
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The favourite is removed by path first, and only after that call returns is -1
                // dispatched, with no payload.
                XFileFavService.removeFav(fileData!!.filePath)
                dispatchEvent(-1)
            }
        })
    }

    override fun bindData(data: CardItemData?) {
        this.fileData = data?.data as FileCardData?
        if(fileData?.isDir() == true){
            findViewById<ImageView>(R.id.iv_icon)?.setImageResource(R.mipmap.file_icon_folder_fav)
        }else{
            XImageLoader.showCard( findViewById<ImageView>(R.id.iv_icon),fileData)
        }
        findViewById<TextView>(R.id.tv_name)?.text = fileData!!.fileName
        findViewById<TextView>(R.id.tv_info)?.text = StringUtils.formatFileSize(fileData!!.fileSize)
        findViewById<TextView>(R.id.tv_time)?.text = RelativeDateFormat.format(Date(fileData!!.lastModified))

        // Highlighting runs only when searchData is non-empty, and after the plain name is set so
        // it marks the current name.
        if (!TextUtils.isEmpty(fileData!!.searchData)) {
            StringUtils.highlightText(findViewById<TextView>(R.id.tv_name), fileData!!.searchData)
        }
    }
}
