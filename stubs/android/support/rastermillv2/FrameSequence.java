// Stand-in for rastermill's FrameSequence (android.support.rastermillv2, a native GIF/animated-WebP
// decoder not served on Maven Central): it decodes the first frame with BitmapFactory and plays it
// as a one-frame sequence.
package android.support.rastermillv2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.InputStream;

public class FrameSequence {
    private final Bitmap firstFrame;

    private FrameSequence(Bitmap firstFrame) {
        this.firstFrame = firstFrame;
    }

    /** Null when the stream holds no image BitmapFactory can read. */
    public static FrameSequence decodeStream(InputStream stream) {
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        return bitmap == null ? null : new FrameSequence(bitmap);
    }

    public int getWidth() {
        return firstFrame.getWidth();
    }

    public int getHeight() {
        return firstFrame.getHeight();
    }

    public State createState() {
        return new State();
    }

    public class State {
        private boolean destroyed;

        /** Draws frame frameNr into output; returns the frame's delay in ms (0: a single frame). */
        public long getFrame(int frameNr, Bitmap output, int previousFrameNr) {
            if (destroyed) {
                throw new IllegalStateException("destroyed");
            }
            // Every frame is the first one with delay 0, whatever frameNr is; rastermill draws the
            // requested frame and returns its delay.
            new Canvas(output).drawBitmap(firstFrame, 0, 0, null);
            return 0;
        }

        public void destroy() {
            destroyed = true;
        }
    }
}
