/*
 * A composite player view. bindViews builds the ViewHolder from this view's inflated layout and
 * calls initPlayer. initPlayer puts a CoreVideoPlayer, and an optional danmu view, into
 * playerContainer and joins them, the menu and the float handler through one PlayerAdapter.
 * setupController then swaps controller views in controllerContainer, hands each one to the
 * adapter and syncs it with the current name, cast availability and play status. Playback calls
 * all go through mPlayerAdapter. While the view is attached it is registered with EventBus, so a
 * DLNAEvent shows the cast overlay.
 */
package com.galvivo.player;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvivo.base.BaseLayout;
import com.galvivo.player.esplayer.IFloatPlayerInterface;
import com.galvivo.player.float_video.FloatPlayerHandler;
import com.galvivo.player.float_video.IFloatPlayerHandler;
import com.galvivo.player.views.DLNAControllerView;
import com.galvivo.player.views.PlayerControllerFloatImpl;
import com.galvivo.player.views.PlayerControllerImpl;
import com.galvivo.player.views.PlayerControllerSampleImpl;
import com.galvivo.player.views.PlayerMenuImpl;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.danmu.IDanmuView;
import com.galvivo.plugin.event.DLNAEvent;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.utils.GlobalApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import java.io.File;

/**
 * The video player view: the core player, a controller picked by type (0 normal, 1 sample/list, 2
 * floating window), the settings menu and the cast overlay, joined by a PlayerAdapter. Fields are
 * set from bindViews, which BaseLayout calls from its constructor, so none has an initializer.
 */
public class HiveVideoPlayer extends BaseLayout implements IFloatPlayerInterface, IHiveVideoPlayer {
    /**
     * The adapter also marks the player as built: initPlayer does nothing once it is set, and
     * every playback method here needs it set first.
     */
    protected PlayerAdapter mPlayerAdapter;
    protected CoreVideoPlayer corePlayer;
    protected ViewHolder viewHolder;
    /**
     * Set by setPlayUrl, cleared by onReset, and passed to the player page by openPlayerPage.
     */
    protected String mCurrentPlayUrl;
    /**
     * The controller now in controllerContainer; its type decides whether setupController
     * rebuilds.
     */
    private IPlayerController controller;

    public HiveVideoPlayer(Context context) {
        super(context);
    }

    public HiveVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HiveVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up the views of player_video_content by id. Only the mask is public, and it is also
     * reachable through getMaskView_2.
     */
    public static class ViewHolder {
        public View foregroundMaskView;
        FrameLayout playerContainer;
        FrameLayout controllerContainer;
        DLNAControllerView dlnaView;
        PlayerMenuImpl menu;

        ViewHolder(View view) {
            playerContainer = view.findViewById(R.id.player_core_container);
            foregroundMaskView = view.findViewById(R.id.player_mask);
            controllerContainer = view.findViewById(R.id.player_controller_container);
            dlnaView = view.findViewById(R.id.player_dlna_view);
            menu = view.findViewById(R.id.player_menu);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_video_content;
    }

    @Override
    protected void bindViews(View view) {
        // The holder must exist before initPlayer, which adds views to its containers.
        viewHolder = new ViewHolder(this);
        initPlayer();
    }

