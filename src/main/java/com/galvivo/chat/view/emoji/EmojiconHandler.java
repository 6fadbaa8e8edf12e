/*
 * Marks emoji in a Spannable with ReplacementSpans that measure and draw them through a copy of
 * the text paint set to the emoji size. It first removes its own earlier spans, so it can run
 * again on the same text without stacking them.
 */
package com.galvivo.chat.view.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.style.ReplacementSpan;

/**
 * Marks every emoji of a text with a span that draws it at the emoji size, aligned to the bottom
 * (0) or the baseline (1) of the line; with useSystemDefault the system draws them as plain text.
 */
public class EmojiconHandler {

    public static void addEmojis(Context context, Spannable text, int emojiSize, int alignment, int textSize, boolean useSystemDefault) {
        if (text == null) {
            return;
        }
        for (EmojiconSpan old : text.getSpans(0, text.length(), EmojiconSpan.class)) {
            text.removeSpan(old);
        }
        if (useSystemDefault) {
            return;
        }
        // Stepping by code point keeps a surrogate pair in one span: for a followed by 0x1F600,
        // the emoji at index 1 has charCount 2 and gets the range 1 to 3.
        int i = 0;
        while (i < text.length()) {
            int codePoint = Character.codePointAt(text, i);
            int length = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                text.setSpan(new EmojiconSpan(emojiSize, alignment), i, i + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += length;
        }
    }

    static boolean isEmoji(int codePoint) {
        // All codes of Emojicon's two groups pass; 0x270C, 0x2601 and 0x26A1 pass through the
        // middle range.
        return codePoint >= 0x1F000 || (codePoint >= 0x2600 && codePoint <= 0x27BF) || codePoint == 0x2B50;
    }

    static class EmojiconSpan extends ReplacementSpan {
        private final int size;
        private final int alignment;

        EmojiconSpan(int size, int alignment) {
            this.size = size;
            this.alignment = alignment;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Paint emojiPaint = new Paint(paint);
            emojiPaint.setTextSize(size);
            // Filling fm with the emoji paint's metrics lets the line grow to fit an emoji larger
            // than the text.
            if (fm != null) {
                emojiPaint.getFontMetricsInt(fm);
            }
            return (int) emojiPaint.measureText(text, start, end);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Paint emojiPaint = new Paint(paint);
            emojiPaint.setTextSize(size);
            // Any alignment other than 0 draws on the text baseline; with 0 the glyph sits on the
            // line bottom, so bottom 60 and descent 8 give 52.
            float baseline = alignment == 0 ? bottom - emojiPaint.getFontMetrics().descent : y;
            canvas.drawText(text, start, end, x, baseline, emojiPaint);
        }
    }
}
