package com.galvivo.third.qrcode.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Forwards possible result points found while decoding to the viewfinder view.
 *
 */
public final class ViewfinderResultPointCallback implements ResultPointCallback {

  private final ViewfinderView view;

  public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
    this.view = viewfinderView;
  }

  /**
   * The decoder calls this for each candidate point. The view only stores it until its next draw.
   */
  @Override
  public void foundPossibleResultPoint(ResultPoint resultPoint) {
    view.addPossibleResultPoint(resultPoint);
  }

}
