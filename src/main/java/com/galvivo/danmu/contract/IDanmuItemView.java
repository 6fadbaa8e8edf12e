/*
 * Contract for a drawable item: paints itself on a canvas and exposes its model and alpha.
 */
package com.galvivo.danmu.contract;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.galvivo.danmu.model.DanmuItemModel;

public interface IDanmuItemView {
    void draw(Paint textPaint, TextPaint textFade, Canvas canvas);

    DanmuItemModel getModel();

    void setAlpha(int alpha);

    float getAlpha();
}
