/*
 * Drives a DLNA renderer through the cling UPnP control point. setMedia stores the URL, title,
 * media type and start offset, and castUrl then either sends that URI with DIDL metadata or, when
 * the renderer is already playing or paused, sends only Play. Each command looks up a service on
 * the stored device and runs through DlnaManager's control point. Results come back asynchronously
 * to an OnExecuteListener or, via the UI handler, to an ICastCallback. A static state code records
 * the last outcome and picks castUrl's path, so setMedia should run first; stop, pause, seek,
 * setVolume and setMute return at once until castUrl has stored a device.
 */
package com.galvivo.cast;

import android.text.TextUtils;

import com.galvivo.cast.Utils.Utils;
import com.galvivo.plugin.provider.ICastCallback;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.thread.UIHandlerUtils;
import com.galvivo.views.widgets.CommonToast;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.ModelUtil;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.support.avtransport.callback.Pause;
import org.fourthline.cling.support.avtransport.callback.Play;
import org.fourthline.cling.support.avtransport.callback.Seek;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;
import org.fourthline.cling.support.avtransport.callback.Stop;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.SeekMode;
import org.fourthline.cling.support.model.item.AudioItem;
import org.fourthline.cling.support.model.item.ImageItem;
import org.fourthline.cling.support.model.item.VideoItem;
import org.fourthline.cling.support.renderingcontrol.callback.SetMute;
import org.fourthline.cling.support.renderingcontrol.callback.SetVolume;
import org.seamless.util.MimeType;

public class DlnaControlManager {

    /**
     * Renderer that every command targets; it is set only by castUrl.
     */
    private Device device;
    private String url;
    private String title;
    private int mediaType;
    /**
     * Playback offset in milliseconds to seek to after a successful cast; the default -1, or any
     * value of zero or below, skips the seek.
     */
    private long startPosition = -1;
    /**
     * Static, so all instances share it; setMedia resets it to 3, and castUrl reads it to choose
     * between Play and SetAVTransportURI.
     */
    private static int state; // 当前播放状态 0-未开始1-已开始 2-暂停 3-停止 5-失败
    /**
     * Service types passed to findService: AVTransport for cast, play, pause, stop and seek, and
     * RenderingControl for volume and mute.
     */
    public final static ServiceType avTransportService = new UDAServiceType("AVTransport");
    public final static ServiceType renderingControlService = new UDAServiceType("RenderingControl");
    private static DlnaControlManager instance;

    /**
     * Creates the manager lazily on the first call; later calls return the same object with its
     * stored media and device.
     */
    public static DlnaControlManager getInstance() {
        if (instance == null) {

            instance = new DlnaControlManager();
        }
        return instance;
    }


    /**
     * 停止
     */
    public void stop( final ICastCallback callback) {
        // Without a device there is nothing to address, so the call returns and the callback is
        // never invoked.
        if (device == null) return;
        ControlPoint controlPoint = DlnaManager.getInstance().getControlPoint();
        Service avTransportService = device.findService(DlnaControlManager.avTransportService);
        // On success the shared state becomes 3, so the next castUrl resends the URI instead of
        // only Play; on failure it becomes 5, which has the same effect.
        controlPoint.execute(new Stop(avTransportService) {
            @Override
            public void failure(ActionInvocation actionInvocation, UpnpResponse operation, String defaultMsg) {
                state = 5;
                notifyFailure(callback,defaultMsg);
            }

            @Override
            public void success(ActionInvocation actionInvocation) {
                state = 3;
                notifySuccess(callback);
            }
        });
    }

    /**
     * 开始播放
     *
     */
    public void play(final ICastCallback callback) {
        // Re-runs castUrl on the stored device: it resumes with Play when state is 1 or 2 and
        // otherwise reloads the URI, and it forwards the outcome through notifySuccess and
        // notifyFailure.
        castUrl(device, new OnExecuteListener() {
            @Override
            public void onFailure(String msg) {
                notifyFailure(callback,msg);
            }

            @Override
            public void onSuccess() {
                notifySuccess(callback);
            }
        });
    }

