/*
 * Shows the most recent web history entries in a vertical list, with refresh and load-more turned
 * off. Loading runs off the calling thread. loadHistory starts a Thread on run, which fetches up
 * to 100 entries into histories and then sends an empty message to workHandler. handleMessage asks
 * listHelper to request, and buildCardItems wraps histories into cards. Card events with position
 * 0 post the entry's site URL as a WebEvent, and every card event reloads the list.
 */
package com.galvivo.web;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.ToolsCardItemFactory;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListHelper;
import com.galvivo.base.BaseListLayout;
import com.galvivo.db.WebHistory;
import com.galvivo.db.service.WebHistoryService;
import com.galvivo.event.WebEvent;
import com.galvivo.tools.R;
import com.galvivo.utils.WorkHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WebSearchHistoryLayout extends BaseListLayout implements Runnable, WorkHandler.IWorkHandler {
    private WorkHandler workHandler;
    private List<WebHistory> histories;
    public WebSearchHistoryLayout(Context context) {
        super(context);
    }

    public WebSearchHistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebSearchHistoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public List<CardItemData> buildCardItems(String requestType) {
        List<CardItemData> arr = new ArrayList<>();
        // run fills histories before it sends the message that leads here, so this reads the
        // latest fetch.
        for (int i=0;i<histories.size();i++){
            CardItemData item = new CardItemData();
            // Every history card gets position 5 and carries the WebHistory object itself as its
            // data.
            item.setPosition(5);
            item.setData(histories.get(i));
            arr.add(item);
        }
        return arr;
    }


    @Override
    public void loadData() {
        // The handler must exist before loadHistory runs, because run sends its message through
        // it.
        workHandler = new WorkHandler(this);
        loadHistory();
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return ToolsCardItemFactory.INSTANCE.getInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.web_search_history_layout;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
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
        if (position ==0){
            WebEvent webEvent = new WebEvent(0);
            webEvent.content  = ((WebHistory)data).getSiteUrl();
            EventBus.getDefault().post(webEvent);
        }
        // This runs for every event, not only position 0, so the list reloads after each card
        // interaction.
        loadHistory();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void handleMessage(Message msg) {
        listHelper.request(null,true);
    }

    @Override
    public void run() {
        histories = WebHistoryService.getLatest(100);
        // The worker thread does not touch the list itself; it hands control back through
        // workHandler. handleMessage ignores the code -1.
        workHandler.sendEmptyMessage(-1);
    }

    public void loadHistory() {
        // Each call starts a new thread. Overlapping calls each replace histories and each trigger
        // a request.
        new Thread(this).start();
    }
}
