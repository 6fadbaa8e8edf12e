/*
 * A header item showing two texts from ScreenLockDateHelper: a date and a second line looked up by
 * the id tv_date_nongli. bindViews builds the view holder, derives the target offset from the
 * header height range, and fills both texts through init. animateTo lets the base class animate
 * toward that target and also fades the second line as progress rises.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.third.R;
import com.galvivo.third.screen_lock.ScreenLockDateHelper;
import com.galvivo.utils.utils.DensityUtil;

public class ScreenLockItemDateView extends ScreenLockBaseItemView {
    protected AttrsModel attrsModel;
    protected ViewHolder viewHolder;
    private   float      headerMaxHeight;
    private   float      headerMinHeight;
    private   float      headerRange;

    public ScreenLockItemDateView(Context context) {
        super(context);
    }

    public ScreenLockItemDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockItemDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected AttrsModel getTargetModel() {
        return attrsModel;
    }

    @Override
    protected void bindViews(View viewRoot) {
        // Children are looked up from this view itself, not from viewRoot.
        viewHolder = new ViewHolder(this);
        headerMaxHeight = getResources().getDimension(R.dimen.screen_lock_header_max_height);
        headerMinHeight = getResources().getDimension(R.dimen.screen_lock_header_min_height);
        // Vertical distance between the expanded and collapsed header; target y is 10dp below it,
        // and target x is 90dp.
        headerRange = headerMaxHeight - headerMinHeight;
        float originX = DensityUtil.dpToPx(90f);
        float originY = DensityUtil.dpToPx(10f) + headerRange;
        attrsModel = new AttrsModel(originX, originY);
        // Fills the texts now; init can be called again later to refresh them.
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_lock_date_view;
    }

    public void init() {
        // Returns early if it is called before bindViews has created the holder.
        if (viewHolder == null) {
            return;
        }
        viewHolder.dateView.setText(ScreenLockDateHelper.getDateText());
        viewHolder.lunarView.setText(ScreenLockDateHelper.getLunarDateText());
    }

    @Override
    public void animateTo(float progress) {
        super.animateTo(progress);
        if (viewHolder == null) {
            return;
        }
        // Alpha falls linearly from 0.5 at progress 0 to 0 at progress 1, for example 0.3 at
        // progress 0.4.
        viewHolder.lunarView.setAlpha(0.5f - progress * 0.5f);
    }

    public static class ViewHolder {
        TextView dateView;
        TextView lunarView;

        public ViewHolder(View viewRoot) {
            dateView = viewRoot.findViewById(R.id.tv_date);
            lunarView = viewRoot.findViewById(R.id.tv_date_nongli);
        }
    }
}
