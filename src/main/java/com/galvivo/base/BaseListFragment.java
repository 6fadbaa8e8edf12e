/*
 * Builds the list when the fragment's views are set up. Any helper left from an earlier view is
 * released, and a new ViewHolder and BaseListHelper are made over the root view before the
 * subclass hooks run. Loading goes from onRequestData to loadData, which does a full refresh that
 * may show the loading state.
 */
package com.galvivo.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.views.StatefulLayout;


/**
 * A fragment showing one card list through {@link BaseListHelper}. Its layout (getLayoutRes,
 * by default base_list_fragment) holds recycler_view, and may hold layout_refresh and
 * layout_state. After the list is set up, initView() runs, then initData(), which starts the
 * first load (onRequestData, then loadData) when isAutoRefresh() is true.
 * Subclasses give the card factory and buildCardItems, and may switch the features on or off.
 * Subclasses reach the list through mViewHolder (mRecyclerView, mRefreshLayout, mStatusLayout)
 * and listHelper (refresh, request, loadPage, getData, getAdapter), and redraw it with
 * notifyDataSetChanged() or refreshItem(index).
 */
public abstract class BaseListFragment extends BaseFragment implements IBaseListInterface {
    protected ViewHolder mViewHolder;
    protected BaseListHelper listHelper;

    @Override
    protected int getLayoutRes() {
        return R.layout.base_list_fragment;
    }

    @Override
    public void initViews() {
        // A recreated view gets a fresh helper. Releasing the old one cancels its request and
        // unhooks its listeners from the old views.
        if (listHelper != null) {
            listHelper.release();
        }
        mViewHolder = new ViewHolder(getRootView());
        // The refresh and state layouts may be null when the layout lacks them; the helper checks
        // each one before use.
        listHelper = new BaseListHelper(this, mViewHolder.mRecyclerView, mViewHolder.mRefreshLayout, mViewHolder.mStatusLayout);
        listHelper.init();
        initView();
        initData();
    }

    protected void initView() {
    }

    protected void initData() {
        if (isAutoRefresh()) {
            onRequestData();
        }
    }

    public void onRequestData() {
        loadData();
    }

    @Override
    public void loadData() {
        // Passing true shows the loading state while the list is still empty.
        listHelper.refresh(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing here stops a request that finishes later from updating views that are gone.
        if (listHelper != null) {
            listHelper.release();
        }
    }

    public void notifyDataSetChanged() {
        // listHelper is null before the first initViews, so these calls do nothing until then.
        if (listHelper != null) {
            listHelper.getAdapter().notifyDataSetChanged();
        }
    }

    public void refreshItem(int index) {
        if (listHelper != null) {
            listHelper.refreshItem(index);
        }
    }

    public static class ViewHolder {
        public RecyclerView mRecyclerView;
        public SwipeRefreshLayout mRefreshLayout;
        public StatefulLayout mStatusLayout;

        public ViewHolder(View root) {
            // findViewById gives null for an id the layout lacks, which is how the optional
            // layouts end up null.
            mRecyclerView = root.findViewById(R.id.recycler_view);
            mRefreshLayout = root.findViewById(R.id.layout_refresh);
            mStatusLayout = root.findViewById(R.id.layout_state);
        }
    }
}
