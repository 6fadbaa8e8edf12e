// Stand-in for a DLNA MediaRenderer (a TV) as Cling would see it: not part of Cling, which only
// talks to real devices. A run or test builds one and adds getDevice() to the UPnP registry. Its
// AVTransport and RenderingControl actions change and report its own state, as a TV's would.
package org.fourthline.cling.support.renderer;

import org.fourthline.cling.model.ModelUtil;
import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.action.ActionExecutor;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;

public class MediaRenderer implements ActionExecutor {
    public static final String NO_MEDIA_PRESENT = "NO_MEDIA_PRESENT", STOPPED = "STOPPED",
            PLAYING = "PLAYING", PAUSED_PLAYBACK = "PAUSED_PLAYBACK";

    private final RemoteDevice device;
    private String transportState = NO_MEDIA_PRESENT;
    private String uri, metadata;
    /**
     * Changes only through SetAVTransportURI, Stop and Seek; it never advances while PLAYING, as a
     * real renderer's playback position would.
     */
    private long positionSeconds;
    private long volume = 50;
    private boolean mute;

    public MediaRenderer(String friendlyName) {
        device = new RemoteDevice("uuid:" + friendlyName.hashCode(), new DeviceDetails(friendlyName),
                new Service(new UDAServiceType("AVTransport"), this),
                new Service(new UDAServiceType("RenderingControl"), this));
    }

    public RemoteDevice getDevice() {
        return device;
    }

    @Override
    public synchronized void execute(ActionInvocation inv) {
        try {
            String service = inv.getService().getServiceType().getType();
            String action = service + "." + inv.getActionName();
            switch (action) {
                case "AVTransport.SetAVTransportURI":
                    uri = (String) inv.getInput("CurrentURI");
                    if (uri == null || uri.isEmpty()) throw new ActionException(402, "Invalid Args");
                    metadata = (String) inv.getInput("CurrentURIMetaData");
                    transportState = STOPPED;
                    positionSeconds = 0;
                    break;
                case "AVTransport.Play":
                    requireMedia();
                    transportState = PLAYING;
                    break;
                case "AVTransport.Pause":
                    if (!PLAYING.equals(transportState)) throw new ActionException(701, "Transition not available");
                    transportState = PAUSED_PLAYBACK;
                    break;
                case "AVTransport.Stop":
                    requireMedia();
                    transportState = STOPPED;
                    positionSeconds = 0;
                    break;
                case "AVTransport.Seek":
                    requireMedia();
                    if (!"REL_TIME".equals(inv.getInput("Unit"))) throw new ActionException(710, "Seek mode not supported");
                    positionSeconds = ModelUtil.fromTimeString((String) inv.getInput("Target"));
                    break;
                case "RenderingControl.SetVolume":
                    long v = ((Number) inv.getInput("DesiredVolume")).longValue();
                    if (v < 0 || v > 100) throw new ActionException(402, "Invalid Args");
                    volume = v;
                    break;
                case "RenderingControl.SetMute":
                    mute = (Boolean) inv.getInput("DesiredMute");
                    break;
                default:
                    throw new ActionException(401, "Invalid Action " + inv.getActionName() + " on " + service);
            }
        } catch (ActionException e) {
            inv.setFailure(e);
        } catch (RuntimeException e) {
            inv.setFailure(new ActionException(402, "Invalid Args: " + e.getMessage()));
        }
    }

    private void requireMedia() throws ActionException {
        if (uri == null) throw new ActionException(701, "Transition not available");
    }

    public synchronized String getTransportState() {
        return transportState;
    }

    public synchronized String getUri() {
        return uri;
    }

    public synchronized String getMetadata() {
        return metadata;
    }

    public synchronized long getPositionSeconds() {
        return positionSeconds;
    }

    public synchronized long getVolume() {
        return volume;
    }

    public synchronized boolean isMute() {
        return mute;
    }
}
