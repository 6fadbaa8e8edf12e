/*
 * Screen-lock time view whose only change is inflating R.layout.custom_time_view in place of the
 * parent's layout.
 */
package com.galvivo.web;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.third.screen_lock.views.ScreenLockItemTimeView;
import com.galvivo.tools.R;

public class CustomTimerView extends ScreenLockItemTimeView {
	public CustomTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public int getLayoutId() {
		return R.layout.custom_time_view;
	}

	public CustomTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
