/*
 * Holds one list entry as a mutable record: its payload, the view type that picks its card, its
 * position, and selection and expansion flags that the UI can flip.
 */
package com.galvivo.adapter.core;

public class CardItemData {

    public int viewType;//数据类型 (item种类)
    public Object data;//具体数据
    public int position = 0;//在列表中的位置
    public boolean selected = false;//选中状态

    public boolean expanded = false;//是否展开

    public CardItemData() {
    }

    /**
     * Here viewType stays 0 and both flags stay false until their setters are called. The no-arg
     * constructor also leaves position at 0 and data null.
     */
    public CardItemData(int position, Object data) {
        this.position = position;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setViewType(int type) {
        this.viewType = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
