/*
 * A tappable header item that turns the screen lock off after the user confirms. bindViews makes
 * the whole view its own click listener and builds a target AttrsModel placed 10 unitPx below the
 * header height range at full opacity. A click bounces the view and opens a SampleDialog. A true
 * result disables the lock through ScreenLockHelper, posts ScreenLockEvent(5) and shows a toast. A
 * false result only dismisses the dialog.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.anim.AnimUtils;
import com.galvivo.third.R;
import com.galvivo.third.screen_lock.ScreenLockEvent;
import com.galvivo.third.screen_lock.ScreenLockHelper;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.widgets.CommonToast;

import org.greenrobot.eventbus.EventBus;

public class ScreenLockItemMenuView extends ScreenLockBaseItemView implements View.OnClickListener {

    private AttrsModel attrsModel;
    private float      headerMaxHeight;
    private float      headerMinHeight;
    private float      headerRange;

    public ScreenLockItemMenuView(Context context) {
        super(context);
    }

    public ScreenLockItemMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockItemMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected AttrsModel getTargetModel() {
        return attrsModel;
    }

    @Override
    protected void bindViews(View viewRoot) {
        // The click listener is set on this view itself, so the v passed to onClick, and bounced
        // there, is this item.
        setOnClickListener(this);
        headerMaxHeight = getResources().getDimension(R.dimen.screen_lock_header_max_height);
        headerMinHeight = getResources().getDimension(R.dimen.screen_lock_header_min_height);
        headerRange = headerMaxHeight - headerMinHeight;
        attrsModel = new AttrsModel();
        // headerRange is the difference between the maximum and minimum header heights.
        attrsModel.y = headerRange + unitPx * 10;
        attrsModel.alpha = 1f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_lock_menu_view;
    }

    @Override
    public void onClick(View v) {
        AnimUtils.bounce(v);
        // A new dialog is built on every click; it is final so the listener below can dismiss it.
        final SampleDialog dialog = new SampleDialog(getContext());
        dialog.setTitleText(getStringById(R.string.sc_dialog_title))
                .setContent(getStringById(R.string.sc_dialog_msg))
                .setRightText(getStringById(R.string.sc_dialog_ok))
                .setLeftText(getStringById(R.string.sc_dialog_cancel))
                .setListener(new SampleDialog.OnDialogListener() {
                    @Override
                    public void onResult(boolean scrOpen) {
                        // The dialog is dismissed on both answers; only a true result changes
                        // state.
                        if (scrOpen) {
                            dialog.dismiss();
                            // The setting is changed before the event is posted and the toast
                            // shown.
                            ScreenLockHelper.setScreenLockEnabled(false);
                            EventBus.getDefault().post(new ScreenLockEvent(5));
                            CommonToast.showToast(getStringById(R.string.sc_dialog_sc_closed));
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).show();
    }
}
