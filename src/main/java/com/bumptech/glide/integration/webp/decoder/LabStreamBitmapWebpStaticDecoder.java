/*
 * Exposes the static WebP downsampler as a stream-to-Bitmap decoder. Both handles() and decode()
 * pass their arguments straight through, so every format check, option and sizing decision comes
 * from the downsampler.
 */
package com.bumptech.glide.integration.webp.decoder;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LabWebpStaticDownsampler;

import java.io.IOException;
import java.io.InputStream;

public class LabStreamBitmapWebpStaticDecoder implements ResourceDecoder<InputStream, Bitmap>{
  private LabWebpStaticDownsampler downsampler;

  public LabStreamBitmapWebpStaticDecoder(LabWebpStaticDownsampler downsampler) {
    this.downsampler = downsampler;
  }

  @Override
  public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
    // Acceptance depends entirely on the downsampler's own check of the stream and options.
    return this.downsampler.handles(source, options);
  }

  @Override
  public Resource<Bitmap> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
    // The requested width and height go through unchanged, so the downsampler picks the output
    // size.
    return this.downsampler.decode(source, width, height, options);
  }
}
