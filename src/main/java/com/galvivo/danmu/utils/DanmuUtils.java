/*
 * Marks collisions for a newly added danmu item: models are grouped by integer level, and the
 * current item's model runs checkCollision, with the view width, against each other model on its
 * level.
 */
package com.galvivo.danmu.utils;

import android.util.SparseArray;

import com.galvivo.danmu.contract.IDanmuItemView;
import com.galvivo.danmu.model.DanmuItemModel;
import com.galvivo.danmu.views.DanmuItemView;

import java.util.ArrayList;
import java.util.List;

public class DanmuUtils {

    //对相同等级的弹幕进行碰撞检测，把碰撞检测的结果保存入model中
    public static void avoidOverlap(List<IDanmuItemView> items,DanmuItemView currentItem,int viewWidth) {
        if (items == null || items.size() == 0)
            return;
        //按弹幕的等级重新整理下弹幕组，方便实现碰撞检测
        SparseArray<List<DanmuItemModel>> models =new SparseArray<>();
        int hash;

        for (int i = 0; i < items.size(); i++) {
            // Each model is bucketed under its level cast to int, and the first model of a level
            // creates that level's list.
            hash = (int) items.get(i).getModel().level;
            if (models.get(hash)!=null)
                models.get(hash).add(items.get(i).getModel());
            else
            {
                List<DanmuItemModel> data=new ArrayList<>();
                data.add(items.get(i).getModel());
                models.put(hash,data);
            }
        }

        for (int i = 0; i < models.size(); i++) {
            //如果层级不一样不用标识
            if (currentItem.getModel().level!=models.keyAt(i))
                continue;
            if (items.size()==0)
                return;
                List<DanmuItemModel> data = models.valueAt(i);
                for (int k = 0; k <data.size(); k++) {
                    // Skips the current item itself, matched by getHash, because DanmuView.addItem
                    // adds it to items before calling here.
                    if (data.get(k).getHash()!=currentItem.getModel().getHash())
                    currentItem.getModel().checkCollision(data.get(k),viewWidth);
                }
                // SparseArray keys are unique, so once the matching level's bucket is handled
                // there is nothing left to check.
                break;
            }
        }

}
