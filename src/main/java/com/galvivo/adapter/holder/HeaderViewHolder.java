/*
 * Wraps a header view for RecyclerView and adds no binding logic of its own.
 */
package com.galvivo.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
