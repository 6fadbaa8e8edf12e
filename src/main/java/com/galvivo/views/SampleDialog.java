/*
 * Builds the dialog from the layout that getLayoutId() names and wraps the views it looks up in a
 * ViewHolder. The setters change texts and return the dialog for chaining, and one listener hears
 * which button closed it. A subclass may swap the layout or extend initView, but its layout must
 * still contain all five ids the holder looks up.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Two-button confirm dialog: the left button answers false, the right one true. Its view is built
 * in the constructor, so callers may fill {@link ViewHolder#contentContainer} before show().
 */
public class SampleDialog extends Dialog implements View.OnClickListener {
    public final ViewHolder holder;
    private OnDialogListener listener;

    public SampleDialog(Context context) {
        super(context);
        // The content view must be set before the holder is built, because the holder's
        // findViewById calls read it; initView runs last so it can use the holder.
        setContentView(getLayoutId());
        holder = new ViewHolder(this);
        initView();
    }

    protected int getLayoutId() {
        return R.layout.sample_dialog;
    }

    protected void initView() {
        // Both buttons share this dialog as their click listener, and onClick tells them apart by
        // identity.
        holder.leftButton.setOnClickListener(this);
        holder.rightButton.setOnClickListener(this);
    }

    public SampleDialog setTitleText(String title) {
        holder.titleView.setText(title);
        return this;
    }

    public SampleDialog setContent(String content) {
        holder.contentView.setText(content);
        return this;
    }

    public SampleDialog setLeftText(String text) {
        holder.leftButton.setText(text);
        return this;
    }

    public SampleDialog setRightText(String text) {
        holder.rightButton.setText(text);
        return this;
    }

    public SampleDialog setListener(OnDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The dialog closes before the answer is reported, so a listener may open the next screen.
     */
    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            // Only the right button counts as confirmed; any other view wired to this listener
            // reports false.
            listener.onResult(v == holder.rightButton);
        }
    }

    public interface OnDialogListener {
        void onResult(boolean confirmed);
    }

    public static class ViewHolder {
        public final TextView titleView;
        public final TextView contentView;
        public final ViewGroup contentContainer;
        public final TextView leftButton;
        public final TextView rightButton;

        ViewHolder(Dialog dialog) {
            titleView = dialog.findViewById(R.id.tv_title);
            contentView = dialog.findViewById(R.id.tv_content);
            contentContainer = dialog.findViewById(R.id.layout_content);
            leftButton = dialog.findViewById(R.id.btn_left);
            rightButton = dialog.findViewById(R.id.btn_right);
        }
    }
}
