/*
 * The contract the carousel calls: one method turns a wrapped data item into a card view, and the
 * other receives the tapped position and its raw item.
 */
package com.galvivo.views.carousel;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemView;

/**
 * Makes the page views of an InfiniteCarouseView and handles taps on them.
 */
public abstract class InfiniteCarouseAdapter {
    protected abstract ICardItemView createItemView(CardItemData data);

    protected abstract void onItemClick(int position, Object itemData);
}
