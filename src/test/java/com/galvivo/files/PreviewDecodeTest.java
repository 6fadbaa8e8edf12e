/*
 * Each test copies one image resource to external storage and opens it as the only item in
 * XPreviewActivity. It then polls until the image view holds a drawable, and checks both the
 * drawable's class and the colour it draws at its top-left pixel.
 */
package com.galvivo.files;

import static com.galvivo.files.FilesBrowserTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.rastermillv2.FrameSequenceDrawable;
import android.widget.ImageView;

import com.galvivo.files.handler.preview.XPreviewActivity;
import com.galvivo.files.model.FileCardData;
import com.galvivo.tools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Images opened in the preview decode through the app's Glide decoders (net.image.GlideDecoderModule):
 * a GIF or an animated WebP to a FrameSequence, a still WebP to a bitmap. The images are 8x8 test
 * resources (first frame red, still one green); native graphics, as only they decode WebP.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PreviewDecodeTest {

    @Test
    public void animatedGifShowsAsFrameSequence() throws Exception {
        // The GIF's first frame is red, so a FrameSequenceDrawable drawn once shows red at the
        // corner.
        Drawable shown = shown("anim.gif");
        assertTrue(shown instanceof FrameSequenceDrawable);
        assertEquals(Color.RED, firstPixel(shown));
    }

    @Test
    public void animatedWebpShowsAsFrameSequence() throws Exception {
        Drawable shown = shown("anim.webp");
        assertTrue(shown instanceof FrameSequenceDrawable);
        assertEquals(Color.RED, firstPixel(shown));
    }

    @Test
    public void stillWebpShowsAsBitmap() throws Exception {
        // A still WebP becomes a plain BitmapDrawable, drawn green.
        Drawable shown = shown("still.webp");
        assertTrue(shown instanceof BitmapDrawable);
        assertEquals(Color.GREEN, firstPixel(shown));
    }

    /** Puts the image on storage, opens it in the preview and returns what its page shows. */
    private Drawable shown(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // The resource is looked up relative to this class's package. Files.copy fails if the
        // target file already exists.
        try (InputStream in = getClass().getResourceAsStream(name)) {
            Files.copy(in, file.toPath());
        }
        FileCardData data = FileCardData.fromFile(file);
        // The file is both the current item and the whole list, so the preview shows only this
        // image.
        XPreviewActivity.Companion.start(app, data, new ArrayList<>(Collections.singletonList(data)));
        XPreviewActivity preview = Robolectric.buildActivity(XPreviewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ImageView image = preview.findViewById(R.id.iv_image);
        // The drawable arrives after decoding rather than during setup, so it is polled.
        await(() -> image.getDrawable() != null);
        return image.getDrawable();
    }

    private static int firstPixel(Drawable drawable) {
        // An 8x8 target matches the 8x8 images, so the image's pixel (0,0) lands unscaled on the
        // bitmap's (0,0).
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(0, 0);
    }
}
