/*
 * Callbacks through which the lock screen activity forwards visibility changes and header time and
 * refresh clicks to its content fragment.
 */
package com.galvivo.third.screen_lock;

public interface IScreenLockFragment {

    /**
     * 界面是否显示的回调
     * @param visible
     * */
    void    onScreenVisibilityChanged(boolean visible);

    /**
     * 点击顶部时间栏
     * */
    void    onHeaderTimeClick();

    /**
     * 点击顶部刷新按钮
     * */
    void    onHeaderRefreshClick();
}
