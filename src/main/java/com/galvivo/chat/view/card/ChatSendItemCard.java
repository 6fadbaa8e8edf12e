/*
 * Renders one sent chat message as a list card with the same avatar, name and body fields as the
 * received card, but using the send layout.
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

public class ChatSendItemCard extends AbsCardItemView {

    private MessageData messageData;

    private ViewHolder viewHolder;

    public ChatSendItemCard(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_send_item_card;
    }

    @Override
    protected void initViews(View rootView) {
        viewHolder = new ViewHolder(rootView);
    }

    @Override
    public void bindData(CardItemData data) {
        messageData = (MessageData) data.getData();
        // URLDecoder.decode turns percent escapes and plus signs into characters, so Bo+Li becomes
        // "Bo Li:"; the appended colon is left as it is.
        viewHolder.nameView.setText(URLDecoder.decode(messageData.getUserData().getUserName()+":"));
        viewHolder.messageView.setText(messageData.getMsg());
        // The avatar is loaded from the sender's icon URL, not the local user's.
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
