/*
 * Singleton factory that turns a view type number into a new card view for the chat list.
 * ChatAdapter installs it in its constructor and tags each item with one of these numbers. Types 2
 * to 6 each have their own card class. Any other number gets an empty placeholder card, so
 * createView never returns null.
 */
package com.galvivo.chat.view;

import android.content.Context;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.EmptyCardImpl;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.chat.view.card.ChatReceivedItemCard;
import com.galvivo.chat.view.card.ChatSendItemCard;
import com.galvivo.chat.view.card.ChatSystemItemCard;
import com.galvivo.chat.view.card.ChatTipItemCard;
import com.galvivo.chat.view.card.EmojinItemCard;

public class ChatCardFactory implements ICardItemFactory {


    private static ChatCardFactory instance;

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each creating a factory.
     */
    public static ChatCardFactory getInstance() {
        if (instance == null) {
            synchronized (ChatCardFactory.class) {
                if (instance == null) {
                    instance = new ChatCardFactory();
                }
            }
        }
        return instance;
    }

    @Override
    public AbsCardItemView createView(Context context, int viewType) {
        switch (viewType) {
            case 2:
            return new EmojinItemCard(context);
            case 3:
                return new ChatReceivedItemCard(context);
            case 4:
                return new ChatSendItemCard(context);
            case 6:
                return new ChatTipItemCard(context);
            case 5:
                return new ChatSystemItemCard(context);
            default:
                return new EmptyCardImpl(context);
        }
    }
}
