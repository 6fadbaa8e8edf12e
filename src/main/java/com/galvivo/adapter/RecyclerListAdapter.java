/*
 * Drives a RecyclerView from a list of CardItemData. The optional header and footer occupy the
 * first and last adapter positions under two sentinel view types; every other position is shifted
 * by the header count into the item list. Card holders are built by the factory, or as an empty
 * card when it gives none, and each is handed the list interface. setLoadState pushes the footer
 * state with a payload-bearing change. In a grid, both sentinel types span a full row.
 */
package com.galvivo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.EmptyCardImpl;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.adapter.core.ICardItemView;
import com.galvivo.adapter.holder.FooterViewHolder;
import com.galvivo.adapter.holder.HeaderViewHolder;
import com.galvivo.base.IBaseListInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of card lists: an optional header view, one card per CardItemData made by the card
 * factory, and an optional footer that shows the load-more state. A card's type is its
 * viewType when set (chat rows) and otherwise its position field (file and other cards).
 */
public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public enum ELoadState {FAILED, GONE, LOADING, READY, EMPTY}

    /**
     * The sentinel types sit at the bottom of the int range, apart from the card types, which in
     * the factory shown are small positive numbers.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final Context context;
    private ICardItemFactory cardFactory;
    private IBaseListInterface listImpl;
    private List<CardItemData> items = new ArrayList<>();
    private View headerView;
    private View footerView;
    /**
     * Starts as GONE; the footer holder is always bound with whatever state is current.
     */
    private ELoadState loadState = ELoadState.GONE;

    public RecyclerListAdapter(Context context) {
        this.context = context;
    }

    public void setCardFactory(ICardItemFactory cardFactory) {
        this.cardFactory = cardFactory;
    }

    public void setBaseListImpl(IBaseListInterface listImpl) {
        this.listImpl = listImpl;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public int getHeaderCount() {
        // The header counts as exactly one position, and every item index is shifted by this
        // amount.
        return headerView == null ? 0 : 1;
    }

    public void setLoadState(ELoadState state) {
        loadState = state;
        if (footerView != null) {
            // with a payload the footer's holder is rebound in place: its view is single
            notifyItemChanged(getItemCount() - 1, state);
        }
    }

    public ELoadState getLoadState() {
        return loadState;
    }

    public List<CardItemData> getItems() {
        return items;
    }

    /** Shows the given list itself (not a copy), so its owner may keep adding to it. */
    public void setItems(List<CardItemData> list) {
        // A null list becomes an empty one, so later size and get calls never see null.
        items = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void addItems(List<CardItemData> list) {
        if (list == null || list.isEmpty()) return;
        // A list passed to setItems may not accept additions, so it is first copied into an
        // ArrayList. After the copy, the adapter no longer shares the caller's list.
        if (!(items instanceof ArrayList)) {
            items = new ArrayList<>(items);
        }
        // Insertion starts after the header and the existing items. With a header and 10 items, 5
        // new ones are announced at positions 11 to 15.
        int start = getHeaderCount() + items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + items.size() + (footerView == null ? 0 : 1);
    }

    public static int cardType(CardItemData data) {
        // A non-zero viewType wins. A viewType of 0 falls back to position, so viewType 0 with
        // position 8 gives type 8.
        return data.viewType != 0 ? data.viewType : data.position;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) return TYPE_HEADER;
        if (footerView != null && position == getItemCount() - 1) return TYPE_FOOTER;
        return cardType(items.get(position - getHeaderCount()));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            // The span setup is repeated when a header or footer holder is created, so a grid
            // layout manager set after attach also gets it.
            spanFullWidth(parent);
        }
        // The header and footer are single view instances. detach removes a view from any earlier
        // parent before a new holder adopts it, since a view can have only one parent.
        if (viewType == TYPE_HEADER) return new HeaderViewHolder(detach(headerView));
        if (viewType == TYPE_FOOTER) return new FooterViewHolder(detach(footerView));
        // A missing factory or an unknown type falls back to an empty card, so creation never
        // returns null.
        ICardItemView card = cardFactory == null ? null : cardFactory.createView(context, viewType);
        if (card == null) {
            card = new EmptyCardImpl(context);
        }
        card.setBaseListImpl(listImpl);
        View view = card.getView();
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new CardHolder(view, card);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        spanFullWidth(recyclerView);
    }

    /** In a grid the header and the footer take a whole row. */
    private void spanFullWidth(ViewGroup parent) {
        RecyclerView.LayoutManager lm = ((RecyclerView) parent).getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) lm;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The type is looked up each time the span is asked for, so the full-width
                    // rule follows the header and footer as items change.
                    int type = getItemViewType(position);
                    return type == TYPE_HEADER || type == TYPE_FOOTER ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer binding only reflects the current load state; the header holder is not bound at
        // all.
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).showLoadState(loadState);
        } else if (holder instanceof CardHolder) {
            int index = position - getHeaderCount();
            CardItemData data = items.get(index);
            ICardItemView card = ((CardHolder) holder).card;
            // Each card gets the whole list first and then its own item. listImpl then hears the
            // item index without the header offset, plus the card, or null when the card is not an
            // AbsCardItemView.
            card.bindList(items);
            card.bindData(data);
            if (listImpl != null) {
                listImpl.onCardItemBound(index, data, card instanceof AbsCardItemView ? (AbsCardItemView) card : null);
            }
        }
    }

    /** A change with payloads (notifyItemChanged(pos, payload)) hands only the payloads to the card's bindList. */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A footer change that carries a payload falls through to the full bind, which reads
        // loadState.
        if (!payloads.isEmpty() && holder instanceof CardHolder) {
            ((CardHolder) holder).card.bindList(payloads);
            return;
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Keeps the card object next to its view, so binding can reach it directly.
     */
    static class CardHolder extends RecyclerView.ViewHolder {
        final ICardItemView card;

        CardHolder(View itemView, ICardItemView card) {
            super(itemView);
            this.card = card;
        }
    }
}
