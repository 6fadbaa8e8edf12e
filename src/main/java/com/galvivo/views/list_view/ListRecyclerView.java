/*
 * Vertical RecyclerView whose adapter gets its rows from an IListViewFactory and its data from
 * setData. setData wraps each item in a Pair tagged with type 0 and replaces the adapter's list.
 * The ItemTouchHelper built here is given to the adapter; when a row is dragged, it reorders that
 * same list in place and notifies the adapter.
 */
package com.galvivo.views.list_view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView of plain rows: every item of the list handed to setData is bound to a row made
 * by the item view factory. With the adapter's drag enabled, rows can be reordered by a long press and drag.
 */
public class ListRecyclerView extends RecyclerView {
    private final ListRecyclerAdapter adapter;

    public ListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder from, ViewHolder to) {
                List<Pair<Integer, Object>> items = adapter.getItems();
                // Only an ArrayList is reordered here; setData always builds one, and false tells
                // the helper nothing moved.
                if (!(items instanceof ArrayList)) return false;
                // Moving from 1 to 3 in [a,b,c,d,e]: removing b gives [a,c,d,e], and inserting at
                // 3 gives [a,c,d,b,e].
                items.add(to.getAdapterPosition(), items.remove(from.getAdapterPosition()));
                adapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
            }

            /** Drag starts only from the adapter's long-click, when its drag is enabled. */
            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }
        });
        touchHelper.attachToRecyclerView(this);
        adapter = new ListRecyclerAdapter(touchHelper);
        setAdapter(adapter);
    }

    public void setItemViewFactory(IListViewFactory factory) {
        adapter.setViewFactory(factory);
    }

    /** Takes the rows' data; call notifyDataChanged() to show it. */
    public void setData(List<?> list) {
        List<Pair<Integer, Object>> items = new ArrayList<>();
        if (list != null) {
            for (Object item : list) {
                items.add(new Pair<>(0, item));
            }
        }
        adapter.setItems(items);
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }
}
