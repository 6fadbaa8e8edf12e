/*
 * Holds the list footer and maps each load state from RecyclerListAdapter to three things. These
 * are the message text, whether the loading animation shows, and whether the footer itself shows.
 * The child views are looked up once in the constructor and reused on every state change.
 */
package com.galvivo.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.base.R;

public class FooterViewHolder extends RecyclerView.ViewHolder {

    private View rootView;

    private TextView messageView;
    private View animView;

    public FooterViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        if(rootView == null)return;
        messageView = rootView.findViewById(R.id.text_msg);
        animView = rootView.findViewById(R.id.view_anim);
    }

    public void showLoadState(RecyclerListAdapter.ELoadState state) {
        if(rootView == null)return;
        // If the layout lacks either child view, the state is ignored and the footer keeps its
        // current look.
        if (messageView == null || animView == null) return;
        // Only GONE hides the footer. Every other handled state shows it, and only LOADING makes
        // the animation visible.
        switch (state) {
            case FAILED:
                messageView.setText("加载失败喽");
                // INVISIBLE hides the animation but, unlike GONE, keeps its space in the layout.
                animView.setVisibility(View.INVISIBLE);
                rootView.setVisibility(View.VISIBLE);
                break;
            case GONE:
                // GONE leaves the text and animation as they were. The next visible state
                // therefore has to set both, and each visible case does.
                rootView.setVisibility(View.GONE);
                break;
            case LOADING:
                messageView.setText("正在加载…");

                animView.setVisibility(View.VISIBLE);
                rootView.setVisibility(View.VISIBLE);
                break;
            case READY:
                messageView.setText("上拉加载哦");
                animView.setVisibility(View.INVISIBLE);
                rootView.setVisibility(View.VISIBLE);
                break;
            case EMPTY:
                messageView.setText("没有数据啦");
                animView.setVisibility(View.INVISIBLE);
                rootView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
