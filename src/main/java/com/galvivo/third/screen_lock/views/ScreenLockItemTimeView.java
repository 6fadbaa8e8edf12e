/*
 * A header item showing the time text from ScreenLockDateHelper. bindViews builds the view holder,
 * computes a target that shrinks the view to 0.413 of its size in both axes, and fills the text
 * through init. The target's x and y offsets are half of the scaled time width and of a scaled
 * 64dp height, with y also moved down by the header height range.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.third.R;
import com.galvivo.third.screen_lock.ScreenLockDateHelper;
import com.galvivo.utils.utils.DensityUtil;

public class ScreenLockItemTimeView extends ScreenLockBaseItemView {

    private float                           headerMinHeight;
    private float                           headerMaxHeight;
    private float                           headerRange;
    private ScreenLockItemTimeView.ViewHolder   viewHolder;
    private ScreenLockBaseItemView.AttrsModel attrsModel;

    public ScreenLockItemTimeView(Context context) {
        super(context);
    }

    public ScreenLockItemTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockItemTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ScreenLockBaseItemView.AttrsModel getTargetModel() {
        return attrsModel;
    }

    @Override
    protected void bindViews(View viewRoot) {
        // The text view is looked up from this view itself, not from viewRoot.
        viewHolder = new ScreenLockItemTimeView.ViewHolder(this);
        headerMaxHeight = getResources().getDimension(R.dimen.screen_lock_header_max_height);
        headerMinHeight = getResources().getDimension(R.dimen.screen_lock_header_min_height);
        headerRange = headerMaxHeight - headerMinHeight;
        float timeViewWidth = getResources().getDimension(R.dimen.screen_lock_top_time_width);
        float temp = DensityUtil.dpToPx(64f);
        // Example: a 300px time width gives x = -300 × 0.413 × 0.5 = -61.95.
        float originX = -timeViewWidth * 0.413f * 0.5f;
        // Example: at density 3, 64dp is 192px, so y = headerRange - 39.648.
        float originY = headerRange - temp * 0.413f * 0.5f;
        attrsModel = new ScreenLockBaseItemView.AttrsModel(originX, originY);
        // The same 0.413 factor used in the offsets above, so the offsets and the scale match.
        attrsModel.scaleX = 0.413f;
        attrsModel.scaleY = 0.413f;
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_lock_time_view;
    }

    public void init() {
        // Returns early if it is called before bindViews; once bound, calling it again refreshes
        // the time text.
        if (viewHolder == null) {
            return;
        }
        viewHolder.timeView.setText(ScreenLockDateHelper.getTimeText());
    }

    static class ViewHolder {
        TextView timeView;

        ViewHolder(View viewRoot) {
            timeView = viewRoot.findViewById(R.id.tv_time);
        }
    }
}
