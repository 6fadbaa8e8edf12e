/*
 * The list helper is built in bindViews, while setup and the first load wait for the first
 * onAttachedToWindow. setupDone keeps later reattachments from running them again.
 */
package com.galvivo.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view showing one card list through {@link BaseListHelper}, the view counterpart of
 * BaseListFragment with the same names. The helper is ready once the constructor returns; the
 * first time the view is attached, setupViews() runs and then, when isAutoRefresh() is true,
 * loadData().
 */
public abstract class BaseListLayout extends BaseLayout implements IBaseListInterface {
    protected BaseListFragment.ViewHolder mViewHolder;
    protected BaseListHelper listHelper;
    /**
     * Set on the first attach and never cleared.
     */
    private boolean setupDone;

    public BaseListLayout(Context context) {
        super(context);
    }

    public BaseListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_fragment;
    }

    @Override
    protected void bindViews(View rootView) {
        // The ViewHolder searches this view itself, not rootView, for the three ids.
        mViewHolder = new BaseListFragment.ViewHolder(this);
        listHelper = new BaseListHelper(this, mViewHolder.mRecyclerView, mViewHolder.mRefreshLayout, mViewHolder.mStatusLayout);
        listHelper.init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A second attach after a detach skips both setupViews and the load.
        if (!setupDone) {
            setupDone = true;
            setupViews();
            if (isAutoRefresh()) {
                loadData();
            }
        }
    }

    protected void setupViews() {
    }

    @Override
    public void loadData() {
        // Same as the fragment: a full refresh that shows the loading state while the list is
        // empty.
        listHelper.refresh(true);
    }
}
