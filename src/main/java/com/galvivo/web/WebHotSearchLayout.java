/*
 * Shows configured hot search words as a two-row, horizontally scrolling grid and passes a tapped
 * word on. loadData reads the word list from global config, falling back to the default topics,
 * and then asks listHelper to request data. buildCardItems turns hotWords into card items. Card
 * events with position 0 are posted as a WebEvent on the default EventBus and also given to the
 * optional OnItemClickListener.
 */
package com.galvivo.web;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galvivo.ToolsCardItemFactory;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListHelper;
import com.galvivo.base.BaseListLayout;
import com.galvivo.event.WebEvent;
import com.galvivo.global.GlobalConfig;
import com.galvivo.tools.R;
import com.galvivo.utils.GCDefaultConst;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WebHotSearchLayout extends BaseListLayout {
    private List<String> hotWords;

    public WebHotSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebHotSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public List<CardItemData> buildCardItems(String requestType) {
        // hotWords must already be assigned, because the loop calls size() on it; loadData sets it
        // before it calls request. Each word becomes one item, built with the value 4 and the word
        // as its data.
        List<CardItemData> arr = new ArrayList<>();
        for (int i=0;i<hotWords.size();i++){
            arr.add(new CardItemData(4,hotWords.get(i)));
        }
        return arr;
    }

    @Override
    public void loadData() {
        hotWords = GlobalConfig.getInstance().getList("config.web.hotkey",String.class, GCDefaultConst.getDefaultTopics());
        // The config is read again on every load, so changes to the hot-key list appear after the
        // next loadData.
        listHelper.request(null,true);
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return ToolsCardItemFactory.INSTANCE.getInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.web_hot_search_layout;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // With horizontal orientation, a span count of 2 means two rows, and items fill columns
        // from left to right.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_LOCAL;
    }

    @Override
    public String getRequestUrl() {
        return null;
    }

    @Override
    public void onCardItemEvent(int position, Object data, AbsCardItemView view) {
        super.onCardItemEvent(position, data, view);
        // Only event position 0 sends the word on; any other position gets only the base class
        // handling above.
        if (position ==0){
            WebEvent webEvent = new WebEvent(0);
            webEvent.content  = (String) data;
            EventBus.getDefault().post(webEvent);
            // The listener is optional. It receives the same string as the event, after the event
            // has been posted.
            if (itemClickListener!=null){
                itemClickListener.onItemClick(webEvent.content);
            }
        }
    }


    public interface OnItemClickListener{
        void onItemClick(String word);
    }
    private OnItemClickListener itemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener){
        itemClickListener = listener;
    }
}
