/*
 * Shows whatever payload a card item is bound to as JSON text in the tv_msg view. It uses the
 * shared Gson helper and keeps no view state between binds.
 */
package com.galvivo.adapter.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.base.R;
import com.galvivo.utils.utils.GsonHelper;

public class EmptyCardImpl extends AbsCardItemView {

    public EmptyCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.empty_card_item_impl;
    }

    /**
     * Nothing is cached here, so bindData looks up the text view again on every bind.
     */
    @Override
    protected void initViews(View view) {

    }

    public EmptyCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(CardItemData entity) {
        // A null entry or a null payload leaves the text that was shown before unchanged.
        if (entity != null && entity.getData() != null) {
            try {
                TextView tv = findViewById(R.id.tv_msg);
                tv.setText(GsonHelper.getInstance().toJson(entity.getData()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public EmptyCardImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
