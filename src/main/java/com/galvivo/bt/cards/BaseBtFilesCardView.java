/*
 * A card base that turns taps into list events. bindData keeps the CardItemData and copies its
 * expanded and selected flags onto check and switch hooks, which subclasses override to show real
 * widgets. onClick reads the same flags to choose between toggling the selection and sending an
 * item click; both paths end in dispatchEvent.
 */
package com.galvivo.bt.cards;

import android.content.Context;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;

/**
 * Base of the BitTorrent list cards. The card itself listens for clicks: in select mode (the data is
 * expanded) a click toggles the card's selection, otherwise it is an item click. The events go to the
 * list that holds the card.
 */
public abstract class BaseBtFilesCardView extends AbsCardItemView implements View.OnClickListener {
    /** An item click: open a torrent's details, enter a folder. */
    private static final int EVENT_ITEM_CLICK = 1;
    /** The check or switch of an item was clicked. */
    private static final int EVENT_SWITCH_CLICK = 2;
    /** The options button: the list goes into edit mode with this card selected. */
    public static final int ACTION_EDIT = 3;
    /**
     * The same id as ACTION_EDIT under a second name.
     */
    public static final int OPT_ACTION = ACTION_EDIT;
    public static final int PLAY_ACTION = 4;

    public static class CardEvents {
        /**
         * Lets callers refer to the item-click id 1 as onFileClick.
         */
        public static final int onFileClick = EVENT_ITEM_CLICK;
    }

    protected CardItemData mData;

    public BaseBtFilesCardView(Context context) {
        super(context);
    }

    /**
     * getClickAction, eventTypeItemClick and getEventOpenDetail all return 1; getCheckAction and
     * eventTypeSwitchClick both return 2.
     */
    public static int getClickAction() {
        return EVENT_ITEM_CLICK;
    }

    public static int getCheckAction() {
        return EVENT_SWITCH_CLICK;
    }

    public static int eventTypeItemClick() {
        return EVENT_ITEM_CLICK;
    }

    public static int eventTypeSwitchClick() {
        return EVENT_SWITCH_CLICK;
    }

    public static int getEventOpenDetail() {
        return EVENT_ITEM_CLICK;
    }

    @Override
    protected void initViews(View root) {
        // The card itself is the listener, so its whole area reacts; the two hooks then run for
        // child views.
        setOnClickListener(this);
        setupListeners(root);
        bindClickListener(root);
    }

    protected void setupListeners(View view) {
    }

    protected void bindClickListener(View view) {
    }

    @Override
    public void bindData(CardItemData data) {
        // Null data is stored as well, so later taps do nothing, while the check and switch keep
        // their last state.
        mData = data;
        if (data != null) {
            setCheckVisible(data.isExpanded());
            setChecked(data.isSelected());
            setSwitchVisible(data.isExpanded());
            setSwitchChecked(data.isSelected());
        }
    }

    @Override
    public void onClick(View v) {
        if (mData == null)
            return;
        if (mData.isExpanded()) {
            // In select mode the event carries the whole CardItemData after its selected flag has
            // flipped; an item click carries only its payload.
            mData.setSelected(!mData.isSelected());
            setChecked(mData.isSelected());
            notifyEvent(eventTypeSwitchClick(), mData);
        } else {
            notifyEvent(eventTypeItemClick(), mData.data);
        }
    }

    public void setSwitchVisible(boolean visible) {
    }

    public void setSwitchChecked(boolean checked) {
    }

    public void setChecked(boolean checked) {
    }

    public void setCheckVisible(boolean visible) {
    }

    protected void notifyEvent(int type, Object data) {
        dispatchEvent(type, data);
    }

    protected void performAction(int action, Object data) {
        dispatchEvent(action, data);
    }
}