    /** Builds the core player, its adapter and the normal controller, once. */
    public void initPlayer() {
        // setupController calls this every time, so this guard makes repeat calls no-ops.
        if (mPlayerAdapter != null) {
            return;
        }
        corePlayer = new CoreVideoPlayer(getContext());
        // The core player goes in first. The danmu view added later is a later FrameLayout child,
        // so it draws on top of it.
        viewHolder.playerContainer.addView(corePlayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPlayerAdapter = new PlayerAdapter(getContext(), this, corePlayer);
        mPlayerAdapter.setMenu(viewHolder.menu);
        // The default handler is a singleton; subclasses supply another one through
        // getDefaultFloatHandler.
        mPlayerAdapter.setFloatPlayerHandler(getDefaultFloatHandler());
        // With the danmu component registered, its view lies over the picture and follows the
        // playing position.
        IDanmuManagerProvider danmu = ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class);
        if (danmu != null) {
            IDanmuView danmuView = danmu.createDanmuView(getContext());
            viewHolder.playerContainer.addView((View) danmuView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mPlayerAdapter.setDanmuView(danmuView);
        }
        // Every player starts with the normal controller, type 0.
        setupController(0);
    }

    protected IFloatPlayerHandler getDefaultFloatHandler() {
        return FloatPlayerHandler.getInstance();
    }

    public void setupController(int type) {
        // This lets a caller ask for a controller before the player is built.
        initPlayer();
        // Asking for the type already shown keeps the current controller and its state. For
        // example, two setPlayerViewMode(FLOAT) calls build only one floating controller.
        if (controller != null && controller.getControllerType() == type) {
            return;
        }
        IPlayerController next;
        // Type 2 is floating, type 1 is sample; any other value gets the normal controller.
        if (type == 2) {
            PlayerControllerFloatImpl floatController = new PlayerControllerFloatImpl(getContext());
            // Only the floating controller is given a reference back to this player.
            floatController.setPlayer(this);
            next = floatController;
        } else if (type == 1) {
            next = new PlayerControllerSampleImpl(getContext());
        } else {
            next = new PlayerControllerImpl(getContext());
        }
        // The new controller is built before the old one is destroyed and removed.
        if (controller != null) {
            controller.onDestroy();
        }
        // The container always holds exactly one controller view.
        viewHolder.controllerContainer.removeAllViews();
        viewHolder.controllerContainer.addView((View) next, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controller = next;
        // After this, the adapter's state updates reach the new controller.
        mPlayerAdapter.setController(next);
        // A fresh controller knows nothing yet, so it is synced here. The cast button shows only
        // when a cast provider is registered, and the play state is true only when the core
        // player's status is 3.
        next.setVideoName(mPlayerAdapter.videoName);
        next.setCastVisibility(ComponentManager.getInstance().getProvider(ICastProvider.class) != null);
        next.setPlayStatus(corePlayer.getCurrentStatus() == 3);
    }

    public IPlayerController getController() {
        return controller;
    }

    public void setPlayerViewMode(IFloatPlayerInterface.PlayerViewMode mode) {
        // Every mode other than FLOAT maps to the normal controller.
        setupController(mode == PlayerViewMode.FLOAT ? 2 : 0);
    }

    /** Opens the full-screen player page on the current video. */
    public void openPlayerPage() {
        // The page is started from GlobalApp's top activity, not from this view's context. After
        // onReset the url is null, so the page is started with a null path.
        HivePlayerActivity.start(getTopActivity(), mCurrentPlayUrl);
    }

    /** Plays a url and keeps it as the one a cast sends. */
    public void setCastUrl(String url) {
        // The cast url is stored on the adapter before playback starts.
        mPlayerAdapter.setCastUrl(url);
        setPlayUrl(url);
    }

    @Override
    public void setPlayUrl(String playUrl) {
        mCurrentPlayUrl = playUrl;
        // The name is the last path segment. For example, /videos/clip.mp4 gives clip.mp4, and
        // x/y/v.mp4?t=1 gives v.mp4?t=1.
        mPlayerAdapter.setVideoName(new File(playUrl).getName());
        mPlayerAdapter.playUrl(playUrl);
    }

    public String getCurrentPlayUrl() {
        return mCurrentPlayUrl;
    }

    /** Stops playback and clears the video, leaving the mask over the surface. */
    public void onReset() {
        // The url is cleared too, so openPlayerPage afterwards passes null.
        mPlayerAdapter.stopPlayback();
        mCurrentPlayUrl = null;
        getMaskView_2().setVisibility(VISIBLE);
    }

    public void setOnPlayerStatusListener(PlayerAdapter.OnPlayerStatusListener listener) {
        mPlayerAdapter.setStatusListener(listener);
    }

    public void setOnControllerListener(OnControllerListener listener) {
        mPlayerAdapter.setControllerListener(listener);
    }

    @Override
    public PlayerAdapter getPlayerAdapter() {
        return mPlayerAdapter;
    }

    public CoreVideoPlayer getCorePlayer() {
        return corePlayer;
    }

    public View getMaskView_2() {
        return viewHolder.foregroundMaskView;
    }

    /** Called on every tick; the cast overlay gets the duration for its seek bar. */
    public void updateProgress(int duration, int position) {
        if (viewHolder.dlnaView.getVisibility() == VISIBLE) {
            viewHolder.dlnaView.setDlnaProgress(duration);
        }
    }

    @Override
    public void resume() {
        mPlayerAdapter.resume();
    }

    public void stop() {
        // Stopping goes through the adapter's stop-click handling, with this view as the source.
        mPlayerAdapter.onStopClick(this);
    }

    /**
     * Unlike destroy, this only stops playback; the adapter stays usable.
     */
    public void release() {
        mPlayerAdapter.stopPlayback();
    }

    public void destroy() {
        mPlayerAdapter.destroy();
    }

    /**
     * The cast overlay covers the player while a TV plays the video; local playback pauses. It
     * needs a registered cast provider.
     */
    @Override
    public void setDlnaVisibility(boolean visible) {
        // Showing the overlay is refused without a cast provider; hiding it is always allowed.
        if (visible && ComponentManager.getInstance().getProvider(ICastProvider.class) == null) {
            return;
        }
        viewHolder.dlnaView.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            // Each time it is shown, the overlay is bound to this player and laid out again.
            viewHolder.dlnaView.setPlayer(this);
            viewHolder.dlnaView.initLayout();
            mPlayerAdapter.pause();
        }
    }

    /** A cast that started from this player shows the cast overlay. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDlnaEvent(DLNAEvent event) {
        // The event's content is not read: every attached player that receives it shows its
        // overlay.
        setDlnaVisibility(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws when an object registers twice, and a view can be attached more than
        // once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detached player gets no more events, and the bus stops holding it.
        EventBus.getDefault().unregister(this);
    }

    public Activity getTopActivity() {
        return GlobalApp.getTopActivity();
    }

    @Override
    public Activity getAttachedActivity() {
        // Returns null when the view was created with a context that is not an Activity, such as
        // an application or wrapped context.
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    @NotNull
    @Override
    public HiveVideoPlayer getHivePlayer() {
        return this;
    }

    @Override
    public View getContentView() {
        return this;
    }
}
