/*
 * Dialog base that shows a paged RecyclerView list with pull-to-refresh and a stateful layout,
 * using BaseListHelper for loading. onCreate sets the content from getLayoutRes. setupList then
 * finds the three views, builds and initialises the helper with this dialog as its
 * IBaseListInterface, and calls loadData. dismiss releases the helper. The remaining methods are
 * defaults the helper can query: network requests, 12 items per page sent as page and pagesize,
 * refresh and load-more enabled, a vertical linear layout, and empty request and header params.
 */
package com.galvivo.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.views.StatefulLayout;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseListDialog extends Dialog implements IBaseListInterface {
  protected BaseListHelper listHelper;
  protected BaseListDialog.ViewHolder viewHolder;

  protected BaseListDialog(Context context) {
    super(context);
  }

  /**
   * Looks the views up in the dialog's content, so it works only after setContentView. Any layout
   * returned by getLayoutRes must contain all three ids.
   */
  public static class ViewHolder {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public StatefulLayout stateLayout;

    ViewHolder(BaseListDialog view) {
      recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
      refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.layout_refresh);
      stateLayout = (StatefulLayout) view.findViewById(R.id.layout_state);
    }
  }

  /**
   * The helper is released after the dialog itself is dismissed.
   */
  @Override public void dismiss() {
    super.dismiss();

    if (listHelper != null) {
      listHelper.release();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // With a null parent, the layout_ attributes on the inflated root are ignored.
    setContentView(LayoutInflater.from(getContext()).inflate(getLayoutRes(), null));

    setupList();
  }

  protected void setupList() {
    viewHolder = new BaseListDialog.ViewHolder(this);
    listHelper = new BaseListHelper(this,
        viewHolder.recyclerView, viewHolder.refreshLayout, viewHolder.stateLayout);
    listHelper.init();

    loadData();
  }

  public int getLayoutRes() {
    return R.layout.base_list_fragment;
  }

  @Override public View getHeaderView() {
    return null;
  }

  @Override public View getFooterView() {
    return null;
  }

  @Override public boolean isRefreshEnabled() {
    return true;
  }

  @Override public void onDataEmpty() {

  }

  @Override public void onLoadMore() {

  }

  @Override public boolean isLoadMoreEnabled() {
    return true;
  }

  @Override public boolean isAutoRefresh() {
    return true;
  }

  @Override public void onRefresh() {
  }

  @Override public int getLoadMoreLastCount() {
    return -1;
  }

  @Override public RecyclerView.LayoutManager getLayoutManager() {
    return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
  }

  @Override public void onLoadError(int loadType, Throwable throwable) {

  }

  @Override public void onCardItemEvent(int pageNumber, Object data, AbsCardItemView view) {

  }

  @Override
  public BaseListHelper.RequestType getRequestType() {
    return BaseListHelper.RequestType.REQUEST_NET;
  }

  @Override public Map<String, String> getRequestParams() {
    // A new map on each call, so entries a caller adds do not carry over to the next call.
    return new HashMap<>();
  }

  @Override public int getPageSize() {
    return 12;
  }

  @Override public String[] getPageParamsNames() {
    String[] results = new String[2];
    results[0] = "page";
    results[1] = "pagesize";
    return results;
  }

  @Override public Map<String, String> getHeaderParams() {
    return new HashMap<>();
  }

  @Override public void onLoadFinished() {

  }
}
