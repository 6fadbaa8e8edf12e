/*
 * Buckets items by whole playback second in danmuMap and hands each bucket to the view once, when
 * seek reaches that second. request clears the map and fetches the window from the given time up
 * to time + maxDuration; seek calls it again when the position reaches nextRequestTime. Locally
 * sent items go into a bucket about two seconds ahead of lastTime. The switch starts or stops the
 * view and, when it is turned on, fetches again from lastTime.
 */
package com.galvivo.danmu.presenter;

import android.graphics.Color;
import android.text.TextUtils;

import com.galvivo.danmu.contract.IDanmuPresenter;
import com.galvivo.danmu.contract.IDanmuView;
import com.galvivo.danmu.model.DanmuExtInfo;
import com.galvivo.danmu.model.DanmuItemModel;
import com.galvivo.danmu.model.DanmuResp;
import com.galvivo.danmu.net.DanmuApiService;
import com.galvivo.net.BaseResult;
import com.galvivo.net.NetHelper;
import com.galvivo.net.RxTransformer;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.utils.GlobalApp;
import com.galvivo.net.OnHttpListener;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.views.widgets.CommonToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 描述：弹幕控制器
 */

public class DanmuPresenter implements IDanmuPresenter {

    /**
     * Key is time / 1000; seek removes each bucket after delivering it.
     */
    public Map<Long, List<DanmuItemModel>> danmuMap = new HashMap<>();
    /**
     * Pixels per dp, multiplied into config.textSize.
     */
    private int scale = 1;
    private final IDanmuView view;
    private long lastTime = 0;
    private final DanmuConfig config;
    private boolean switchOn = true;
    /**
     * Local texts longer than this are cut and end with an ellipsis; it is also the bound used by
     * computeOffset.
     */
    private int maxLength = 20;
    /**
     * End of the fetched window; it starts at 0, so the first seek at any time of 0 or more
     * triggers a request.
     */
    private long nextRequestTime;

