package com.galvivo.danmu.model;

import android.text.TextPaint;

/**
 * Holds one item's text, style and layout state: its vertical offset on a line, chosen by text
 * length, and a delay that keeps it from overlapping the previous item.
 */
public class DanmuItemModel {
    /**
     * Shared by all items; its text size is reset before each measurement.
     */
    private static TextPaint measurePaint;

    public float level;
    public String text;
    public int textColor;
    public int shadowColor;
    public int textSize;
    public float danmuId;
    public boolean visible = true;

    public float startX;
    public int lineOffset;

    public boolean collidable = true;
    public float delay = 0f;
    public boolean ownMessage = false;


    private float measureWidth() {
        if (measurePaint == null) {
            measurePaint = new TextPaint();
        }
        measurePaint.setTextSize(textSize);
        return measurePaint.measureText(text);
    }

    public int getHash() {
        return hashCode();
    }

    // Shorter texts get a larger offset; the scale is clamped to at most 2
    public void computeOffset(int totalLength, int maxLength, float interval) {
        int limitLength = totalLength > maxLength ? maxLength : totalLength;
        float scaleScope = maxLength / 2f;
        float scaleOffset = maxLength - limitLength;
        float ratio = scaleOffset / scaleScope;
        // Example with maxLength 20: 5 chars gives offset 15, ratio 1.5 and scale 2.0; 10 chars
        // gives 1.5; 20 or more gives 0.5. With interval 40, 10 chars gives lineOffset 60.
        float scale = ratio + 0.5f;
        if (scale > 2f) {
            scale = 2f;
        } else if (scale < 0) {
            scale = 0.5f;
        }

        this.lineOffset = (int) (scale * interval);
    }


    // Delays this item so it does not overlap the previous item on the same line
    public void checkCollision(DanmuItemModel lastItem, int singleScreenTimeMillis) {

        if (!lastItem.collidable || this.ownMessage) {
            return;
        }
        // If the last item was delayed, this one is marked non-collidable, so the item after it
        // skips its own check.
        if (lastItem.delay > 0) {
            this.collidable = false;
            return;
        }
        // Example: singleScreenTimeMillis 1000, last startX 0 and width 200 give duration 1200;
        // with this startX 0, 1000 < 1200, so delay = 200 + textSize, which is 214 at size 14.
        float duration = (singleScreenTimeMillis - lastItem.startX) + lastItem.measureWidth();
        if ((singleScreenTimeMillis - startX) < duration) {
            delay = (duration - ((float) singleScreenTimeMillis - startX)) + (float) textSize;
        }
    }
}
