package com.galvivo.danmu.contract;

import com.galvivo.danmu.model.DanmuItemModel;

/**
 * The surface a presenter drives: lifecycle calls, plus addItem to show one item.
 */
public interface IDanmuView {
    void start();

    void pause();

    void resume();

    void stop();

    void clear();

    void destroy();

    void addItem(DanmuItemModel danmuItemModel);

}
