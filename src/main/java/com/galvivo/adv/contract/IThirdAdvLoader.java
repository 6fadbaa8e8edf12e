/*
 * Defines what a third-party ad loader supplies: preloading, loading with a callback and
 * destroying ads for an item, building plain, floating, banner or native views that may be null,
 * binding an item into a parent view, and reporting its loader type.
 */
package com.galvivo.adv.contract;

import android.view.View;
import android.view.ViewGroup;

import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.plugin.adv.IThirdAdCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every item and parent parameter is marked not null, while each view factory may return null.
 */
public interface IThirdAdvLoader {
    /**
     * 预加载广告
     */
    void preload(@NotNull AdvItemModel item);

    /**
     * 加载广告
     */
    void load(@NotNull AdvItemModel item, @NotNull IThirdAdCallback listener);

    /**
     * 销毁广告
     */
    void destroy(@NotNull AdvItemModel item);

    /**
     * 创建广告view
     */
    @Nullable
    View createView(@NotNull AdvItemModel item, @NotNull ViewGroup parent);

    /**
     * 创建浮动广告view
     */
    @Nullable
    View createFloatView(@NotNull AdvItemModel item, @NotNull ViewGroup parent);

    /**
     * 创建Banner广告view
     */
    @Nullable
    View createBannerView(@NotNull AdvItemModel item, @NotNull ViewGroup parent);

    /**
     * 创建原生广告view
     */
    @Nullable
    View createNativeView(@NotNull AdvItemModel item, @NotNull ViewGroup parent);

    /**
     * 绑定广告view
     */
    void bindView(@NotNull AdvItemModel item, @NotNull ViewGroup parent);

    /**
     * 获取Loader类型
     */
    int getType();
}
