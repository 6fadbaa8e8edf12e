/*
 * Shows a system notice in the chat list as a single text line built from the bound MessageData
 * body, with no name or avatar.
 */
package com.galvivo.chat.view.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.chat.R;
import com.galvivo.plugin.chat.MessageData;

import java.net.URLDecoder;

public class ChatSystemItemCard extends AbsCardItemView {

    private MessageData messageData;

    private ViewHolder viewHolder;

    public ChatSystemItemCard(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_system_item_card;
    }

    @Override
    protected void initViews(View rootView) {
        viewHolder = new ViewHolder(rootView);
    }

    @Override
    public void bindData(CardItemData data) {
        messageData = (MessageData) data.getData();
        // Unlike the tip card, the body here is URL-decoded, so a+b is shown as "a b" and %20 as a
        // space.
        viewHolder.messageView.setText(URLDecoder.decode(messageData.getMsg()));
    }

    class ViewHolder {

        TextView messageView;

        ViewHolder(View rootView) {
            messageView = (TextView) rootView.findViewById(R.id.tv_msg);
        }
    }


}