    /**
     * Posts onComplete to the UI handler, so it runs there rather than on the thread that
     * delivered the UPnP result; a null callback is skipped.
     */
    private void notifySuccess(final ICastCallback callback) {
        if(callback==null) return;
        UIHandlerUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete();
            }
        });
    }

    /**
     * 设置音量
     */
    public void setVolume(long volume, final ICastCallback callback) {
        if (device == null) return;

        ControlPoint controlPoint = DlnaManager.getInstance().getControlPoint();
        // Holds the RenderingControl service, where SetVolume lives; volume is passed unchanged,
        // and the shared state is not touched either way.
        Service avTransportService = device.findService(DlnaControlManager.renderingControlService);
        controlPoint.execute(new SetVolume(avTransportService, volume) {
            @Override
            public void failure(ActionInvocation actionInvocation, UpnpResponse operation, String defaultMsg) {
                notifyFailure(callback,defaultMsg);
            }

            @Override
            public void success(ActionInvocation actionInvocation) {
                notifySuccess(callback);
            }
        });
    }

    /**
     * 投屏
     */
    public void castUrl(Device device, final OnExecuteListener listener) {
        // A null or empty URL, as before any setMedia call, shows a toast and returns without
        // calling either listener method.
        if (TextUtils.isEmpty(url)) {
            CommonToast.showToast("播放链接为空哦，不能播放");
            return;
        }
        // Stored before branching so that playCurrent and all later commands address this device.
        this.device = device;
        int status = state;
        // When paused or playing, send Play only, because the renderer already holds the URI.
        if (status == 2 || status == 1) {
            playCurrent(listener);
        } else if (status == 0 || status == 3 || status == 5) {
            // The metadata uses the fixed id "id" and "0" as its fourth argument; mediaType picks
            // a video, image or audio item in buildMetadata.
            String titleStr = title;
            String metaData = buildMetadata(url, "id", titleStr, "0", mediaType);

            Service service = this.device.findService(avTransportService);
            // Fails through the listener when the device has no AVTransport service or when
            // controlPoint is still null, which it stays until DlnaManager.onServiceConnected
            // runs.
            if (Utils.isNull(service) || Utils.isNull(DlnaManager.getInstance().getControlPoint())) {
                listener.onFailure("该设备无法投屏");
                return;
            }
            try {
                DlnaManager.getInstance().getControlPoint().execute(
                        new SetAVTransportURI(service, url, metaData) {
                            @Override
                            public void failure(ActionInvocation invocation,
                                                UpnpResponse operation, String defaultMsg) {
                                // Only the log keeps the renderer's message; state 5 makes the
                                // next castUrl resend the URI, and the listener gets a fixed text.
                                DLog.debug("play error:" + defaultMsg);
                                state = 5;
                                listener.onFailure("投屏失败");
                            }

                            @Override
                            public void success(ActionInvocation invocation) {
                                // The listener hears success as soon as the URI is accepted,
                                // before Play's outcome is known, and playCurrent gets no
                                // listener, so a Play failure only sets state 5.
                                super.success(invocation);
                                state = 1;
                                listener.onSuccess();
                                playCurrent(null);
                                // With a positive offset, the seek runs on a worker after 1000 ms
                                // so that it follows the Play request sent above; for example,
                                // startPosition 90500 seeks to 90 seconds.
                                if (startPosition > 0) {
                                    ThreadPools.getInstance().executeDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            seek(startPosition, null);
                                        }
                                    }, 1000);
                                }
                            }
                        });
            } catch (Exception e) {
                // An exception thrown while submitting the action is only printed, and the
                // listener then gets no call.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends Play to the stored device's AVTransport, setting state 1 on success or 5 on failure;
     * the listener is told only when one is given.
     */
    private void playCurrent(final OnExecuteListener listener) {
        if (device == null) return;
        Service service = device.findService(avTransportService);
        if (!Utils.isNull(service) && !Utils.isNull(DlnaManager.getInstance().getControlPoint())) {
            DlnaManager.getInstance().getControlPoint().execute(
                    new Play(service) {
                        @Override
                        public void failure(ActionInvocation invocation,
                                            UpnpResponse operation, String defaultMsg) {
                            state = 5;
                            OnExecuteListener onExecuteListener = listener;
                            if (onExecuteListener != null) {
                                onExecuteListener.onFailure("投屏失败");
                            }
                        }

                        @Override
                        public void success(ActionInvocation invocation) {
                            super.success(invocation);
                            state = 1;
                            OnExecuteListener onExecuteListener = listener;
                            if (onExecuteListener != null) {
                                onExecuteListener.onSuccess();
                            }
                        }
                    });
        } else if (listener != null) {
            listener.onFailure("该设备无法投屏");
        }
    }

    /**
     * 暂停
     */
    public void pause( final ICastCallback callback) {
        if (device == null) return;

        ControlPoint controlPoint = DlnaManager.getInstance().getControlPoint();
        Service avTransportService = device.findService(DlnaControlManager.avTransportService);
        controlPoint.execute(new Pause(avTransportService) {
            @Override
            public void failure(ActionInvocation actionInvocation, UpnpResponse operation, String defaultMsg) {
                notifyFailure(callback,defaultMsg);
                state = 5;
            }

            @Override
            public void success(ActionInvocation actionInvocation) {
                // State 2 makes the next castUrl or play send Play alone instead of reloading the
                // URI.
                state = 2;
                notifySuccess(callback);
            }
        });
    }

    /**
     * 快进快退
     */
    public void seek(long position, final ICastCallback callback) {
        if (device == null) return;
        ControlPoint controlPoint = DlnaManager.getInstance().getControlPoint();
        Service avTransportService = device.findService(DlnaControlManager.avTransportService);
        controlPoint.execute(
                new Seek(avTransportService, SeekMode.REL_TIME, ModelUtil.toTimeString(position / 1000)) {
                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse operation,
                                        String defaultMsg) {
                        notifyFailure(callback,defaultMsg);
                    }

                    @Override
                    public void success(ActionInvocation invocation) {
                        notifySuccess(callback);
                    }
                });
    }


    /**
     * 音量静音
     */
    public void setMute(boolean mute, final ICastCallback callback) {
        if (device == null) return;
        ControlPoint controlPoint = DlnaManager.getInstance().getControlPoint();
        // The mute flag goes to RenderingControl SetMute; as with volume, state is left as it was.
        Service avTransportService = device.findService(DlnaControlManager.renderingControlService);
        controlPoint.execute(new SetMute(avTransportService, mute) {
            @Override
            public void failure(ActionInvocation actionInvocation,
                                UpnpResponse operation, String defaultMsg) {
                notifyFailure(callback,defaultMsg);
            }

            @Override
            public void success(ActionInvocation actionInvocation) {
                notifySuccess(callback);
            }
        });
    }

    /**
     * A non-null callback only gates a toast of defaultMsg posted to the UI handler; no callback
     * method is called.
     */
    private void notifyFailure(final ICastCallback callback, String defaultMsg) {
        if(callback==null) return;
        UIHandlerUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                CommonToast.showToast(defaultMsg);
            }
        });
    }

    /**
     * Prepares a new cast: state 3 makes the next castUrl send SetAVTransportURI rather than only
     * Play, and a null name is replaced by a default title.
     */
    public void setMedia(String url,long position,String name,int mediaType) {
        state = 3;
        this.url = url;
        this.startPosition = position;
        this.title = name == null ? "未知视频" : name;
        this.mediaType = mediaType;
        DLog.debug("url=" + url + " name=" + name);
    }

    /**
     * Wraps the URL in a resource with a wildcard MIME type and size 0, then builds a DIDL item by
     * mediaType: 1 video, 0 image, 2 audio. Any other value leaves metaData null, and that null is
     * passed on as is.
     */
    private String buildMetadata(String path, String id, String title, String desc, int mediaType) {
        Res res = new Res(new MimeType("*", "*"), 0L, path);
        String metaData = null;
        switch (mediaType) {
            case 1:
                VideoItem videoItem = new VideoItem(id, desc, title, "unknow", res);
                metaData = DlnaMetadata.createMetadata(videoItem);
                break;
            case 0:
                ImageItem imageItem = new ImageItem(id, desc, title, "unknow", res);
                metaData = DlnaMetadata.createMetadata(imageItem);
                break;
            case 2:
                AudioItem audioItem = new AudioItem(id, desc, title, "unknow", res);
                metaData = DlnaMetadata.createMetadata(audioItem);
                break;
        }
        DLog.debug("metadata: " + metaData);
        return metaData;
    }

    /**
     * Receives castUrl and playCurrent outcomes, which may arrive on the thread that delivered the
     * UPnP response, so implementers that touch views hand off, as ItemViewHolder does with its
     * WorkHandler.
     */
    public interface OnExecuteListener {
        void onFailure(String msg);

        void onSuccess();
    }


    /**
     * Returns the last device passed to castUrl, or null before any cast.
     */
    public Device getDevice() {
        return this.device;
    }
}
