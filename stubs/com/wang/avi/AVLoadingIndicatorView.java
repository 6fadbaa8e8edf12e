// Stand-in for com.wang.avi.AVLoadingIndicatorView (com.wang.avi:library, not served on Maven Central): the loading spinner; a plain ProgressBar.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
