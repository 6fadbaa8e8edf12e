/*
 * Defines a factory that creates the card view for an integer view type in a given context.
 */
package com.galvivo.adapter.core;

import android.content.Context;

public interface ICardItemFactory<D extends CardItemData, P extends ICardItemView> {

    /**
     * 创建Card ItemView
     */
    P createView(Context context, int viewType);
}
