/*
 * Fragment base that inflates its layout only once and hands the same root view back on every
 * later onCreateView. It runs initViews after each view creation and reports page start and end to
 * Umeng analytics from setUserVisibleHint. On destroy, the fragment is passed to the leak watcher
 * stored in GlobalApp.
 */
package com.galvivo.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galvivo.utils.GlobalApp;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
  protected int unitPx = 1;
  protected View rootView;

  public BaseFragment() {
  }

  /**
   * Returns the host activity, so it is null while the fragment is detached. onCreateView and
   * getStringRes therefore need an attached fragment.
   */
  @Override public Context getContext() {
    return getActivity();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    unitPx = dpToPx(getContext(), 1);

    // Because rootView is reused, initViews runs again on the same views whenever the view is
    // recreated.
    if (rootView == null) { //不为空表示已经加载过view了
      rootView = inflater.inflate(getLayoutRes(), container, false);
    }

    return rootView;
  }

  @Override public void onDestroy() {
    super.onDestroy();

    GlobalApp.getRefWatcher().watch(this);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    initViews();
  }

  public void onShow() {

  }

  public void onHide() {

  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Any analytics failure is swallowed.
    try {
      if (isVisibleToUser) {
        //页面可见
        MobclickAgent.onPageStart(ActivityUtils.getFragmentName(this));
      } else {
        //页面不可见
        MobclickAgent.onPageEnd(ActivityUtils.getFragmentName(this));
      }
    } catch (Throwable e) {
    }
  }

  protected abstract void initViews();
  protected abstract int getLayoutRes();

  public View getRootView() {
    return rootView;
  }

  protected String getStringRes(int id) {
    return getContext().getString(id);
  }

  /**
   * Example: density 2.75 and 1 dp give (int)(2.75 + 0.5) = 3 px; adding 0.5 rounds to the nearest
   * pixel.
   */
  public static int dpToPx(Context context, int paramInt) {
    float density = context.getResources().getDisplayMetrics().density;
    return (int) (paramInt * density + 0.5f);
  }
}
