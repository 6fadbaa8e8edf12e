/*
 * Picks the ad configuration for the attached view's position and shows it, with an optional
 * repeating timer for subclasses that rotate items. attachView stores the context and view and
 * creates the WorkHandler, so it must run before loadAds or any timer call. loadAds takes the
 * given list, or the stored config under the subclass key. It keeps the models for this position
 * through filterAds, passes them all to the view, and shows the first through showAd. The timer is
 * one message code posted on the WorkHandler: each handled message calls onTimerTick and then
 * reposts itself after the current ad's interval.
 */
package com.galvivo.adv.presenter;

import android.content.Context;
import android.os.Message;

import com.galvivo.adv.contract.IAdvBaseContract;
import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.utils.AdStatisticHelper;
import com.galvivo.adv.utils.AdvSchemaCenter;
import com.galvivo.global.GlobalConfig;
import com.galvivo.utils.WorkHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class AdvBasePresenter implements WorkHandler.IWorkHandler {

    protected Context context;

    protected IAdvBaseContract.IView view;

    /**
     * Null until attachView; startTimer and stopTimer use it whenever isTimerEnabled returns true.
     */
    private WorkHandler workHandler;

    /**
     * Message code of the timer; the same value is posted, matched in handleMessage and removed in
     * stopTimer.
     */
    private int timerWhat = 1001;

    /**
     * True for a null model, a null list, or a list with no open item; items closed then open give
     * false.
     */
    private boolean allAdsClosed(AdvDataModel model) {
        if (model == null) {
            return true;
        }
        if (model.getAds() == null) {
            return true;
        }
        for (int i = 0; i < model.getAds().size(); i++) {
            if (model.getAds().get(i).isAdOpen()) {
                return false;
            }
        }
        return true;
    }

    public void attachView(Context context, IAdvBaseContract.IView view) {
        this.context = context;
        this.view = view;
        workHandler = new WorkHandler(this);
    }

    /**
     * 广告的位置
     */
    protected int getPosition() {
        return view.getAdvPosition();
    }

    /**
     * 获取当前的广告
     */
    public AdvDataModel getAdvData() {
        return currentAd;
    }

    /**
     * Set only when filterAds finds at least one model; a later load that finds none keeps the
     * earlier value.
     */
    private AdvDataModel currentAd = null;

    public void loadData() {
        loadAds(new ArrayList<>());
    }

    protected void hideView() {
        if (view != null) {
            view.setVisible(false);
        }
    }

    public void startTimer() {
        if (!isTimerEnabled()) {
            return;
        }
        if (currentAd == null) {
            return;
        }
        if (currentAd.getAds() == null) {
            return;
        }
        if (currentAd.getAds().isEmpty()) {
            return;
        }
        if (currentAd.getInterval() <= 0) {
            stopTimer();
            return;
        }
        // Clears any pending tick first so only one message chain runs; the first tick then fires
        // at once.
        stopTimer();
        workHandler.sendEmptyMessage(timerWhat);
    }

    protected abstract boolean isTimerEnabled();

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == timerWhat) {
            onTimerTick();
            // The interval is in seconds: 5 reposts after 5000 ms, and it is read again on each
            // tick.
            workHandler.sendEmptyMessageDelayed(timerWhat, currentAd.getInterval() * 1000);
        }
    }

    protected abstract void onTimerTick();

    public void stopTimer() {
        if (!isTimerEnabled()) {
            return;
        }
        workHandler.removeMessages(timerWhat);
    }

    private List<AdvDataModel> advList;

    protected abstract String getConfigKey();

    public void loadAds(List<AdvDataModel> advDataModelList) {
        List<AdvDataModel> advDataModels = advDataModelList;
        // A null or empty argument falls back to the stored config list under the subclass key.
        if (advDataModels == null || advDataModels.isEmpty()) {
            advDataModels = GlobalConfig.getInstance().getList(getConfigKey(), AdvDataModel.class, null);
        }
        if (advDataModels == null || advDataModels.isEmpty()) {
            hideView();
            return;
        }
        advList = advDataModels;
        int position = getPosition();
        List<AdvDataModel> models = filterAds(advList, position);
        if (!models.isEmpty()) {
            currentAd = models.get(0);
            view.setData(models);
        }
        if (currentAd == null) {
            hideView();
            return;
        }
        if (currentAd.getAds() == null) {
            hideView();
            return;
        }
        if (currentAd.getAds().isEmpty()) {
            hideView();
            return;
        }
        if (allAdsClosed(currentAd)) {
            hideView();
        } else {
            showAd(currentAd);
        }
    }

    /**
     * Keeps the models at this position that are open and still hold an item that is open and
     * whose device is not 2. The models are changed in place: they get the config key as extra
     * info and keep only those items, each tagged with the position and key. For position 3, a
     * model at pos 3 whose items are open on device 1, open on device 2 and closed keeps only the
     * first item.
     */
    private List<AdvDataModel> filterAds(List<AdvDataModel> list, int position) {
        List<AdvDataModel> models = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPos() == position && list.get(i).isOpen()) {
                AdvDataModel model = list.get(i);
                model.setExtraInfo(getConfigKey());
                if (model.getAds() == null) {
                    continue;
                }
                if (model.getAds().isEmpty()) {
                    continue;
                }
                List<AdvItemModel> openList = new ArrayList<>();
                for (int j = 0; j < model.getAds().size(); j++) {
                    if (model.getAds().get(j).isAdOpen() && model.getAds().get(j).getAdDevice() != 2) {
                        model.getAds().get(j).setAdPosition(position);
                        model.getAds().get(j).setAdKey(model.getExtraInfo());
                        openList.add(model.getAds().get(j));
                    }
                }
                model.setAds(openList);
                if (openList.isEmpty()) {
                    continue;
                }
                models.add(model);
            }
        }
        return models;
    }

    //广告被点击后的处理，可以不使用此回调实现自己的广告跳转
    public void onAdClick(AdvItemModel itemModel) {
        AdvSchemaCenter.jump(context, itemModel);
    }

    /**
     * Starts the timer even when view is null; with a view, shows the first item and reports the
     * whole model.
     */
    protected void showAd(AdvDataModel model) {
        startTimer();
        if (view != null) {
            view.setVisible(true);
            view.updateItem(0, model.getAds().get(0));
            AdStatisticHelper.getInstance().reportModel(model);
        }
    }
}
