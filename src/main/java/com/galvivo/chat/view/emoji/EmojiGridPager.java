/*
 * Lists one group of emoji as a grid inside the emoji pager. Setting the pager tag starts a local
 * request that builds one type-2 card per Emojicon in the tag's array; a card event then inserts
 * that emoji into the linked EmojiconEditText at the cursor.
 */
package com.galvivo.chat.view.emoji;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListHelper;
import com.galvivo.chat.view.ChatCardFactory;
import com.galvivo.chat.view.emoji.icons.Emojicon;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.PagerListLayout;

import java.util.ArrayList;
import java.util.List;

public class EmojiGridPager extends PagerListLayout {

    private EmojiconEditText editText;

    public EmojiGridPager(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Six columns per row, so a group of 20 emoji fills four rows, with two in the last.
        return new GridLayoutManager(getContext(), 6,  RecyclerView.VERTICAL, false);
    }

    @Override
    public void setPagerTag(PagerTag tag) {
        super.setPagerTag(tag);
        // super.setPagerTag runs first so that the pagerTag read by buildCardItems is the new one;
        // no URL is needed because the request type is local.
        listHelper.request(null,true);
    }

    @Override
    public String getRequestUrl() {
        return null;
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_LOCAL;
    }

    @Override
    public List<CardItemData> buildCardItems(String s) {
        List<CardItemData> datas = new ArrayList<>();
        // With no tag or no array the list stays empty; the payload must be an Emojicon[] or the
        // cast throws.
        if(pagerTag!=null&&pagerTag.obj!=null){
            Emojicon[] obj = (Emojicon[]) pagerTag.obj;
            for (int i = 0; i < obj.length; i++) {
                datas.add(new CardItemData(2,obj[i]));
            }
        }
        return datas;
    }

    public void setEditText(EmojiconEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onCardItemEvent(int identifier, Object data, AbsCardItemView view) {
        super.onCardItemEvent(identifier, data, view);
        if(data!=null&&editText!=null){
            Emojicon emojicon = (Emojicon) data;
            // Empty text is created when none exists so the insert below has something to edit;
            // the insertion fires EmojiconEditText.onTextChanged, which re-renders emoji.
            if (editText.getText() == null) {
                editText.setText("");
            }
            int start = editText.getSelectionStart();
            editText.getText().insert(start, emojicon.getEmoji());
        }

    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return ChatCardFactory.getInstance();
    }
}
