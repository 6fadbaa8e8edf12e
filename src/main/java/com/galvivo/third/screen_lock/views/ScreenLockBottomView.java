/*
 * Bottom bar of the lock screen, with a background image, a middle image and left and right
 * buttons. A touch-down records which button was pressed, and a click on either button posts
 * ScreenLockEvent(5) over EventBus. applyFade(f) fades the bar while keeping the pressed button
 * visible and tinted white. The public init() later starts the dialer (left) or a camera app
 * (right) for the recorded button and then clears it.
 */
package com.galvivo.third.screen_lock.views;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galvivo.third.R;
import com.galvivo.third.screen_lock.IScreenLockFragment;
import com.galvivo.third.screen_lock.ScreenLockEvent;
import com.galvivo.utils.debug.DLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc: 锁屏页底部按钮
 */
public class ScreenLockBottomView extends ScreenLockBaseLayout implements View.OnClickListener, View.OnTouchListener {

    private static final int TARGET_NONE = 0;
    private static final int TARGET_LEFT = 1;
    private static final int TARGET_RIGHT = 2;

    /**
     * Set on touch-down and read by applyFade and init; only init resets it.
     */
    private int pressedTarget = 0;

    static class ViewHolder {
        ImageView backgroundView;
        ImageView leftView;
        ImageView midView;
        ImageView rightView;

        ViewHolder(View root) {
            backgroundView = root.findViewById(R.id.iv_bg);
            leftView = root.findViewById(R.id.iv_left);
            midView = root.findViewById(R.id.iv_mid);
            rightView = root.findViewById(R.id.iv_right);
        }
    }

    private ViewHolder holder;
    private IScreenLockFragment screenFragment;

    public ScreenLockBottomView(Context context) {
        super(context);
    }

    /**
     * Fallback camera launch using the plain image-capture intent. It does nothing until
     * setScreenFragment has been given a non-null fragment.
     */
    private void launchCamera() {
        if (screenFragment != null) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Package of the activity that handles image capture, or null when none resolves.
     */
    private String getSystemCameraPkg() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = getContext().getPackageManager();
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
        if (resolveInfo == null) {
            return null;
        }
        return resolveInfo.activityInfo.packageName;
    }

    private ResolveInfo getSystemCameraResolveInfo() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        PackageManager packageManager = getContext().getPackageManager();
        return packageManager.resolveActivity(intent, 0);
    }

    @Override
    protected void bindViews(View rootView) {
        holder = new ViewHolder(rootView);
        requestDisallowInterceptTouchEvent(true);

        {
            holder.leftView.setOnTouchListener(this);
            holder.rightView.setOnTouchListener(this);

            holder.leftView.setOnClickListener(this);
            holder.rightView.setOnClickListener(this);
            // The bar itself also listens, so a touch-down on empty space between the buttons
            // resets pressedTarget to none.
            setOnTouchListener(this);

        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.screen_lock_bottom_view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            // Both buttons post the same event code, so which action follows depends on
            // pressedTarget, recorded at touch-down.
            EventBus.getDefault().post(new ScreenLockEvent(5));
            DLog.debug("ScreenLock", "onClick=iv_left");
        }

        if (v.getId() == R.id.iv_right) {
            EventBus.getDefault().post(new ScreenLockEvent(5));
            DLog.debug("ScreenLock", "onClick=iv_right");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.iv_left) {
                pressedTarget = TARGET_LEFT;
                DLog.debug("ScreenLock", "onTouch=ACTION_PHONE");
            } else if (v.getId() == R.id.iv_right) {
                pressedTarget = TARGET_RIGHT;
                DLog.debug("ScreenLock", "onTouch=ACTION_CAMERA");
            } else {
                pressedTarget = TARGET_NONE;
            }
        }
        // Returning false lets the normal click handling run after the target is recorded.
        return false;
    }

    public void setScreenFragment(IScreenLockFragment f) {
        this.screenFragment = f;
    }

    public ScreenLockBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Acts on the button recorded at touch-down, then clears it, so a second call does nothing
     * until another press. This public method is separate from the superclass's private init.
     */
    public void init() {
        if (pressedTarget == TARGET_RIGHT) {
            DLog.debug("ScreenLock", "onActivityFinished=ACTION_CAMERA ");
            try {
                launchSystemCamera(getContext());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (pressedTarget == TARGET_LEFT) {
            DLog.debug("ScreenLock", "onActivityFinished=ACTION_PHONE");
            // Unlike the camera branch, this start is not wrapped in try/catch, so a failure to
            // start the activity reaches the caller.
            Intent intent = new Intent(Intent.ACTION_CALL_BUTTON);
            getContext().startActivity(intent);

        }

        pressedTarget = TARGET_NONE;
    }

    /**
     * Finds the package that handles image capture, looks up that package's launcher activity and
     * starts it in a new task. It falls back to launchCamera when the package cannot be looked up
     * or has no launcher activity.
     */
    private void launchSystemCamera(Context context) {
        String pkg = getSystemCameraPkg();
        PackageInfo packageInfo = null;
        try {
            // Any exception, including one caused by a null pkg, leaves packageInfo null and leads
            // to the fallback.
            packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (packageInfo == null) {
            launchCamera();
            return;
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN, null);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.setPackage(packageInfo.packageName);
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(launcher, 0);
        if (resolveInfoList == null || resolveInfoList.isEmpty()) {
            launchCamera();
            return;
        }
        // When the package has several launcher activities, only the first one returned is used.
        ResolveInfo r = resolveInfoList.iterator().next();
        if (r != null) {
            String className = r.activityInfo.name;
            String packageName = r.activityInfo.packageName;
            Intent cameraIntent = new Intent("android.intent.action.MAIN");
            cameraIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            cameraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName(packageName, className);
            cameraIntent.setComponent(cn);

            context.startActivity(cameraIntent);
        }
    }

    public void applyFade(float f) {
        // Cubic ease-out of opacity: f = 0 gives 1, f = 0.5 gives 0.125 and f = 1 gives 0.
        float alpha = (float) Math.pow(1 - f, 3);


        if (pressedTarget == TARGET_RIGHT) {
            holder.midView.setAlpha(alpha);
            holder.backgroundView.setAlpha(alpha);
            holder.leftView.setAlpha(alpha);
            // The pressed button keeps full opacity and turns white while everything else fades
            // out.
            holder.rightView.setColorFilter(0xFFFFFFFF);
        } else if (pressedTarget == TARGET_LEFT) {
            holder.midView.setAlpha(alpha);
            holder.backgroundView.setAlpha(alpha);
            holder.rightView.setAlpha(alpha);
            holder.leftView.setColorFilter(0xFFFFFFFF);
        } else {
            setAlpha(alpha);
        }


        // Near either end of the fade the white tint is removed from both buttons, so the
        // highlight shows only mid-gesture.
        if (f <= 0.01 || f >= 0.99) {
            holder.leftView.clearColorFilter();
            holder.rightView.clearColorFilter();
        }
    }
}
