/*
 * Shows one renderer as a row in CastActivity's device list. When the name is tapped, it asks
 * DlnaControlManager to cast to that device with itself as the listener. onSuccess and onFailure
 * become WorkHandler messages, 1 for success and 2 for failure with the text as obj. handleMessage
 * then updates the row and shows a toast; after success it also posts a DLNAEvent and may close
 * the activity.
 */
package com.galvivo.cast;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivo.plugin.event.DLNAEvent;
import com.galvivo.utils.WorkHandler;
import com.galvivo.views.widgets.CommonToast;
import com.wang.avi.AVLoadingIndicatorView;
import com.wilbur.clingdemo.R;

import org.fourthline.cling.model.meta.Device;
import org.greenrobot.eventbus.EventBus;

public class ItemViewHolder implements View.OnClickListener, DlnaControlManager.OnExecuteListener,
        WorkHandler.IWorkHandler {
    private TextView nameView;
    public View view;
    private CastActivity activity;

    public Device device;

    public AVLoadingIndicatorView loadingView;


    private final WorkHandler workHandler;

    ItemViewHolder(CastActivity activity) {
        this.activity = activity;
        // The row is inflated with the devices layout as parent but not attached, and it tags
        // itself on the view so the holder can be recovered from it.
        view = LayoutInflater.from(activity).inflate(R.layout.cast_device_item, (ViewGroup) activity.findViewById(R.id.layout_devices), false);
        nameView = view.findViewById(R.id.tv_name);
        loadingView = (AVLoadingIndicatorView) view.findViewById(R.id.iv_anim);
        view.findViewById(R.id.tv_tips);
        view.setTag(this);
        nameView.setOnClickListener(this);
        workHandler = new WorkHandler(this);
    }

    public void bindDevice(Device device) {
        this.device = device;
        // Expects the device to have details; unlike DlnaManager.getDeviceName there is no
        // fallback name.
        nameView.setText(device.getDetails().getFriendlyName());
        setLoading(false);
    }

    @Override
    public void handleMessage(Message msg) {
        // Success hides the spinner, highlights the name, posts DLNAEvent(0) and finishes the
        // activity unless shouldStayOpen returns true.
        if(msg.what==1){
            loadingView.setVisibility(View.INVISIBLE);
            nameView.setTextColor(nameView.getResources().getColor(R.color.white));
            nameView.setSelected(true);
            CommonToast.showToast("投屏成功！");
            EventBus.getDefault().post(new DLNAEvent(0));
            if(!activity.shouldStayOpen()){
                activity.finish();
            }
        }
        if(msg.what==2){
            loadingView.setVisibility(View.INVISIBLE);
            // msg.obj carries the text passed to onFailure.
            CommonToast.showToast((String) msg.obj);
        }
    }

    @Override
    public void onClick(View v) {
        // The activity is told first, then the spinner shows until a listener call clears it.
        activity.onCastStart();
        setLoading(true);
        DlnaControlManager.getInstance().castUrl(device,this);
    }


    @Override
    public void onFailure(String msg) {
        workHandler.sendMessage(Message.obtain(workHandler,2,msg));
    }

    @Override
    public void onSuccess() {
        workHandler.sendEmptyMessage(1);
    }

    public void setLoading(boolean isLoading) {
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
    }
}
