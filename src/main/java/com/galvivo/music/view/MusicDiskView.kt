/*
 * A round layout that spins itself continuously and shows an optional cover bitmap. bindViews
 * builds the rotation animator that startRotate and pauseRotate drive; because the field is
 * lateinit, calling either before bindViews has run throws.
 */
package com.galvivo.music.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.galvivo.base.BaseLayout
import com.galvivo.music.R
import com.galvivo.views.widgets.CustomRoundImageView

class MusicDiskView(context: Context?, attrs: AttributeSet?) : BaseLayout(context, attrs) {
    override fun getLayoutId(): Int {
        return R.layout.music_disk_view
    }

    override fun bindViews(view: View?) {
        // Animates this view's own rotation from 0 to 360 degrees once every 7000 ms; the linear
        // interpolator keeps the speed constant, and restarting on repeat makes the spin seamless.
        rotate = ObjectAnimator.ofFloat(this,"rotation", 0f, 360f);
        rotate.setDuration(7000);
        rotate.setInterpolator(LinearInterpolator());
        rotate.repeatCount = ValueAnimator.INFINITE
        rotate.repeatMode = ValueAnimator.RESTART
    }

    lateinit var  rotate : ObjectAnimator

    fun startRotate(){
        rotate.start()
    }

    fun pauseRotate(){
        // This keeps the current angle, but startRotate calls start rather than resume, so the
        // next start begins again from 0 degrees.
        rotate.pause()
    }

    fun setCoverBitmap(bitmap: Bitmap?){
        // A null bitmap hides the image with INVISIBLE, which keeps its space in the layout.
        if(bitmap == null){
            findViewById<CustomRoundImageView>(R.id.iv_image)?.visibility = View.INVISIBLE
        }else{
            findViewById<CustomRoundImageView>(R.id.iv_image)?.visibility = View.VISIBLE
            findViewById<CustomRoundImageView>(R.id.iv_image)?.setImageBitmap(bitmap)
        }
    }
}
