/*
 * Inflates getLayoutId() as the dialog's view and passes it to the one-argument onViewCreated hook
 * once the fragment's view exists. In onStart, when the dialog's window exists, it clears the
 * window background. It then applies the gravity, size and optional animation style from the
 * overridable getters; the screen-size helpers return pixels for subclasses sizing themselves.
 */
package com.galvivo.views.widgets.dialog.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog fragment with a layout of its own. Subclasses give the layout, bind it in the one-argument
 * onViewCreated, and may place the window: its gravity, its width (getDialogThemeWidth), its extent
 * along that gravity (getDialogWidth, the height of a bottom sheet) and its window animation style.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract int getLayoutId();

    protected void onViewCreated(View view) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching; the fragment system adds the view
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(getDialogView());
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) return;
        // A transparent background leaves only the layout's own drawing visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(getGravity());
        // getDialogThemeWidth becomes the window width and getDialogWidth the window height; by
        // default that is match_parent by wrap_content.
        window.setLayout(getDialogThemeWidth(), getDialogWidth());
        // Zero means no style, so the window's animations stay as they are.
        if (getThemeStyle() != 0) {
            window.setWindowAnimations(getThemeStyle());
        }
    }

    /** The view handed to onViewCreated(View): the fragment's own view unless overridden. */
    public View getDialogView() {
        return getView();
    }

    public int getThemeStyle() {
        return 0;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    public int getDialogThemeWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    public int getDialogWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
