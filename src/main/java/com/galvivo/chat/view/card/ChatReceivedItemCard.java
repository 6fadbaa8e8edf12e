/*
 * Renders one received chat message as a list card. initViews caches the layout's views in a
 * ViewHolder, and bindData fills them from the MessageData carried by the CardItemData.
 */
package com.galvivo.chat.view.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.chat.R;
import com.galvivo.chat.net.MessageImageLoader;
import com.galvivo.plugin.chat.MessageData;

import java.net.URLDecoder;

public class ChatReceivedItemCard extends AbsCardItemView {

    private MessageData messageData;

    private ViewHolder viewHolder;

    public ChatReceivedItemCard(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_received_item_card;
    }

    @Override
    protected void initViews(View rootView) {
        viewHolder = new ViewHolder(rootView);
    }

    @Override
    public void bindData(CardItemData data) {
        // The cast expects the CardItemData payload to be a MessageData; any other payload throws
        // ClassCastException.
        messageData = (MessageData) data.getData();
        // The colon is added before decoding and passes through unchanged, so a name stored as
        // Ann%20Lee shows as "Ann Lee:".
        viewHolder.nameView.setText(URLDecoder.decode(messageData.getUserData().getUserName()+":"));
        viewHolder.messageView.setText(messageData.getMsg());
        // bindData uses viewHolder, so initViews must have run before it.
        MessageImageLoader.loadUrl(viewHolder.thumb,messageData.getUserData().getUserIcon());
    }

    class ViewHolder {

        ImageView thumb;

        TextView nameView;

        TextView messageView;

        ViewHolder(View rootView) {
            thumb = (ImageView) rootView.findViewById(R.id.iv_thumb);
            nameView = (TextView) rootView.findViewById(R.id.tv_name);
            messageView = (TextView) rootView.findViewById(R.id.tv_msg);
        }
    }

}
