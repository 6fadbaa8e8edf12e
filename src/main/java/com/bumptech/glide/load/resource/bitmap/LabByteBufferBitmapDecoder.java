/*
 * Adapts a ByteBuffer source to LabDownSampler, which decodes from streams. handles() asks the
 * downsampler about the raw buffer. decode() wraps the buffer as an input stream and passes it on
 * with the requested size and options.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class LabByteBufferBitmapDecoder implements ResourceDecoder<ByteBuffer, Bitmap> {
  private LabDownSampler downsampler;

  public LabByteBufferBitmapDecoder(LabDownSampler downsampler) {
    this.downsampler = downsampler;
  }

  @Override
  public boolean handles(@NonNull ByteBuffer source, @NonNull Options options) {
    // The options are not passed on, so no per-request option affects whether this decoder is
    // chosen.
    return this.downsampler.handles(source);
  }

  @Override
  public Resource<Bitmap> decode(@NonNull ByteBuffer source, int width, int height, @NonNull Options options) throws IOException {
    // Wraps the buffer as a stream so the downsampler's stream-based decode can read it.
    InputStream is = ByteBufferUtil.toStream(source);
    return this.downsampler.decode(is, width, height, options);
  }
}
