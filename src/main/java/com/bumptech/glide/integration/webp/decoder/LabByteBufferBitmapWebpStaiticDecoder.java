/*
 * Adapts a ByteBuffer source to the static WebP downsampler, which works on streams. The handles()
 * check is passed to the downsampler on the raw buffer. decode() wraps the buffer as a stream
 * first and then passes it on, with the requested size and options unchanged.
 */
package com.bumptech.glide.integration.webp.decoder;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LabWebpStaticDownsampler;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class LabByteBufferBitmapWebpStaiticDecoder implements ResourceDecoder<ByteBuffer, Bitmap> {
  private LabWebpStaticDownsampler downsampler;

  public LabByteBufferBitmapWebpStaiticDecoder(LabWebpStaticDownsampler downsampler) {
    this.downsampler = downsampler;
  }

  @Override
  public boolean handles(@NonNull ByteBuffer source, @NonNull Options options) throws IOException {
    // Both the buffer and the options go to the downsampler, so any option it honours can reject
    // the source.
    return this.downsampler.handles(source, options);
  }

  @Override
  public Resource<Bitmap> decode(@NonNull ByteBuffer source, int width, int height, @NonNull Options options) throws IOException {
    // Wraps the buffer so that the stream-based downsampler can read it.
    InputStream is = ByteBufferUtil.toStream(source);
    return this.downsampler.decode(is, width, height, options);
  }
}
