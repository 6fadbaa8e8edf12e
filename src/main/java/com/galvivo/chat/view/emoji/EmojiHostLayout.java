/*
 * Hosts the emoji picker as a pager with two grids, for Emojicon groups 1 and 2. Each grid is
 * tagged "tag" plus its group number so the EmojiIndexView tabs can pick an icon. The target edit
 * text is held here and given to every EmojiGridPager, both when a pager is created and when
 * setEditText is called later.
 */
package com.galvivo.chat.view.emoji;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.chat.R;
import com.galvivo.chat.view.emoji.icons.Emojicon;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.IPagerLayout;
import com.galvivo.views.view_pager.PagerHostLayout;

import java.util.ArrayList;

public class EmojiHostLayout extends PagerHostLayout<EmojiIndexView> {

    private EmojiconEditText editText;

    public EmojiHostLayout(Context context) {
        super(context);

    }

    public EmojiHostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public EmojiHostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }



    private IPagerLayout createPager(int grounpstart){
        EmojiGridPager gridPager = new EmojiGridPager(getContext());
        // The tag name, such as "tag2", is what EmojiIndexView.onSetPagerTag matches; editText is
        // still null here if setEditText has not been called yet.
        gridPager.setPagerTag(new PagerTag("tag"+grounpstart,Emojicon.getEmojicons(grounpstart)));
        gridPager.setEditText(editText);
        return gridPager;
    }

    @Override
    protected void initPagers() {
        // The list may already exist from the base class, so pagers are appended rather than
        // replacing it.
        if(pagerLayouts==null){
            pagerLayouts = new ArrayList<>();
        }
        pagerLayouts.add(createPager(1));
        pagerLayouts.add(createPager(2));

        addPagers(pagerLayouts);
    }

    @Override
    public int getLayoutId() {
        return R.layout.emoji_host_layout;
    }

    public void setEditText(EmojiconEditText emojiEdittext) {
        this.editText = emojiEdittext;
        // Pagers built before this call received the old value, so they are updated here; items
        // that are not an EmojiGridPager are skipped.
        if(pagerLayouts!=null&&!pagerLayouts.isEmpty()){
            for (int i = 0; i < pagerLayouts.size(); i++) {
                if(pagerLayouts.get(i) instanceof EmojiGridPager){
                    ((EmojiGridPager)pagerLayouts.get(i)).setEditText(editText);
                }
            }
        }
    }
}
