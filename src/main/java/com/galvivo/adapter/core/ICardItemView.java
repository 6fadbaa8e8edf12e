/*
 * Defines a list card: it binds one item or the whole list, exposes its Android view, and accepts
 * the handlers that receive its events. AbsCardItemView implements it for CardItemData.
 */
package com.galvivo.adapter.core;

import android.view.View;

import com.galvivo.base.IBaseEventInterface;
import com.galvivo.base.IBaseListInterface;

import java.util.List;

public interface ICardItemView<P> {

    /**
     * 改变数据
     */
    void bindData(P entity);

    /**
     * 绑定整个列表数据 校验
     */
    void bindList(List lstData);

    /**
     * 获取View
     */
    View getView();

    /**
     * 设置事件触发接口
     */
    void setBaseEventImpl(IBaseEventInterface eventImpl);

    /**
     * 设置事件接口
     */
    void setBaseListImpl(IBaseListInterface listImpl);

}
