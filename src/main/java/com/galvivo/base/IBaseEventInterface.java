/*
 * One callback for every card event; the list interface forwards it to onCardItemEvent by default.
 */
package com.galvivo.base;

import com.galvivo.adapter.core.AbsCardItemView;

/**
 * Receives the events a card view dispatches (clicks and the like), with the event id, its data
 * and the card that sent it.
 */
public interface IBaseEventInterface {
    void onEvent(int eventId, Object data, AbsCardItemView view);
}
