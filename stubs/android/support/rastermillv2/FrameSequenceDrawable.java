// Stand-in for rastermill's FrameSequenceDrawable (not served): draws the sequence's frame into a
// bitmap taken from the provider, scaled to its bounds.
package android.support.rastermillv2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class FrameSequenceDrawable extends Drawable {
    public interface BitmapProvider {
        Bitmap acquireBitmap(int minWidth, int minHeight);

        void releaseBitmap(Bitmap bitmap);
    }

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Bitmap frame;

    public FrameSequenceDrawable(FrameSequence sequence, BitmapProvider provider) {
        // Draws one frame once and never releases the bitmap; rastermill's drawable keeps decoding
        // frames to animate and returns its bitmaps to the provider.
        frame = provider.acquireBitmap(sequence.getWidth(), sequence.getHeight());
        FrameSequence.State state = sequence.createState();
        state.getFrame(0, frame, -1);
        state.destroy();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(frame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
