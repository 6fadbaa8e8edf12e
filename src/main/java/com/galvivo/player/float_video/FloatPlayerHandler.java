/*
 * Moves a HiveVideoPlayer out of its Activity layout into a draggable, resizable system overlay
 * window, and later puts it back. attachPlayer saves the player's parent, layout params and
 * controller type, reparents the player into an inflated wrapper, switches to controller type 2
 * and adds the wrapper through addFloatWindow. While floating, the controller forwards touches to
 * onTouchEvent, which drags the window. resizeWindow scales the window, and layout changes of the
 * inner player view call updateAspectRatio. restorePlayer reverses attachPlayer using the saved
 * state. All of this state lives in one shared instance, and windowParams persists until release.
 */
package com.galvivo.player.float_video;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.galvivo.permissions.FloatPermissionAdapter;
import com.galvivo.permissions.PermissionsChecker;
import com.galvivo.player.ActivityEmpty;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.player.R;
import com.galvivo.player.esplayer.IFloatPlayerInterface;
import com.galvivo.player.views.PlayerControllerFloatImpl;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.utils.utils.IntentUtils;
import com.galvivo.utils.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class FloatPlayerHandler implements PlayerControllerFloatImpl.OnProxyTouchListener,
        View.OnLayoutChangeListener,IFloatPlayerHandler{
    /**
     * The shared handler. release sets it to null so that the next getInstance builds a new one
     * with fresh window params.
     */
    private static FloatPlayerHandler instance;
    /**
     * Weak references, so the handler does not keep a player or an Activity alive after it is
     * destroyed. Every use checks get() for null first.
     */
    private WeakReference<HiveVideoPlayer> playerRef;
    private WindowManager.LayoutParams windowParams;
    private WeakReference<Activity> activityRef;
    private WindowManager windowManager;
    /**
     * floatWrapper is the overlay root while floating and null otherwise, and most methods check
     * it for that. originalParent is where restorePlayer puts the player back.
     */
    private ViewGroup floatWrapper, playerContainer, originalParent;
    private ViewGroup.LayoutParams originalLayoutParams;
    /**
     * scale is the pixel size of one dp, so sizes written as 300 * scale are in dp. lastTouchX and
     * lastTouchY hold the previous raw touch point for dragging.
     */
    private int scale = 1, lastTouchX, lastTouchY, savedControllerType;

    private FloatPlayerHandler(){
        scale = CommonUtils.dpToPx(1);
        windowParams  = new WindowManager.LayoutParams();
    }

    /**
     * Sets the player's height from its current width and the decoded video's height-to-width
     * ratio, so a resize of the player view keeps the video's shape.
     */
    private void updateAspectRatio() {
        if (playerRef == null || playerRef.get() == null){
            return;
        }
        if (playerRef == null || playerRef.get() == null || playerRef.get().getCorePlayer() == null
                || playerRef.get().getCorePlayer().getPlayer() == null
                || playerRef.get().getCorePlayer().getPlayer().getMediaPlayer() == null
        ){
            return;
        }
        int height = playerRef.get().getCorePlayer().getPlayer().getMediaPlayer().getVideoHeight();
        int width = playerRef.get().getCorePlayer().getPlayer().getMediaPlayer().getVideoWidth();

        // The video size is 0 before the media is prepared. Skipping here avoids a division by
        // zero.
        if (height == 0 || width == 0) return;
        ViewGroup.LayoutParams params = playerRef.get().getLayoutParams();
        // For example, a width of 900 px with a 1920x1080 video gives a height of 900 * 1080 /
        // 1920 = 506.
        params.height = (int) (params.width * ((float) height / width));
        playerRef.get().setLayoutParams(params);
    }


    /**
     * Lazy creation under the class lock. Every caller shares the same instance until release
     * clears it.
     */
    public static synchronized FloatPlayerHandler getInstance() {
        if (instance == null) {
            synchronized (FloatPlayerHandler.class) {
                if (instance == null) {
                    instance = new FloatPlayerHandler();
                }
            }
        }
        return instance;
    }


    /**
     * 将有交互页面的播放器 从手机屏幕部分移动到窗口
     */
    @Override
    public void attachPlayer(IFloatPlayerInterface floatPlayerInterface) {
        // The argument must be a HiveVideoPlayer whose context is an Activity, or the casts throw
        // ClassCastException.
        HiveVideoPlayer videoPlayer = (HiveVideoPlayer) floatPlayerInterface;
        playerRef = new WeakReference<>(videoPlayer);
        activityRef = new WeakReference<>((Activity) videoPlayer.getContext());
        windowManager = (WindowManager) activityRef.get().getSystemService(Context.WINDOW_SERVICE);

        if (playerRef == null) {
            return;
        }
        // Without overlay permission the player stays where it is.
        if (!FloatPermissionAdapter.checkFloatPermission((Activity) playerRef.get().getContext())) {
            return;
        }


        // In landscape the method only asks the Activity to rotate to portrait and returns. The
        // player is not moved on this call.
        if (activityRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }


        floatWrapper = (ViewGroup) LayoutInflater.from(activityRef.get()).inflate(R.layout.float_video_wrapper, null);
        playerContainer = floatWrapper.findViewById(R.id.layout_player);

        // The parent and layout params are saved before removal so that restorePlayer can reinsert
        // the player in the same place.
        originalParent = (ViewGroup) playerRef.get().getParent();
        originalLayoutParams = playerRef.get().getLayoutParams();
        originalParent.removeView(playerRef.get());

        // The floating player starts at 300x200 dp.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(300 * scale, 200 * scale);
        playerContainer.addView(playerRef.get(), params);

        // Controller type 2 is the floating controller. restorePlayer checks for it and then
        // reinstates the saved type.
        savedControllerType = playerRef.get().getController().getControllerType();
        playerRef.get().setupController(2);

        if (playerRef.get().getController() instanceof PlayerControllerFloatImpl) {
            ((PlayerControllerFloatImpl) playerRef.get().getController()).setOnProxyTouchListener(this);
        }

        addFloatWindow(floatWrapper);
    }


    /**
     * Returns true when there is no player to restore or when the restore succeeds. Returns false
     * when the player is not floating (no window, or the controller is not type 2) or when any
     * step throws.
     */
    @Override
    public synchronized boolean restorePlayer() {
        if (playerRef == null || playerRef.get() == null) {
            return true;
        }

        try {
            // The layout listener is removed first, so that the detach and reattach below do not
            // trigger updateAspectRatio.
            playerRef.get().getCorePlayer().getPlayer().removeOnLayoutChangeListener(this);
            if (windowManager == null || floatWrapper == null || playerRef == null) {
                return false;
            }

            if (playerRef.get().getController().getControllerType() != 2) {
                return false;
            }


            // A view can have only one parent, so the player must leave the wrapper before addView
            // can put it back in originalParent.
            if (playerRef.get().getParent() != null) {
                ((ViewGroup) playerRef.get().getParent()).removeView(playerRef.get());
            }

            // Clearing floatWrapper marks the handler as no longer floating, and onTouchEvent then
            // does nothing.
            windowManager.removeView(floatWrapper);
            floatWrapper = null;
            playerRef.get().setupController(savedControllerType);
            this.originalParent.addView(playerRef.get(), originalLayoutParams);
            playerRef.get().resume();

            return true;

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return false;
    }


    /**
     * Stops playback, then restores the player to its Activity layout, then drops the shared
     * instance.
     */
    @Override
    public void release() {
        if (playerRef == null || playerRef.get() == null) return;
        playerRef.get().stop();
        restorePlayer();
        instance = null;
    }

    /**
     * Null when no player is held or it has been garbage collected.
     */
    @Nullable
    @Override
    public View getPlayerContentView() {
        if (playerRef == null || playerRef.get() == null) {
            return null;
        }
        return playerRef.get().getContentView();
    }


    /**
     * Registered on the inner player view by addFloatWindow, so each layout pass re-fits the
     * height to the video.
     */
    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb) {
        updateAspectRatio();
    }


    /**
     * Drags the overlay by the finger's raw screen delta since the last event. Actions other than
     * down and move are ignored.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (floatWrapper == null) return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchX = (int) event.getRawX();
                lastTouchY = (int) event.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int x = (int) event.getRawX();
                final int y = (int) event.getRawY();

                int moveX = x - lastTouchX;
                int moveY = y - lastTouchY;

                lastTouchX = x;
                lastTouchY = y;

                // For example, a down event at (100,200) followed by a move to (130,190) shifts
                // the window by +30 in x and -10 in y.
                windowParams.x += moveX;
                windowParams.y += moveY;
                windowManager.updateViewLayout(floatWrapper, windowParams);
                break;
            }
        }

        // Always returns false, whatever the action.
        return false;
    }


    /**
     * Adds the wrapper as an overlay window, then attaches the layout listener and resumes
     * playback.
     */
    private void addFloatWindow(View windowView) {
        if (playerRef == null || playerRef.get() == null || activityRef == null || activityRef.get() == null) {
            return;
        }

        // Android O and later use TYPE_APPLICATION_OVERLAY. KitKat through N use TYPE_TOAST. N_MR1
        // up to O, and anything before KitKat, use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            } else {
                windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }

        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath. FLAG_NOT_TOUCH_MODAL passes
        // touches outside the window to the windows behind it.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        windowParams.format = PixelFormat.RGB_888;
        // The window wraps the wrapper's content until resizeWindow gives it explicit sizes.
        windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        windowManager.addView(windowView, windowParams);

        playerRef.get().getCorePlayer().getPlayer().addOnLayoutChangeListener(this);
        playerRef.get().resume();
    }


    /**
     * Brings the app's task to the foreground by one of two routes, depending on whether
     * REORDER_TASKS is granted.
     */
    @Override
    public void bringToFront() {
        if (activityRef == null || activityRef.get() == null) return;

        // 缺少REORDER_TASKS权限时通过空Activity把应用拉到前台
        if (new PermissionsChecker(activityRef.get()).lacksPermission(Manifest.permission.REORDER_TASKS)) {
            // FLAG_ACTIVITY_NEW_TASK is required here because the start uses the application
            // context rather than an Activity.
            Intent tasklistAmIntent = new Intent(GlobalApp.context, ActivityEmpty.class);
            tasklistAmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentUtils.startActivity(GlobalApp.context, tasklistAmIntent);
        } else {
            ActivityManager activityManager = (ActivityManager) GlobalApp.getContext().getSystemService(Activity.ACTIVITY_SERVICE);
            List appTask = activityManager.getRunningTasks(Integer.MAX_VALUE);
            for (int i = 0; i < appTask.size(); i++) {
                // Every running task whose base activity's component string contains the package
                // name is moved to the front, together with the home screen.
                if (((ActivityManager.RunningTaskInfo) appTask.get(i)).baseActivity.toShortString()
                        .contains(GlobalApp.getContext().getPackageName())) {
                    activityManager.moveTaskToFront(((ActivityManager.RunningTaskInfo) appTask.get(i)).id, ActivityManager.MOVE_TASK_WITH_HOME);
                }
            }
        }

    }


    /**
     * Grows or shrinks the window by a drag delta while keeping the player's current aspect ratio.
     * The axis with the larger delta decides the new size.
     */
    @Override
    public void resizeWindow(float x, float y) {
        if (activityRef.get() == null ) return;
        float ratio = (float) playerRef.get().getHeight() / playerRef.get().getWidth();
        if (ratio == 0) return;
        int vw = 0, vh = 0;
        // For example, a 300x200 px player with x=30 and y=5 gives vw=330 and vh=330*0.667=220.
        if (x > y) {//横向
            vw = (int) (playerRef.get().getWidth() + x);
            vh = (int) (vw * ratio);
            // Sizes narrower than 100 dp or wider than the screen are rejected, and the window
            // keeps its current size.
            if (vw < 100 * scale || vw > ScreenUtils.getScreenWidth()) return;
        } else {
            vh = (int) (playerRef.get().getHeight() + y);
            vw = (int) (vh / ratio);
            if (vw < 100 * scale || vw > ScreenUtils.getScreenWidth()) return;
        }
        // The window and the player's own layout params get the same size, so they stay in step.
        windowParams.width = vw;
        windowParams.height = vh;

        windowManager.updateViewLayout(floatWrapper, windowParams);
        ViewGroup.LayoutParams params = playerRef.get().getLayoutParams();
        params.width = vw;
        params.height = vh;
        playerRef.get().setLayoutParams(params);
    }
}