    public DanmuPresenter(IDanmuView view) {
        this.view = view;
        scale = CommonUtils.dpToPx(1);
        IDanmuManagerProvider provider = ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class);
        config = provider.getConfig();

    }

    @Override
    public void sendInstant(String text, int time) {
        // Shown locally with a random level from 1 to 10 and no server call; the time is not used.
        addLocalDanmu(text, new Random().nextInt(10) + 1, Color.RED);
    }

    @Override
    public void destroy() {
        view.clear();
        view.destroy();
        danmuMap.clear();
    }

    @Override
    public void pause() {
        view.pause();
    }

    @Override
    public void request(long time) {
        // Clearing drops every undelivered item, including local ones still waiting in a future
        // bucket.
        danmuMap.clear();
        resume();
        lastTime = time;
        // Set before the early returns, so seek does not request again on every tick. Example:
        // time 30000 and maxDuration 60000 give a window ending at 90000.
        nextRequestTime = time + config.maxDuration;
        // lineLimit is sent as movieId and style as movieKey; if either is missing, nothing is
        // fetched.
        if (TextUtils.isEmpty(config.style) || config.lineLimit == -1) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("movieId", config.lineLimit);
        params.put("movieKey", config.style);
        params.put("danmuStart", time);
        params.put("danmuEnd", nextRequestTime);
        // With the switch off, the window still advances; setSwitch(true) fetches again from
        // lastTime.
        if (!switchOn) {
            return;
        }
        DanmuApiService
                .getApi()
                .queryDanmu(params)
                .compose(RxTransformer.transformer())
                .subscribe(new OnHttpListener<List<DanmuResp>>() {

                    @Override
                    public boolean onFailure(Throwable throwable) {
                        // There is no retry: nextRequestTime has already moved, so the next fetch
                        // waits until playback reaches the window's end.
                        return true;
                    }

                    @Override
                    public void onSuccess(List<DanmuResp> danmuResps) throws Throwable {
                        if (danmuResps != null) {
                            for (int i = 0; i < danmuResps.size(); i++) {
                                DanmuResp data = danmuResps.get(i);
                                // addDanmu buckets each record by second and skips ids already in
                                // that bucket.
                                addDanmu(data);
                            }
                        }
                    }
                });
    }

    @Override
    public void resume() {
        view.resume();
    }

    @Override
    public void stop() {
        view.clear();
    }

    @Override
    public void send(String text, int time) {
        if (TextUtils.isEmpty(config.style)) {
            return;
        }
        final DanmuExtInfo attrsModel = new DanmuExtInfo();
        // A random level from 1 to 10, sent as JSON in danmuAttrs and reused for the local copy.
        attrsModel.level = new Random().nextInt(10) + 1;
        Map<String, Object> params = new HashMap<>();
        if (config.lineLimit == -1) {
            return;
        }
        params.put("movieId", config.lineLimit);
        params.put("movieKey", config.style);
        params.put("danmuContent", text);
        params.put("danmuTime", time);
        params.put("danmuAttrs", attrsModel.toJson());
        DanmuApiService.getApi()
                .sendDanmu(NetHelper.toBody(params))
                .compose(RxTransformer.DEFAULT)
                .subscribe(new OnHttpListener<BaseResult<String>>() {

                    @Override
                    public void onSuccess(BaseResult<String> baseResult) throws Throwable {
                        // Only code 200 shows the toast and adds the text locally, so it appears
                        // about two seconds after the current position.
                        if (baseResult.getCode() == 200) {
                            CommonToast.showToast("评论成功！");
                            addLocalDanmu(text, attrsModel.level, Color.RED);
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable throwable) {
                        CommonToast.showToast("评论失败，请稍后重试！");
                        return super.onFailure(throwable);
                    }
                });
    }


    @Override
    public void setSwitch(boolean on) {
        switchOn = on;
        // Turning the switch on also calls request, which empties the map before fetching.
        if (!switchOn) {
            view.stop();
        } else {
            view.start();
            request(lastTime);
        }
    }

    @Override
    public boolean getSwitch() {
        return switchOn;

    }

    private void addDanmu(DanmuResp text) {
        // Milliseconds to whole seconds: 12345 goes into bucket 12.
        long key = text.getTime() / 1000;
        DanmuExtInfo attrsModel = DanmuExtInfo.fromJson(text.getAttrs());
        List<DanmuItemModel> list = danmuMap.get(key);
        if (list == null) {
            list = new ArrayList<>();
        }
        // Duplicates are detected only within the same second's bucket; a duplicate returns before
        // anything is put in the map.
        if (containsDanmu(list, text)) {
            return;
        }
        DanmuItemModel item = new DanmuItemModel();
        item.danmuId = text.getId();
        item.level = attrsModel.level;
        item.text = text.getContent();
        item.startX = 0;
        item.computeOffset(item.text.length(), maxLength, config.interval);
        item.textColor = 0xFFEBEBEB;
        item.shadowColor = 0xFF383838;
        item.textSize = config.textSize * scale;
        // Fetched items start hidden when config.enabled is false.
        item.visible = config.enabled;
        list.add(item);
        danmuMap.put(key, list);
    }

    private boolean containsDanmu(List<DanmuItemModel> list, DanmuResp text) {
        for (int i = 0; i < list.size(); i++) {
            DanmuItemModel model = list.get(i);
            if (model.danmuId == text.getId()) {
                return true;
            }
        }
        return false;
    }

    private void addLocalDanmu(String text, int level, int color) {
        int length = text.length();
        if (length > maxLength) {
            // Example with maxLength 20: 25 characters become the first 20 plus "…", and the
            // resulting 21 characters give computeOffset a scale of 0.5.
            text = text.substring(0, maxLength) + "…";
        }
        // At lastTime 0 the bucket is 0; otherwise it is two seconds ahead, so lastTime 12345 goes
        // into bucket 14.
        long key = lastTime == 0 ? lastTime / 1000 : lastTime / 1000 + 2;
        List<DanmuItemModel> list = danmuMap.get(key);
        if (list == null) {
            list = new ArrayList<>();
        }
        DanmuItemModel item = new DanmuItemModel();
        item.level = level;
        item.text = text;
        item.startX = 0;
        item.computeOffset(item.text.length(), maxLength, config.interval);
        item.textColor = color;
        item.shadowColor = 0xFF383838;
        // ownMessage makes checkCollision skip the overlap delay for this item.
        item.ownMessage = true;
        item.textSize = config.textSize * scale;
        list.add(item);
        danmuMap.put(key, list);
    }

    @Override
    public void seek(long time) {
        lastTime = time;
        // request clears the map, so the lookup below finds only items added since then; fetched
        // items arrive later through the callback.
        if (lastTime >= nextRequestTime) {
            request(time);
        }
        // Later ticks in the same second find nothing, because the bucket has already been
        // removed.
        long key = time / 1000;
        List<DanmuItemModel> list = danmuMap.get(key);
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            view.addItem(list.get(i));
        }
        list.clear();
        // Each item reaches the view only once; seeking backwards does not bring items back unless
        // a later request refills the map.
        danmuMap.remove(key);
    }
}
