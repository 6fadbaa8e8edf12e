/*
 * Moves one video player's container between three parents: the fragment's own parent, where it
 * floats over a list item by translation; the host page container; and the activity's content root
 * for landscape fullscreen. bindToView walks up from a view to find the list item, its
 * RecyclerView row and the RecyclerView. updateFloatPosition then turns the video area's window
 * location into floatRect and places the container there. Scroll and adapter listeners keep that
 * position current or stop the player, and onConfigurationChanged switches to fullscreen and later
 * returns to the parent recorded in savedParent. initViews must run first, since it creates the
 * player and resolves the containers.
 */
package com.galvivo.player.list_video;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.res.Configuration;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.base.BaseFragment;
import com.galvivo.player.R;
import com.galvivo.player.float_video.FloatPlayerHandler;
import com.galvivo.utils.debug.DLog;

/**
 * 悬浮播放片段
 */

public class ListFloatVideoFragment extends BaseFragment implements IListFloatViewInterface {

    // 当前绑定的锚点视图
    private View anchorView;

    // 播放器容器
    ViewGroup playerContainer;
    // 原始容器
    private ViewGroup originalContainer;
    // 内容容器
    private ViewGroup contentContainer;
    // 页面容器
    private ViewGroup pageContainer;

    // RecyclerView
    private RecyclerView recyclerView;

    //列表项
    private IListFloatItemInterface listItem;

    // 所在列表项
    private View itemView;

    // 视频View
    private View videoArea;

    // 视频播放器
    private HiveSampleVideoPlayer player;

    // 位置矩形
    private RectF floatRect = new RectF();

    // 原始屏幕UI标识
    private int originalUiVisibility;

    // 动画辅助类
    ListFloatAnimHelper animHelper;

    // 前一个父容器。
    private ViewParent savedParent;

    // 宿主接口
    IListFloatHostInterface hostInterface;

    // 首次挂载
    private boolean firstAttach = true;

    @Override
    protected int getLayoutRes() {
        return R.layout.float_video_fragment;
    }

