/*
 * Shows the update prompt as a dialog-themed activity, offering either to download a new version
 * (type 4) or to install one already downloaded (type 5). start passes the type and the server
 * version info in the intent; readIntentExtras reads them and picks the theme, then initViews
 * binds the views, registers for UpdateEvents and fills in the texts for the chosen state. While
 * offering a download, progress and error events from UpdateHelper switch the dialog to a progress
 * view or put the error message in the title. A version info type of 0 marks a forced update,
 * which hides cancel and ignores back.
 */
package com.galvivo.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.anim.AnimUtils;
import com.galvivo.base.BaseActivity;
import com.galvivo.base.R;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.utils.InstallHelper;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.IntentUtils;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.ProgressView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateDialog extends BaseActivity implements View.OnClickListener {
    /**
     * Points at the newest instance so start can close it before opening another; set in initViews
     * and cleared in start.
     */
    protected static UpdateDialog current;
    /**
     * Read from the "data" extra; it must be non-null, since isForced and applyCommonViews
     * dereference it without a check.
     */
    private VersionInfoResp versionInfo;
    private ViewHolder views;

    // 4: offer download, 5: offer install
    private int type = -1;

    /**
     * Needs views and versionInfo already set, so it runs only from initViews onward; the two
     * state methods call it first and then overwrite the title and button texts.
     */
    private void applyCommonViews() {
        views.cancelButton.setVisibility(isForced() ? View.GONE : View.VISIBLE);
        views.contentView.setText(versionInfo.getDetail());
        views.downloadLayout.setVisibility(View.GONE);
        views.notifyLayout.setVisibility(View.VISIBLE);
    }

    private boolean isForced() {
        // Type 0 from the server marks a forced update; any other value lets the user cancel or
        // press back.
        return versionInfo.getType() == 0;
    }

    private void showInstallState() {
        applyCommonViews();
        views.downloadLayout.setVisibility(View.GONE);
        views.notifyLayout.setVisibility(View.VISIBLE);
        views.titleView.setText(getString(R.string.update_dialog_install_title));
        views.cancelButton.setText(getString(R.string.update_dialog_install_cancel));
        views.submitButton.setText(getString(R.string.update_dialog_install_confirm));
    }

    private void showDownloadState() {
        applyCommonViews();
        views.downloadLayout.setVisibility(View.GONE);
        views.notifyLayout.setVisibility(View.VISIBLE);
        views.titleView.setText(getString(R.string.update_dialog_download_title));
        views.cancelButton.setText(getString(R.string.update_dialog_download_back_confirm));
        views.submitButton.setText(getString(R.string.update_dialog_download_confirm));
    }

    /**
     * percent is a fraction from 0 to 1 and the label truncates it to a whole percent, so 0.257
     * shows 25. A forced update hides both buttons; otherwise only cancel stays visible.
     */
    private void showProgress(float percent) {
        views.downloadLayout.setVisibility(View.VISIBLE);
        views.notifyLayout.setVisibility(View.GONE);
        views.progressView.setPercent(percent);
        views.titleView.setText(getString(R.string.update_dialog_downloading_title));
        views.progressText.setText(getString(R.string.update_dialog_downloading_info, String.valueOf((int) (100 * percent))));
        if (isForced()) {
            views.cancelButton.setVisibility(View.GONE);
            views.submitButton.setVisibility(View.GONE);
        } else {
            views.cancelButton.setVisibility(View.VISIBLE);
            views.submitButton.setVisibility(View.GONE);
        }
    }


    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        versionInfo = (VersionInfoResp) getIntent().getSerializableExtra("data");
        // A missing "type" extra leaves -1, which matches neither state, so no state texts are set
        // and clicks and events do nothing.
        type = getIntent().getIntExtra("type", -1);
        // The theme depends on the forced flag, so it is set only after versionInfo has been read.
        setTheme(isForced() ? R.style.base_dialog_distouch : R.style.base_dialog);
    }

    @Override
    public void onBackPressed() {
        if (versionInfo != null && versionInfo.getType() == 0) {
            // Returning without calling super keeps a forced update dialog open on back.
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(final View clicked) {
        // Actions wait until the pop-in animation on the clicked button ends.
        AnimUtils.popIn(clicked, new AnimUtils.AnimListener() {
            @Override
            public void onAnimEnd(View view) {
                if (clicked.getId() == R.id.dialog_btn_cancel) {
                    // On the download prompt, cancel still calls checkUpdate(true), which lets
                    // UpdateHelper download without the wifi branch, so the download continues
                    // after the dialog closes; on the install prompt cancel only closes it.
                    if (type == 4) {
                        CommonToast.showToast(getString(R.string.update_start_download));
                        UpdateHelper.getInstance().checkUpdate(true);
                        finish();
                    } else if (type == 5) {
                        finish();
                    }
                }
                if (clicked.getId() == R.id.dialog_btn_submit) {
                    // On the download prompt, submit keeps the dialog open at 0 percent, and
                    // onUpdateEvent moves the bar as progress events arrive.
                    if (type == 4) {
                        CommonToast.showToast(getString(R.string.update_start_back_download));
                        UpdateHelper.getInstance().checkUpdate(true);
                        showProgress(0);
                    } else if (type == 5) {
                        // Installs from the same cache path that UpdateHelper downloaded to and
                        // checked.
                        InstallHelper.install(UpdateDialog.this, LocalVersionInfo.getApkPath());
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initViews so a destroyed dialog stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent event) {
        DLog.log(event);
        // Only the download prompt reacts; the install prompt ignores every event.
        if (type != 4) {
            return;
        }

        // 1: download progress, 3: error
        if (event.type == 1) {
            // UpdateHelper posts count / (float) max, which autoboxes to Float, so this cast
            // holds; count 512 of max 2048 arrives as 0.25.
            float percent = (Float) event.data;
            showProgress(percent);
        }
        if (event.type == 3) {
            Throwable error = (Throwable) event.data;
            // The error message replaces the title; buttons stay as they were.
            views.titleView.setText(error.getMessage());
        }
    }

    @Override
    protected void initViews() {
        // Set here rather than in start, because the new instance exists only once the activity is
        // created.
        current = this;
        views = new ViewHolder(this);
        EventBus.getDefault().register(this);
        applyCommonViews();
        // A type other than 4 or 5 keeps only the common setup and the layout's own texts.
        if (type == 4) {
            showDownloadState();
        } else if (type == 5) {
            showInstallState();
        }
        views.cancelButton.setOnClickListener(this);
        views.submitButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.update_dialog;
    }

    public static void start(Context context, int type, VersionInfoResp resp) {
        if (current != null) {
            // Closing the previous instance first keeps a single update dialog; current is cleared
            // because the new instance sets it in initViews.
            current.finish();
        }
        current = null;
        Intent intent = new Intent(context, UpdateDialog.class);
        intent.putExtra("type", type);
        intent.putExtra("data", resp);
        IntentUtils.startActivity(context, intent);
    }

    /**
     * Built once in initViews; every id must exist in update_dialog, since the fields are used
     * without null checks.
     */
    static class ViewHolder {
        TextView titleView;
        TextView contentView;
        ProgressView progressView;
        TextView cancelButton;
        TextView submitButton;
        TextView progressText;
        RelativeLayout notifyLayout;
        RelativeLayout downloadLayout;

        ViewHolder(Activity activity) {
            titleView = (TextView) activity.findViewById(R.id.dialog_title);
            progressView = (ProgressView) activity.findViewById(R.id.progress_view);
            downloadLayout = (RelativeLayout) activity.findViewById(R.id.layout_download);
            contentView = (TextView) activity.findViewById(R.id.dialog_content_msg);
            notifyLayout = (RelativeLayout) activity.findViewById(R.id.layout_notify);
            LinearLayout contentLayout = (LinearLayout) activity.findViewById(R.id.dialog_content);
            cancelButton = (TextView) activity.findViewById(R.id.dialog_btn_cancel);
            submitButton = (TextView) activity.findViewById(R.id.dialog_btn_submit);
            progressText = (TextView) activity.findViewById(R.id.tv_download_progress);
        }
    }
}
