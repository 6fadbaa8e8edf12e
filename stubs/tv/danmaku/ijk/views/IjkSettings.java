// Stand-in for the ijkplayer sample's tv.danmaku.ijk.views.IjkSettings (not served): the process-wide
// player options the app sets and the player reads. Player kinds: 0 auto, 1 Android, 2 Ijk, 3 Exo.
package tv.danmaku.ijk.views;

public class IjkSettings {
    private static IjkSettings instance;

    public int mPlayer;
    public boolean mUsingMediaCodec;
    private String userAgent;
    private boolean enableHubView;
    private long maxBufferSize;
    private int reconnect;
    private int packetBuffering;
    private long maxCachedDuration;
    private float speed = 1f;

    public static synchronized IjkSettings getInstance() {
        if (instance == null) {
            instance = new IjkSettings();
        }
        return instance;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setEnableHubView(boolean enable) {
        this.enableHubView = enable;
    }

    public void setMaxBufferSize(long maxBufferSize) {
        this.maxBufferSize = maxBufferSize;
    }

    public void setUsingMediaCodec(boolean usingMediaCodec) {
        this.mUsingMediaCodec = usingMediaCodec;
    }

    public void setPlayer(int player) {
        this.mPlayer = player;
    }

    public int getPlayer() {
        return mPlayer;
    }

    public void setReconnect(int reconnect) {
        this.reconnect = reconnect;
    }

    public void setPacketBuffering(int packetBuffering) {
        this.packetBuffering = packetBuffering;
    }

    public void setMaxCachedDuration(long maxCachedDuration) {
        this.maxCachedDuration = maxCachedDuration;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }
}
