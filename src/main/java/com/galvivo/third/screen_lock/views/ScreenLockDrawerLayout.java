/*
 * A RelativeLayout whose content is dragged vertically like a drawer pulled up from its bottom
 * edge. A touch that starts in the bottom strip is taken over once it moves more than 10dp, and
 * onTouchEvent then passes it to a GestureDetector whose onScroll moves a Scroller target by the
 * finger's distance. On release the content snaps either back to 0 or up to the measured height,
 * depending on a 100dp threshold. computeScroll applies the Scroller each frame, reports
 * scrollY/getHeight() progress to the optional listener, and posts ScreenLockEvent(3) the first
 * time progress reaches exactly 1.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.galvivo.third.R;
import com.galvivo.third.screen_lock.ScreenLockEvent;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.DensityUtil;

import org.greenrobot.eventbus.EventBus;

public class ScreenLockDrawerLayout extends RelativeLayout {

    private Context context;
    /**
     * Y of the latest ACTION_DOWN, shared by interception and onTouchEvent to measure drag
     * distance and direction.
     */
    private float   downY      = 0;
    private Scroller        scroller;
    private GestureDetector gestureDetector;
    private OnScrollerListener listener;
    /**
     * Height spec size taken in onMeasure; it is the scroll target for the fully pulled-up state.
     */
    private int   height    = 0;
    private int   threshold = 0;
    /**
     * Set only after the event is posted and never reset, so ScreenLockEvent(3) is posted at most
     * once per instance.
     */
    private float lastProgress = 0;

    public ScreenLockDrawerLayout(Context context) {
        super(context);
        init();
    }

    public ScreenLockDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScreenLockDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void postScreenLockEvent() {
        EventBus.getDefault().post(new ScreenLockEvent(3));
    }

    /**
     * Animates to the same fully scrolled target that a release past the threshold uses.
     */
    public void close() {
        smoothScrollTo(0, height);
    }

    protected void init() {
        context = getContext();
        // Release threshold in px, for example 300px at density 3.
        threshold = DensityUtil.dpToPx(100f);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureListenerImpl());
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // computeScrollOffset stays true while the animation runs, and postInvalidate below
            // keeps computeScroll being called until it ends.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            //获得动画的进度
            float progress = (float) getScrollY() / getHeight();
            if (listener != null) {
                listener.onProgress(progress);
            }
            // Only an exact 1f counts, which happens when the Scroller lands on a target equal to
            // getHeight().
            if (lastProgress != progress && progress == 1f) {
                postScreenLockEvent();
                lastProgress = progress;
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only touches inside the bottom strip, whose height is the screen_lock_bottom_height
        // dimension, are considered for interception.
        if (ev.getY() > getHeight() - getResources().getDimension(R.dimen.screen_lock_bottom_height)) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downY = ev.getY();
                // The DOWN is fed to the detector here because, once a child has taken it,
                // onTouchEvent never sees it, and the detector needs it to report scrolls.
                gestureDetector.onTouchEvent(ev);
                return super.onInterceptTouchEvent(ev);
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                DLog.debug("ScreenLockDrawerLayout", "onInterceptTouchEvent move");
                // Interception starts once the vertical move passes 10dp (30px at density 3); the
                // child then gets a cancel and later events reach onTouchEvent.
                return Math.abs(downY - ev.getY()) > DensityUtil.dpToPx(10f);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the spec size, not getMeasuredHeight(), so the open target follows the parent's
        // offered height.
        height = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return gestureDetector.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                // Upward drags (Y below downY), or any drag while already scrolled, move the
                // content; a downward drag at scroll 0 is consumed and changes nothing.
                if ((event.getY() - downY < 0) || getScrollY() > 0) {
                    return gestureDetector.onTouchEvent(event);
                }
                return true;
            case MotionEvent.ACTION_UP: {
                // Example with a 300px threshold: releasing at scrollY 250 snaps to 0, and
                // releasing at 350 goes to height.
                if (getScrollY() < threshold) {//收起
                    smoothScrollTo(0, 0);
                } else {//变为全屏
                    smoothScrollTo(0, height);
                }
                super.onTouchEvent(event);
                return true;
            }
            default:
                return gestureDetector.onTouchEvent(event);
        }
    }

    public void setOnScollerListener(OnScrollerListener listener) {
        this.listener = listener;
    }

    protected void smoothScrollBy(int dx, int dy) {
        // Starts from the Scroller's final position rather than the current scroll, so rapid
        // onScroll deltas add up on the pending target instead of being lost.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
        invalidate();
    }

    protected void smoothScrollTo(int fx, int fy) {
        // Turns an absolute target into a delta from the last target.
        smoothScrollBy(fx - scroller.getFinalX(), fy - scroller.getFinalY());
    }

    public interface OnScrollerListener {
        void onProgress(float progress);
    }

    public class GestureListenerImpl implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets the detector keep tracking the gesture so that onScroll
            // fires.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is positive when the finger moves up, which raises scrollY and pulls the
            // content up.
            smoothScrollBy(0, (int) distanceY);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }
}
