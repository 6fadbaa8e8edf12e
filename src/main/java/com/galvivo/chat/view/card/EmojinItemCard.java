/*
 * An emoji cell for the picker grid. bindData shows the Emojicon's character, and a click anywhere
 * on the card dispatches event 0 with that Emojicon for the hosting list to handle.
 */
package com.galvivo.chat.view.card;

import android.content.Context;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.chat.R;
import com.galvivo.chat.view.emoji.EmojiconTextView;
import com.galvivo.chat.view.emoji.icons.Emojicon;

public class EmojinItemCard extends AbsCardItemView implements View.OnClickListener {
    private Emojicon emojicon;

    private EmojiconTextView emojiTextView;

    public EmojinItemCard(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.emojin_item_view;
    }

    @Override
    public void onClick(View v) {
        dispatchEvent(0,emojicon);
    }

    @Override
    protected void initViews(View rootView) {
        emojiTextView = (EmojiconTextView) rootView.findViewById(R.id.emoji_text);
        // The listener is set on the card itself rather than the text view, so the whole cell
        // reacts to a tap.
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        emojicon = (Emojicon) data.getData();
        emojiTextView.setText(emojicon.getEmoji());

    }
}
