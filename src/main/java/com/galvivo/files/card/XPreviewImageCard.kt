/*
 * Shows one image per page of a RecyclerView. bindData takes the FileCardData from the card item,
 * turns the ImageView by the file's EXIF rotation, and has Glide load the file into it.
 */
package com.galvivo.files.card

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.files.model.FileCardData
import com.galvivo.files.utils.XImageLoader
import com.galvivo.libfiles.R

/** One full-screen page of the image preview: the image, turned by its EXIF rotation. */
class XPreviewImageCard(context: Context) : AbsCardItemView(context) {

    private var imageView: ImageView? = null

    init {
        // MATCH_PARENT in both directions makes every page fill the RecyclerView.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun getLayoutId(): Int = R.layout.x_preview_image_card

    override fun initViews(root: View?) {
        imageView = findViewById(R.id.iv_image)
    }

    override fun bindData(entity: CardItemData?) {
        // Items whose data is not a FileCardData, and cards whose ImageView is not set up yet, are
        // left unchanged.
        val file = entity?.data as? FileCardData ?: return
        val iv = imageView ?: return
        iv.rotation = XImageLoader.getExifRotation(file.filePath).toFloat()
        Glide.with(context).load(file.newFile()).into(iv)
    }
}
