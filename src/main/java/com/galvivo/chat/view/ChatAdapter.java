/*
 * Turns chat MessageData into list cards. Each message is mapped to a view type, wrapped in a
 * CardItemData and appended through the base adapter, whose ChatCardFactory builds the matching
 * card view. Messages with no matching type are dropped before they reach the list.
 */
package com.galvivo.chat.view;

import android.content.Context;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.plugin.chat.MessageData;
import com.galvivo.utils.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerListAdapter {


    public ChatAdapter(Context context) {
        super(context);
        setCardFactory(ChatCardFactory.getInstance());
    }

    // view types are the ones created by ChatCardFactory; -1 means the message is not shown
    private int resolveViewType(MessageData messageData) {
        // Type 1 splits on state: state 0 gives 3 (ChatReceivedItemCard) and state 1 gives 4
        // (ChatSendItemCard). Any other state falls through to -1. For other types, 0 gives 5
        // (ChatSystemItemCard) and 4 gives 6 (ChatTipItemCard).
        int type = messageData.getType();
        if (type == 1) {
            if (messageData.getState() == 0) {
                return 3;
            } else if (messageData.getState() == 1) {
                return 4;
            }
        } else {
            if (messageData.getType() == 0) {
                return 5;
            } else if (messageData.getType() == 4) {
                return 6;
            }
        }

        return -1;
    }


    /**
     * Wraps the single message in a one-element list, so both entry points share the filtering in
     * addMessages.
     */
    public void addMessage(MessageData messageData){
        List<MessageData> messageDataList = new ArrayList<>();
        messageDataList.add(messageData);
        addMessages(messageDataList);
    }
    public void addMessages(List<MessageData> messageData){

        // An empty list returns before anything is added to the adapter.
        if(CollectionUtil.isEmpty(messageData)){
            return;
        }
        List<CardItemData> dataList = new ArrayList<>();
        int cardType;
        for(int i=0;i<messageData.size();i++){
            cardType = resolveViewType(messageData.get(i));
            if(cardType==-1){
                continue;
            }
            CardItemData data = new CardItemData();
            data.setViewType(cardType);
            data.setData(messageData.get(i));
            dataList.add(data);

        }
        // All kept cards are added in one addItems call. If every message was filtered out, an
        // empty list is passed.
        addItems(dataList);
    }
}
