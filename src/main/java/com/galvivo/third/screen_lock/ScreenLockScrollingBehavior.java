/*
 * A CoordinatorLayout behavior that slides a header view (id layout_header) upward on vertical
 * nested scrolls and keeps the content view just below it. The header's translationY runs from 0
 * when expanded down to minimum height minus height when collapsed. Whenever the header moves, the
 * content is translated to header height plus that offset. On release or fling, a Scroller stepped
 * by a Handler loop settles the header at one end, and every offset change passes a progress value
 * to ScreenLockBaseItemView children. Entering or leaving the fully expanded state posts
 * ScreenLockEvent 1 or 2 on EventBus.
 */
package com.galvivo.third.screen_lock;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.galvivo.third.R;
import com.galvivo.third.screen_lock.views.ScreenLockBaseItemView;

import org.greenrobot.eventbus.EventBus;

public class ScreenLockScrollingBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Overwritten by each constructor call, so it points to the newest behavior and lets other
     * code call expandHeader.
     */
    public static ScreenLockScrollingBehavior instance;

    private View headerView;

    private View contentView;

    private Scroller scroller;

    private Handler handler;

    /**
     * True while the scroll runnable is looping; stops onStopNestedScroll from starting a second
     * settle.
     */
    private boolean isAnimating = false;

    /**当前头部视图是否展开**/
    private boolean expanded = true;

    public ScreenLockScrollingBehavior(Context context, AttributeSet attrs){
        super(context, attrs);
        instance = this;
        scroller = new Scroller(context);
        handler = new Handler();
    }

    private float getHeaderMinHeight(){
        return headerView.getResources().getDimension(R.dimen.screen_lock_header_min_height);
    }

    private float getHeaderHeight(){
        return headerView.getHeight();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, View child, View directTargetChild, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // contentView and headerView are only filled here, so every other callback relies on
        // layoutDependsOn having already seen the header.
        contentView = child;
        if (dependency!=null && dependency.getId()== R.id.layout_header){
            headerView = dependency;
            return true;
        }
        return false;
    }

    /**
     * 依赖视图收到变化通知
     */
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Content top follows the header's bottom edge; for example, a 600px header moved to -200
        // puts the content at 400.
        contentView.setTranslationY(getHeaderHeight() + headerView.getTranslationY());
        updateExpandedState();
        return true;
    }

    /**
     * 有滑动惯性
     */
    @Override
    public boolean onNestedPreFling(CoordinatorLayout parent, View child, View target, float velocityX, float velocityY) {
        return startSettleAnimation(false,velocityY);
    }

    //滑动手势预处理 element:0-x 1-y
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // Only upward finger motion (positive dy) collapses the header here; downward scrolls go
        // to the target first and arrive in onNestedScroll.
        if(dy < 0){
            return;
        }
        // Content translation minus header height equals the header's current translationY, as set
        // by onDependentViewChanged.
        float diff = contentView.getTranslationY() - getHeaderHeight();
        diff = diff - dy;
        float max = - headerView.getHeight() + getHeaderMinHeight() ;
        // A step past the collapsed limit is dropped whole and left for the target; with height
        // 600 and minimum 150 the limit is -450, so from -440 a dy of 20 (giving -460) neither
        // moves the header nor is consumed.
        if(diff >= max){
            setHeaderOffset(diff);
            consumed[1] = dy;
        }
    }

    //处理未消费的滑动距离
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Only leftover downward scroll (negative dyUnconsumed) expands the header; subtracting it
        // raises the offset toward 0.
        if(dyUnconsumed > 0){
            return;
        }
        float diff = contentView.getTranslationY() - getHeaderHeight();
        diff = diff - dyUnconsumed;
        // A step that would pass 0 is skipped whole, leaving the header where it was.
        if(diff <= 0){
            setHeaderOffset(diff);
        }
    }


    /**
     * 滑动手势接受
     */
    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // A new touch stops any running settle so the finger takes over from the current offset.
        scroller.abortAnimation();
        isAnimating = false;
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);

    }

    /**
     * 松开手指，结束滑动开始动画缓冲
     */
    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        if (!isAnimating){
            // Passing 800 as the velocity lands in the slow branch of startSettleAnimation, which
            // settles toward the nearer end.
            startSettleAnimation(false,800);
        }
    }

    private Runnable scrollRunnable = new Runnable(){
        @Override
        public void run() {
            // Each pass applies the Scroller's current position and reposts itself on the
            // constructor's Handler until the scroll ends.
            if(scroller.computeScrollOffset()){
                setHeaderOffset(scroller.getCurrY());
                handler.post(this);
            }else{
                isAnimating = false;
            }
        }
    };

    public void updateExpandedState(){
        // Expanded means the offset is exactly 0; an event is posted only when this state changes.
        boolean result = headerView.getTranslationY() == 0;
        if (expanded!=result){
            if (result){
                EventBus.getDefault().post(new ScreenLockEvent(1));
            } else {
                EventBus.getDefault().post(new ScreenLockEvent(2));
            }
        }
        expanded = result;
    }

    private boolean startSettleAnimation(boolean expand,float velocityY){
        float headerOffsetY = headerView.getTranslationY();
        float endY = -headerView.getHeight() + getHeaderMinHeight();
        // Nothing happens when the header is already at 0 or within 2px of the collapsed end,
        // unless expand forces it; the false result then leaves the fling to the target.
        if(headerOffsetY != 0 && !(Math.abs(headerOffsetY-endY)<2)  || expand){
            int direction;
            // Fast flings (speed over 800) choose by sign, where positive collapses and anything
            // else expands; slow ones head for the nearer end at speed 800.
            if(Math.abs(velocityY) > 800){
                direction = velocityY > 0 ? 1 : 0;
            }else{
                direction = Math.abs(headerOffsetY) < Math.abs(headerOffsetY-endY) ? 0:1;
                velocityY = 800;
            }
            float targetOffset = 0;
            if(expand){
                targetOffset = 0;
            }else{
                targetOffset = direction==0?0 : endY;
            }
            // Duration is 1000000 divided by the speed in ms: 800 gives 1250 ms and 2000 gives 500
            // ms. Offsets are truncated to whole pixels.
            scroller.startScroll(0, (int)headerOffsetY, 0, (int)(targetOffset-headerOffsetY), (int)(1000000f / Math.abs(velocityY)));
            handler.post(scrollRunnable);
            isAnimating = true;
            return true;
        }else{
            return false;
        }
    }

    public void expandHeader() {
        startSettleAnimation(true, 800.0f);
    }

    /**
     * 设置顶部布局header的偏移值。
     */
    private void setHeaderOffset(float offset) {
        //步骤1.如果有偏移不同的话，则需要进行偏移操作
        if (offset == headerView.getTranslationY()) {
            return;
        }
        //步骤2.计算偏移百分比，两个场景的进度过渡的处理
        float alpha=-offset / (headerView.getHeight() - getHeaderMinHeight());
        //步骤3.执行偏移。
        headerView.setTranslationY(offset);
        //步骤4.执行过渡进度的设置及视图其它的处理
        if (headerView instanceof ViewGroup){
            // Only direct children of the header that are ScreenLockBaseItemView receive the
            // progress.
            ViewGroup viewGroup = (ViewGroup) headerView;
            int countChild = viewGroup.getChildCount();
            for (int i = 0; i < countChild; i++) {
                View view = viewGroup.getChildAt(i);
                if (view instanceof ScreenLockBaseItemView){
                    ScreenLockBaseItemView sLView = (ScreenLockBaseItemView) view;
                    sLView.animateTo(alpha);
                }
            }
        }
    }

}