    @Override
    protected void initViews() {
        animHelper = new ListFloatAnimHelper(getActivity());
        animHelper.setToListEnabled(false);
        animHelper.setToFloatEnabled(false);

        playerContainer = getView().findViewById(R.id.player_container);
        // The parent the fragment's root view was added to; in float mode the container is
        // positioned in it purely by translation, using floatRect coordinates.
        originalContainer = (ViewGroup) getView().getParent();
        contentContainer = getContentRoot();

        // Captured once so that leaving fullscreen in setFullscreenFlags(false) puts back the
        // system UI flags that were in effect before.
        originalUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();

        player = new HiveSampleVideoPlayer(getActivity());
        playerContainer.addView(player, new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        // Starts hidden; it becomes visible through showPlayer once bindToView or a container
        // switch runs.
        player.setVisibility(View.GONE);
    }

    /**
     * 判断是否为组件模式
     */
    private boolean isPlayerCompact() {
        // Controller type 2 is what this class treats as compact; stopAndHidePlayer refuses to
        // stop the player in that mode.
        return player.getController().getControllerType() == 2;
    }

    /**
     * 位置判断
     */
    private boolean isInContentContainer() {
        return playerContainer.getParent() == contentContainer;
    }

    private boolean isInPageContainer() {
        return playerContainer.getParent() == pageContainer;
    }

    private boolean isInOriginalContainer() {
        return playerContainer.getParent() == originalContainer;
    }

    /**
     * 从原始父容器上脱离。
     */
    private void detachFromParent() {
        // Called before each removal, whichever of the three containers the player is leaving.
        FloatPlayerHandler.getInstance().restorePlayer();
        if (playerContainer.getParent() != null) {
            ((ViewGroup) playerContainer.getParent()).removeView(playerContainer);
        }
    }

    /**
     * 获取根View
     */
    protected ViewGroup getContentRoot() {
        // First child of android.R.id.content, the root of the activity's own layout; fullscreen
        // places the container there at MATCH_PARENT.
        return (ViewGroup) ((ViewGroup) getActivity()
                .findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * 停止并隐藏播放器
     */
    public void stopAndHidePlayer() {
        // 当前是处于隐藏或是小窗播放。
        if (player.getVisibility() == View.GONE || isPlayerCompact()) {
            // Returning early when already hidden makes repeated calls from scrolling cheap, and a
            // compact player keeps running.
            return;
        }
        // 释放数据
        stop();
        // With these cleared, a later updateFloatPosition reaches stopAndHidePlayer again, which
        // returns at once because the player is now GONE.
        listItem = null;
        videoArea = null;
        itemView = null;
        // 隐藏
        player.release();
        player.setVisibility(View.GONE);
        DLog.info("停止播放");
    }

    /**
     * 切换到全屏
     */
    protected void switchToFullscreen() {
        if (!isInContentContainer()) {
            // savedParent is recorded only when entering fullscreen from another parent; the
            // portrait branch of onConfigurationChanged reads it to decide where to return.
            savedParent = playerContainer.getParent();
            detachFromParent();
            contentContainer.addView(playerContainer);
            playerContainer.setClickable(true);

            // 播放器切换为正常模式
            player.setupController(0);
        }
        // Float mode positions the container by translation, so leftover offsets would shift the
        // fullscreen view off screen.
        playerContainer.setTranslationX(0);
        playerContainer.setTranslationY(0);
        // 设置父容器(全屏容器)
        ViewGroup.LayoutParams layoutParams = createLayoutParams(contentContainer);
        playerContainer.setLayoutParams(layoutParams);
        // 设置播放器的大小
        layoutParams = player.getLayoutParams();
        layoutParams.width = MATCH_PARENT;
        layoutParams.height = MATCH_PARENT;
        player.setLayoutParams(layoutParams);
        showPlayer();
    }

    /**
     * 切换回页面容器
     */
    protected void attachToPageContainer() {
        if (!isInPageContainer()) {
            detachFromParent();
            pageContainer.addView(playerContainer);
            playerContainer.setClickable(true);
            // 播放器切换为正常模式
            player.setupController(0);
            // 通知宿主
            hostInterface.setHostState(0);
        }
        // The translation is cleared for the same reason as in fullscreen: the page layout, not
        // float offsets, decides the position.
        playerContainer.setTranslationX(0);
        playerContainer.setTranslationY(0);
        // 重置大小
        ViewGroup.LayoutParams layoutParams = createLayoutParams(pageContainer);
        playerContainer.setLayoutParams(layoutParams);
        showPlayer();
    }

    /**
     * 切回原始容器
     */
    protected void attachToOriginalContainer() {
        if (!isInOriginalContainer()) {
            // The controller is switched to type 1 before the container is moved back into the
            // original parent.
            playerContainer.setClickable(false);
            // 播放器切换为组件小播放器
            player.setupController(1);
            // 从页面脱离
            detachFromParent();
            // 播放器设置到原始容器
            originalContainer.addView(playerContainer);
        }
        // 设置原始大小
        playerContainer.setTranslationX(floatRect.left);
        playerContainer.setTranslationY(floatRect.top);
        int width = playerContainer.getWidth();
        int height = playerContainer.getHeight();
        // Layout params are rebuilt only when the size changed, so ordinary scrolling only moves
        // translations; for example, with a 640x360 video area and a 640x360 container, no
        // relayout happens. showPlayer is reached only in this branch.
        if (width != floatRect.width() || floatRect.height() != height) {
            ViewGroup.LayoutParams layoutParams = createLayoutParams(originalContainer);
            // The float sizes are truncated to whole pixels.
            layoutParams.width = (int) floatRect.width();
            layoutParams.height = (int) floatRect.height();
            playerContainer.setLayoutParams(layoutParams);
            showPlayer();
        }
    }

    /**
     * 显示播放器
     */
    public void showPlayer() {
        if (player.getVisibility() == View.VISIBLE) {
            return;
        }
        player.setVisibility(View.VISIBLE);
    }

    /**
     * 更新播放窗口位置
     */
    public void updateFloatPosition() {
        // Only float mode follows the list; in page or fullscreen mode, scrolling leaves the
        // player alone.
        if (!isInOriginalContainer()) {
            return;
        }
        if (videoArea == null || playerContainer == null || itemView == null) {
            stopAndHidePlayer();
            return;
        }
        // 判断视图是否已经被卸载
        if (!ListFloatViewHelper.getInstance().containsChild(recyclerView, itemView)) {
            stopAndHidePlayer();
            return;
        }
        // 获取View的位置信息和播放器窗口的位置信息。
        int viewLocation[] = new int[2];
        int playerLocation[] = new int[2];
        itemView.getLocationInWindow(viewLocation);
        videoArea.getLocationInWindow(playerLocation);
        // 获取View指定的位置信息
        float x = itemView.getX() + itemView.getTranslationX() + playerLocation[0] - viewLocation[0];
        float y = itemView.getY() + itemView.getTranslationY() + playerLocation[1] - viewLocation[1];
        // 设置播放器View
        floatRect.left = x;
        floatRect.top = y;
        floatRect.right = floatRect.left + videoArea.getWidth();
        floatRect.bottom = floatRect.top + videoArea.getHeight();
        // 更新位置
        attachToOriginalContainer();
        // 判断是否在可视范围外
        if (!ListFloatViewHelper.getInstance().isOverlapping(recyclerView, playerContainer)) {
            DLog.info("不可见");
            stopAndHidePlayer();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 横屏时
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 设置全屏标记
            setFullscreenFlags(true);
            // 切换
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 切换到横屏模式全屏
            switchToFullscreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏模式
            setFullscreenFlags(false);
            // 返回原来的位置
            if (savedParent == originalContainer) {
                // 返回原始容器
                attachToOriginalContainer();
                // 绑定到该View
                this.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView != null) {
                            bindToView(anchorView);
                        }else{
                            stopAndHidePlayer();
                        }
                    }
                });
            }
            // If the player entered fullscreen from the page, it goes back there instead,
            // restoring page mode and notifying the host.
            if (savedParent != null && savedParent == pageContainer) {
                attachToPageContainer();
            }
        }
    }

    /**
     * 设置或清除全屏标志位
     */
    private void setFullscreenFlags(boolean useFull) {
        if (useFull) {
            WindowManager.LayoutParams attr = getActivity().getWindow().getAttributes();
            // FLAG_FULLSCREEN is set in the attributes and also added again by the landscape
            // branch of onConfigurationChanged.
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getActivity().getWindow().setAttributes(attr);
            getActivity().getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            WindowManager.LayoutParams attr = getActivity().getWindow().getAttributes();
            attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getActivity().getWindow().setAttributes(attr);
            getActivity().getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // The saved flags from initViews are restored instead of being cleared to zero.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(originalUiVisibility);
        }
    }

    /**
     * 创建布局参数
     */
    private ViewGroup.LayoutParams createLayoutParams(View container) {
        // RecyclerView matches none of the first three types, so it has its own branch; any other
        // parent gets plain ViewGroup params.
        if (container instanceof RelativeLayout) {
            return new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        } else if (container instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        } else if (container instanceof LinearLayout) {
            return new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        } else if (container instanceof RecyclerView) {
            return new RecyclerView.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        } else {
            return new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        }
    }

    // ---------------------- ↓↓↓   P U B L I C   M E T H O D ↓↓↓ ----------------------

    @Override
    public void onStop() {
        super.onStop();
        // 退出时自动关闭视频播放界面。
        if (isInOriginalContainer()) {
            stopAndHidePlayer();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // player is null until initViews runs, and this callback can arrive before that.
        if (!isVisibleToUser && player != null) {
            stopAndHidePlayer();
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        player.stop();
    }


    /**
     * 绑定到指定View
     */
    public void bindToView(View view) {
        anchorView = view;
        // The search starts at the view itself and climbs at most 10 levels; if no list item is
        // found, the anchor is still stored but nothing else changes.
        listItem = ListFloatViewHelper.getInstance().findListItem(view, 0);
        if (listItem == null) {
            return;
        }
        //获取当前的视频视图
        videoArea = listItem.getItemView();
        // 获取显示的View
        itemView = ListFloatViewHelper.getInstance().findItemView(videoArea, 0);
        // 获取RecyclerView
        recyclerView = (RecyclerView) ListFloatViewHelper.getInstance().findRecyclerView(videoArea, 0);
        // 显示播放器
        showPlayer();
        // 挂载
        attachToOriginalContainer();
        // 更新悬浮位置
        updateFloatPosition();

        // 监听滚动
        if (recyclerView != null && firstAttach) {
            recyclerView.addOnScrollListener(scrollListener);
            recyclerView.getAdapter().registerAdapterDataObserver(dataObserver);
            firstAttach = false;
        }
    }


    /**
     * Each scroll step recomputes the floating position, which can also stop the player once the
     * row leaves the list or is less than 1% visible.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            updateFloatPosition();
        }
    };

    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Posted so that the check runs after the adapter change has been applied to the rows.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // An empty play URL means nothing is playing, so there is nothing to compare.
                    if (listItem == null || TextUtils.isEmpty(player.getCurrentPlayUrl())) {
                        return;
                    }
                    // If the bound row now holds a different URI than the one playing, the player
                    // is stopped and not left over the wrong item.
                    if (!TextUtils.equals(listItem.getItemUri().toString(), player.getCurrentPlayUrl())) {
                        stopAndHidePlayer();
                    }
                }
            });
        }
    };

    /**
     * From the list to the page: the counterpart of AnimateToFloatTask.
     */
    static class AnimateToPageTask implements Runnable {
        /**
         * Must be assigned before run; every step reads its animHelper and hostInterface.
         */
        ListFloatVideoFragment fragment;

        @Override
        public void run() {
            // Host container state is captured as the animation's target, then animateToList moves
            // it from the helper's original (list item) place and size to that target.
            fragment.animHelper.captureViewState(fragment.hostInterface.getHostContainer());
            fragment.animHelper.animateToList(
                    fragment.hostInterface.getHostContainer(), new ListFloatAnimHelper.OnTransformStateListener() {
                        @Override
                        public void onTransformFinished() {
                            // The player is moved into the page only after the animation ends, so
                            // the animation itself runs on the floating container.
                            fragment.attachToPageContainer();
                        }
                    });
        }
    }

    /**
     * From the page back to the list: the player shrinks to the helper's original place and size,
     * then floats over the list item again.
     */
    static class AnimateToFloatTask implements Runnable {
        /**
         * Must be assigned before run, because run reads the fragment's animHelper and
         * playerContainer.
         */
        ListFloatVideoFragment fragment;

        @Override
        public void run() {
            fragment.animHelper.animateToFloat(fragment.playerContainer, new ListFloatAnimHelper.OnTransformStateListener() {
                @Override
                public void onTransformFinished() {
                    // After shrinking, the container returns to float mode at the last computed
                    // floatRect.
                    fragment.attachToOriginalContainer();
                }
            });
        }
    }

}
