/*
 * RelativeLayout base that inflates a subclass layout into itself while it is being constructed,
 * then lets the subclass bind its children. Every constructor calls parseAttributes before
 * initLayout, so parsed values are ready in bindViews. Both run inside the super constructor,
 * before the subclass's own field initializers, which can overwrite fields set there.
 */
package com.galvivo.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;

public abstract class BaseLayout extends RelativeLayout {
  private View contentView;
  private int layoutResId;

  protected int unitPx = 1;

  public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    parseAttributes(attrs);
    initLayout();
  }

  public BaseLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    parseAttributes(attrs);
    initLayout();
  }

  public BaseLayout(Context context) {
    super(context);
    parseAttributes(null);
    initLayout();
  }

  private void initLayout() {
    unitPx = dpToPx(getContext(), 1);
    layoutResId = getLayoutId();
    // A value of -1 skips inflation, and bindViews then receives null.
    if (layoutResId != -1) {
      // With this layout as the attached root, inflate returns this layout itself, not the
      // inflated child.
      contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
    }
    bindViews(this.contentView);
  }

  protected void parseAttributes(AttributeSet attrs) {

  }

  protected abstract void bindViews(View rootView);

  public abstract int getLayoutId();


  @ColorInt protected int getColor(int color) {
    return this.getResources().getColor(color);
  }

  public String getString(int id) {
    return this.getResources().getString(id);
  }

  public static int dpToPx(Context context, int paramInt) {
    float density = context.getResources().getDisplayMetrics().density;
    return (int) (paramInt * density + 0.5f);
  }

}
