/*
 * Supplies the default lock screen content. It returns the screenlock_fragment layout id for
 * BaseFragment, and its view setup and every IScreenLockFragment callback are empty, so forwarded
 * events change nothing.
 */
package com.galvivo.third.screen_lock;

import com.galvivo.base.BaseFragment;
import com.galvivo.third.R;

public class ScreenLockFragment extends BaseFragment implements IScreenLockFragment {


    @Override
    protected int getLayoutRes() {
        return R.layout.screenlock_fragment;
    }

    @Override
    protected void initViews() {

    }



    @Override
    public void onScreenVisibilityChanged(boolean visible) {

    }

    @Override
    public void onHeaderTimeClick() {

    }

    @Override
    public void onHeaderRefreshClick() {

    }

}
