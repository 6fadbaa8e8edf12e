/*
 * Provides a base card view for list items. Each constructor calls applyAttributes and then
 * initLayout, which inflates the subclass layout into this RelativeLayout and passes the result to
 * initViews. Subclasses supply getLayoutId, initViews and bindData. dispatchEvent sends an event
 * to the list handler when one is set, otherwise to the plain event handler, and names this view
 * as the source.
 */
package com.galvivo.adapter.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galvivo.base.IBaseEventInterface;
import com.galvivo.base.IBaseListInterface;
import com.galvivo.utils.utils.DensityUtil;

import java.util.List;

public abstract class AbsCardItemView extends RelativeLayout implements ICardItemView<CardItemData> {

    /**
     * Holds one dp in pixels once initLayout runs. applyAttributes runs before that, so it still
     * sees 1 here.
     */
    protected int unitSize = 1;
    private IBaseEventInterface baseEventImpl;
    private IBaseListInterface baseListImpl;

    public AbsCardItemView(Context context) {
        super(context);
        // This runs inside the subclass's super() call, so subclass field initializers have not
        // yet run when applyAttributes, getLayoutId and initViews execute.
        applyAttributes(null);
        initLayout();
    }

    public AbsCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
        initLayout();
    }

    protected abstract int getLayoutId();

    protected void applyAttributes(AttributeSet attrs) {
    }

    protected abstract void initViews(View root);

    protected void initLayout() {
        unitSize = DensityUtil.dpToPx(1.0F);
        // Inflating with this as the root attaches the layout as a child, and the returned view is
        // this container itself.
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        initViews(view);
    }

    @Override
    public View getView() {
        return this;
    }

    public AbsCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
        initLayout();
    }

    @Override
    public void setBaseEventImpl(IBaseEventInterface baseEventImpl) {
        this.baseEventImpl = baseEventImpl;
    }

    @Override
    public void setBaseListImpl(IBaseListInterface baseListImpl) {
        this.baseListImpl = baseListImpl;
        // This assignment compiles only because a list handler is also an event handler. Passing
        // null here clears both handlers.
        baseEventImpl = baseListImpl;
    }

    public void dispatchEvent(int eventId) {
        dispatchEvent(eventId, null);
    }

    public void dispatchEvent(int eventId, Object obj) {
        // Only one handler gets each event, and the list handler takes priority whenever it is
        // set.
        if (baseListImpl != null) {
            baseListImpl.onEvent(eventId, obj, this);
        } else if (baseEventImpl != null) {
            baseEventImpl.onEvent(eventId, obj, this);
        }
    }

    @Override
    public void bindList(List lstData) {

    }

}
