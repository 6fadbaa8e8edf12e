/*
 * Decides how file thumbnails and cards appear in an ImageView. Images are loaded as bitmaps
 * through ImageLoader or Glide; other files get a fixed icon from XFileUtils.getFileIcon. Each
 * path sets a matching scale type: CENTER_CROP for loaded pictures and CENTER_INSIDE for icons.
 * The Glide card loads show a placeholder drawable that ColorUtils derives from the file path.
 * getExifRotation converts an image's EXIF orientation tag into degrees.
 */
package com.galvivo.files.utils

import android.app.Activity
import android.media.ExifInterface
import android.widget.ImageView
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.galvivo.files.XFileUtils
import com.galvivo.files.model.FileCardData
import com.galvivo.files.model.XFileSetting
import com.galvivo.libfiles.R
import com.galvivo.net.image.GlideApp
import com.galvivo.net.image.ImageLoader
import com.galvivo.utils.file.MediaFileUtil
import com.galvivo.utils.utils.ColorUtils

object XImageLoader {

    /**
     * Checks magnet links first, then image paths, and falls back to a type icon.
     */
    fun showThumbnail(iv: ImageView, path: String?) {
        iv.scaleType = ImageView.ScaleType.CENTER_INSIDE
        when {
            // Comparing with true lets a null path fall through to the later branches.
            path?.startsWith("magnet:") == true -> {
                // magnet links get the fixed icon of file type 44
                iv.setImageResource(XFileUtils.getFileIcon(44))
            }
            MediaFileUtil.isImageFile(path) -> {
                // Photos are cropped to fill the view, while icons stay inside it at their own
                // size.
                iv.scaleType = ImageView.ScaleType.CENTER_CROP
                ImageLoader.getInstance().loadImage(iv.context, iv, path)
            }
            else -> {
                // A null path has no type and gets the default icon.
                iv.setImageResource(XFileUtils.getFileIcon(MediaFileUtil.getFileType(path)))
            }
        }
    }

    fun loadCardImage(iv: ImageView, data: FileCardData?) {
        // Null data leaves the view untouched, so it keeps whatever it showed before.
        data ?: return
        val act = iv.context
        iv.scaleType = ImageView.ScaleType.CENTER_CROP
        val requests =
            if (act is Activity) GlideApp.with(act)
            else GlideApp.with(act)

        // sizeMultiplier(0.2f) decodes at a fifth of the view's size; a 500x500 view gets a
        // 100x100 bitmap. DiskCacheStrategy.ALL caches both the source and the resized result.
        requests.load(data.newFile())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.IMMEDIATE)
            .dontAnimate()
            .sizeMultiplier(0.2f)
            .centerCrop()
            .placeholder(ColorUtils.getDrawable(data.filePath))
            .into(iv)
    }

    fun showVideoCard(iv: ImageView, data: FileCardData?) {
        data ?: return
        // When the setting is on, the video file goes through loadCardImage; when it is off, a
        // fixed large placeholder is shown.
        if (XFileSetting.getInstance().isShowVideoThumbnail()) {
            iv.scaleType = ImageView.ScaleType.CENTER_CROP
            loadCardImage(iv, data)
        } else {
            iv.scaleType = ImageView.ScaleType.CENTER_CROP
            iv.setImageResource(R.drawable.video_large_place_holder)
        }
    }

    fun showCard(iv: ImageView, data: FileCardData?) {
        data ?: return
        val act = iv.context
        if (data.isVideo() && XFileSetting.getInstance().isShowVideoThumbnail()) {
            iv.scaleType = ImageView.ScaleType.CENTER_INSIDE
            iv.setImageResource(XFileUtils.getFileIcon(data.filePath))
        } else if (data.isImage()) {
            iv.scaleType = ImageView.ScaleType.CENTER_CROP
            val requests =
                if (act is Activity) GlideApp.with(act)
                else GlideApp.with(act)

            // override(512, 512) fixes the target size and the 0.5 multiplier then halves it, so a
            // 256x256 bitmap is requested whatever the view's size.
            requests.load(data.newFile())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.IMMEDIATE)
                .dontAnimate()
                .sizeMultiplier(0.5f).override(512, 512)
                .centerCrop()
                .placeholder(ColorUtils.getDrawable(data.filePath))
                .into(iv)
        } else {
            iv.scaleType = ImageView.ScaleType.CENTER_INSIDE
            iv.setImageResource(XFileUtils.getFileIcon(data.filePath))
        }
    }

    /**
     * The ExifInterface constructor throws IOException when the file cannot be read. A normal
     * orientation, a missing tag or a flipped orientation all return 0.
     */
    fun getExifRotation(path: String): Int {
        val exif = ExifInterface(path)
        val ori =
            exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        var rotate = 0
        when (ori) {
            ExifInterface.ORIENTATION_ROTATE_180 -> {
                rotate = 180
            }
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                rotate = 90
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> {
                rotate = 270
            }
        }
        return rotate
    }

}
