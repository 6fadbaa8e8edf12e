/*
 * Callback that builds a fresh row view for a given item type.
 */
package com.galvivo.views.list_view;

/**
 * Makes the row view for an item type of a ListRecyclerView.
 */
public interface IListViewFactory {
    AbsListItemView createItemView(int itemType);
}
