/*
 * Draws the scanner overlay on top of the camera preview. Each onDraw pass reads the framing
 * rectangle from CameraManager and shades everything outside it. Inside the frame it then paints
 * either the result bitmap, or green corner brackets plus the candidate points reported since the
 * last frame. Points arrive through addPossibleResultPoint into a set that onDraw swaps out each
 * frame: new points are drawn large, and the previous frame's points small and half transparent.
 * While no result bitmap is set, onDraw schedules a repaint of the frame area every 10 ms, which
 * keeps the display running.
 */
package com.galvivo.third.qrcode.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.galvivo.third.R;
import com.galvivo.third.qrcode.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It draws a mask outside the
 * framing rectangle, corner markers around it, and the possible result points found so far.
 *
 */
public final class ViewfinderView extends View {

  /**
   * Static, so it holds the density of whichever instance was constructed last. Here it sizes the
   * corner bracket length.
   */
  private static float density;
  private final int maskColor;
  private final int resultColor;
  private final int possibleResultColor;
  /**
   * Points collected since the last draw. onDraw replaces this with a fresh set each time it uses
   * the points, so the set never needs clearing.
   */
  private Collection<ResultPoint> possibleResultPoints;
  /**
   * Points drawn in the previous frame, kept for one more frame as faded dots. It is null when
   * that frame had none.
   */
  private Collection<ResultPoint> lastPossibleResultPoints;
  /**
   * Length in pixels of each corner bracket arm, 20 dp scaled by density: at density 3.0 this is
   * 60 px.
   */
  private int cornerLength;
  private int scanLineY;
  private Bitmap resultBitmap;
  private Paint paint;
  /**
   * Set on the first draw that has a framing rectangle, so the scan position starts at the frame
   * top only once.
   */
  boolean scanInitialized;

  @SuppressLint("Instantiatable")
  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);

    dpToPx(context, 1);
    density = context.getResources().getDisplayMetrics().density;
    cornerLength = (int) (20.0F * density);
    paint = new Paint();
    Resources resources = getResources();
    maskColor = resources.getColor(R.color.qr_viewfinder_mask);
    resultColor = resources.getColor(R.color.qr_result_view);
    possibleResultColor = resources.getColor(R.color.qr_possible_result_points);
    possibleResultPoints = new HashSet<>(5);
  }

  /**
   * Rounds to the nearest pixel by adding 0.5 before truncating: 1 dp at density 2.75 gives 2.75 +
   * 0.5 = 3.25, which becomes 3 px.
   */
  public static int dpToPx(Context context, int i) {
    return (int) (i * context.getResources().getDisplayMetrics().density + 0.5F);
  }

  @Override
  public void onDraw(Canvas canvas) {
    Rect frame = CameraManager.get().getFramingRect();
    // Without a framing rectangle nothing is drawn and no repaint is scheduled, so the view stays
    // blank until something invalidates it again.
    if (frame == null) {
      return;
    }
    if (!scanInitialized) {
      scanInitialized = true;
      scanLineY = frame.top;
      int scanLineBottom = frame.bottom;
    }
    int width = canvas.getWidth();
    int height = canvas.getHeight();

    paint.setColor(resultBitmap != null ? resultColor : maskColor);
    float width2 = width;
    // Four bands cover the areas above, left of, right of and below the frame. The +1 offsets keep
    // the shading off the frame's right and bottom edge lines.
    canvas.drawRect(0.0F, 0.0F, width2, frame.top, paint);
    canvas.drawRect(0.0F, frame.top, frame.left, frame.bottom + 1, paint);
    canvas.drawRect(frame.right + 1, frame.top, width2, frame.bottom + 1, paint);
    canvas.drawRect(0.0F, frame.bottom + 1, width2, height, paint);

    if (resultBitmap != null) {
      // Restores full opacity, since an earlier frame may have left the paint at alpha 127 after
      // drawing faded points.
      paint.setAlpha(255);
      canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
    } else {
      // Each corner below is an L made of two bars, 10 px thick and cornerLength long, laid inward
      // from that corner of the frame.
      paint.setColor(Color.GREEN);
      // draw corner lines
      // top left
      canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + 10, paint);
      canvas.drawRect(frame.left, frame.top, frame.left + 10, frame.top + cornerLength, paint);
      // top right
      canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + 10, paint);
      canvas.drawRect(frame.right - 10, frame.top, frame.right, frame.top + cornerLength, paint);
      // bottom left
      canvas.drawRect(frame.left, frame.bottom - 10, frame.left + cornerLength, frame.bottom, paint);
      canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + 10, frame.bottom, paint);
      // bottom right
      canvas.drawRect(frame.right - cornerLength, frame.bottom - 10, frame.right, frame.bottom, paint);
      canvas.drawRect(frame.right - 10, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

      // Moves the scan position down 5 px per frame and wraps it to the top at the bottom: a 200
      // px tall frame cycles every 40 frames.
      scanLineY += 5;
      if (scanLineY >= frame.bottom) {
        scanLineY = frame.top;
      }

      // Takes both collections so the current set can become lastPossibleResultPoints, while a
      // fresh set collects the points found after this frame.
      Collection<ResultPoint> currentPossible = possibleResultPoints;
      Collection<ResultPoint> currentLast = lastPossibleResultPoints;
      if (currentPossible.isEmpty()) {
        // No new points this frame, so nothing carries over to be faded next time. The empty
        // current set is kept and reused.
        lastPossibleResultPoints = null;
      } else {
        possibleResultPoints = new HashSet<>(5);
        lastPossibleResultPoints = currentPossible;
        paint.setAlpha(255);
        paint.setColor(possibleResultColor);
        for (ResultPoint point : currentPossible) {
          // Point coordinates are relative to the frame's top-left corner, hence the frame.left
          // and frame.top offsets. New points are drawn with a 6 px radius.
          canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0F, paint);
        }
      }

      if (currentLast != null) {
        // The previous frame's points are redrawn at half opacity with a 3 px radius, so each
        // point lingers faded for one extra frame.
        paint.setAlpha(127);
        paint.setColor(possibleResultColor);
        for (ResultPoint point : currentLast) {
          canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0F, paint);
        }
      }

      // Invalidates only the frame rectangle after 10 ms, so this loop does not redraw the mask
      // outside it. The loop does not run while a result bitmap is shown.
      postInvalidateDelayed(10L, frame.left, frame.top, frame.right, frame.bottom);
    }
  }

  /**
   * Dropping the bitmap switches onDraw back to brackets and points, and the invalidate call
   * restarts the repaint loop.
   */
  public void clearResult() {
    resultBitmap = null;
    invalidate();
  }

  public void addPossibleResultPoint(ResultPoint point) {
    possibleResultPoints.add(point);
  }

}
