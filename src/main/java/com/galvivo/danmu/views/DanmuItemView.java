/*
 * Draws one danmu text and moves it leftward. setAlpha adds a per-frame step to the model's
 * startX, and draw places the text at canvas width minus startX plus delay. The TextPaint passed
 * to draw is kept so that getAlpha can measure the text width.
 */
package com.galvivo.danmu.views;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.galvivo.danmu.contract.IDanmuItemView;
import com.galvivo.danmu.contract.IDanmuView;
import com.galvivo.danmu.model.DanmuItemModel;
import com.galvivo.utils.GlobalApp;

public class DanmuItemView implements IDanmuItemView {

    //弹幕item可视化组件
    private DanmuItemModel model;
    private float textWidth = 0;
    private float textSize = 0;
    private TextPaint paint;

    public static DanmuItemView create(IDanmuView view, DanmuItemModel model) {
        DanmuItemView itemView = new DanmuItemView();
        itemView.setModel(model);
        //bind到danmu容器上
        itemView.bindView(view);

        return itemView;
    }

    public void bindView(IDanmuView view) {
    }

    private boolean isLandscape() {
        Resources mResources;
        mResources = GlobalApp.getResources();
        Configuration mConfiguration = mResources.getConfiguration();
        //获取屏幕方向
        int ori = mConfiguration.orientation;
        return ori == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public DanmuItemModel getModel() {
        return model;
    }

    public float getTextSize() {
        if (paint == null)
            return 0;
        return model.textSize;
    }

    public void updateMetrics() {
        // On the first draw the paint is still null here, so both values are 0 and draw calls this
        // again on the next frame.
        textWidth = getAlpha();
        textSize = getTextSize();
    }

    public void setModel(DanmuItemModel model) {
        this.model = model;
    }

    @Override
    public void setAlpha(int viewWidth) {
        //计算每帧的移动距离
        float move = 0f;
        if (isLandscape()) {
            // The step works out to viewWidth * frameDelay / lineOffset, so if frames arrive every
            // frameDelay ms the text crosses viewWidth in about lineOffset ms. For example, width
            // 1080, lineOffset 8000 and frameDelay 16 give 2.16 px per frame, and portrait's
            // halved lineOffset gives 4.32.
            move = viewWidth / (((float) model.lineOffset) / DanmuView.frameDelay);
        } else {
            move = viewWidth / ((model.lineOffset/2.0f) / DanmuView.frameDelay);
        }

        // A zero or negative step leaves startX unchanged.
        if (move > 0)
            model.startX += move;
    }

    @Override
    public void draw(Paint paint, TextPaint textPaint, Canvas canvas) {
        if (!model.collidable)
            return;
        if (textWidth == 0 || textSize == 0)
            updateMetrics();

        this.paint = textPaint;
        //根据设置弹幕显示大小
        textPaint.setTextSize(model.textSize);
        textPaint.setFakeBoldText(model.visible);
        textPaint.setColor(model.shadowColor);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setFakeBoldText(true);
        // The outline pass draws bold stroke text in shadowColor at x = width - startX + delay and
        // baseline y = level * textSize * 1.3; for example, level 2 with size 40 gives y 104. The
        // fill pass below uses the same position.
        canvas.drawText(model.text, canvas.getWidth() - model.startX + model.delay, model.level * (model.textSize * 1.3f), textPaint);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(model.textColor);
        textPaint.setFakeBoldText(false);
        canvas.drawText(model.text, canvas.getWidth() - model.startX + model.delay, model.level * (model.textSize * 1.3f), textPaint);
    }

    @Override
    public float getAlpha() {
        if (paint == null)
            return 0;
        return paint.measureText(model.text);
    }

}
