package com.galvivo.base;

import com.galvivo.adapter.core.AbsCardItemView;

/**
 * Receives the events that card views send up to their list's owner.
 */
public interface IBaseEventInterface {
    void onEvent(int eventType, Object data, AbsCardItemView cardView);
}
