/*
 * A lazily created singleton of view-tree utilities for the floating player. Three bounded upward
 * walks find the list item, the RecyclerView row and the RecyclerView itself. Two checks then test
 * whether a row is still a RecyclerView child and whether a translated view overlaps its container
 * by at least 1% of the container's size.
 */
package com.galvivo.player.list_video;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 帮助类
 */

public class ListFloatViewHelper {

    private static ListFloatViewHelper instance;

    public static ListFloatViewHelper getInstance() {
        // The instance is created on the first call, and the second null check inside the lock
        // stops two callers from both creating one.
        if (instance == null) {
            synchronized (ListFloatViewHelper.class) {
                if (instance == null) {
                    instance = new ListFloatViewHelper();
                }
            }
        }
        return instance;
    }

    // ---------------------- ↓↓↓   C O N T A I N E R   ↓↓↓ ----------------------

    /**
     * 递归查询列表项
     */
    public IListFloatItemInterface findListItem(View view, int loop) {
        if (view == null) {
            return null;
        }
        // Callers pass 0, so at most 10 views (loop 0 through 9) are examined before the search
        // gives up.
        if (loop + 1 > 10) {
            return null;
        }
        if (view instanceof IListFloatItemInterface) {
            return (IListFloatItemInterface) view;
        }
        // 递归查询
        return findListItem((View) view.getParent(), loop + 1);
    }

    /**
     * 查询RecyclerView
     */
    public View findRecyclerView(View itemView, int loop) {
        if (itemView == null) {
            return null;
        }
        if (loop + 1 > 10) {
            return null;
        }
        // This returns the parent, while findItemView, using the same test, returns the child
        // beneath it.
        if (itemView.getParent() instanceof RecyclerView) {
            return (RecyclerView) itemView.getParent();
        }
        // 递归查询
        return findRecyclerView((View) itemView.getParent(), loop + 1);
    }

    /**
     * 查询RecyclerView的直接子视图
     */
    public View findItemView(View child, int loop) {
        if (child == null) {
            return null;
        }
        if (loop + 1 > 10) {
            return null;
        }
        if (child.getParent() instanceof RecyclerView) {
            return child;
        }
        // 递归查询
        return findItemView((View) child.getParent(), loop + 1);
    }

    // ---------------------- ↓↓↓   P O S I T I O N   ↓↓↓----------------------

    private Rect targetRect = new Rect();
    private Rect parentRect = new Rect();

    /**
     * 判断View是否重叠。如果重叠则在可视范围内，否则在可视区域外。
     */
    public boolean isOverlapping(View container, View child) {
        float maxScreenRelation = 100;
        parentRect.top = 0;
        parentRect.left = 0;
        parentRect.right = container.getWidth();
        parentRect.bottom = container.getHeight();

        // The child's place comes only from its translation, which matches how the fragment
        // positions the floating container.
        targetRect.top = (int) child.getTranslationY();
        targetRect.left = (int) child.getTranslationX();
        targetRect.bottom = (int) child.getTranslationY() + child.getHeight();
        targetRect.right = (int) child.getTranslationX() + child.getWidth();
        // The margin is 1% of the container. Example: for a 1080x1920 container, y = 19.2, so a
        // child whose top is at 1910 leaves 10 < 19.2 and counts as not visible.
        float x = parentRect.width() / maxScreenRelation;
        float y = parentRect.height() / maxScreenRelation;
        if (targetRect.bottom - parentRect.top < y) {// 小于最大比例
            return false;
        }
        if (parentRect.bottom - targetRect.top < y) {
            return false;
        }
        if (parentRect.right - targetRect.left < x) {
            return false;
        }
        if (targetRect.right - parentRect.left < x) {
            return false;
        }
        return true;
    }

    /**
     * 判断父视图中是否存在子视图
     */
    public boolean containsChild(RecyclerView parent, View child) {
        // Rows are matched by reference among the currently attached children only.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) == child) {
                return true;
            }
        }
        return false;
    }
}
