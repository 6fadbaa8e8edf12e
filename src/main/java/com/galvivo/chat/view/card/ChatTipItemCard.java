/*
 * Shows a tip line in the chat list, taking only the message body from the bound MessageData.
 */
package com.galvivo.chat.view.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.chat.R;
import com.galvivo.plugin.chat.MessageData;

public class ChatTipItemCard extends AbsCardItemView {

    private MessageData messageData;

    private ViewHolder viewHolder;

    public ChatTipItemCard(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_tip_item_card;
    }

    @Override
    protected void initViews(View rootView) {
        viewHolder = new ViewHolder(rootView);
    }

    @Override
    public void bindData(CardItemData data) {
        messageData = (MessageData) data.getData();
        // The text is set as received, with no URL decoding, so an escape such as %20 stays
        // literally on screen.
        viewHolder.messageView.setText(messageData.getMsg());
    }

    class ViewHolder {

        TextView messageView;

        ViewHolder(View rootView) {
            messageView = (TextView) rootView.findViewById(R.id.tv_msg);
        }
    }


}
