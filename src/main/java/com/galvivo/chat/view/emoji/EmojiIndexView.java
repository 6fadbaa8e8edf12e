/*
 * A tab header in the emoji pager that shows one category icon and tints it according to whether
 * its page is selected.
 */
package com.galvivo.chat.view.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.galvivo.chat.R;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

public class EmojiIndexView extends PagerTitleView {
    private ViewHolder mViewHolder;

    public EmojiIndexView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.emoji_index_view;
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(this);
    }

    @Override
    public void onPageSelected(Boolean select, PagerTag pagerSap) {
        // The colour filter recolours the same drawable for both states instead of swapping
        // images.
        mViewHolder.icon.setColorFilter(select ? 0xffe9463c :  0xff909090);
    }

    @Override
    protected void onSetPagerTag(PagerTag pagerTag) {
        // Only "tag1" and "tag2", the names EmojiHostLayout gives its two pagers, map to icons;
        // any other name leaves the image unchanged.
        if(TextUtils.equals(pagerTag.name,"tag"+1)){
            mViewHolder.icon.setImageResource(R.drawable.chat_icon_emoji_people);
        }
        if(TextUtils.equals(pagerTag.name,"tag"+2)){
            mViewHolder.icon.setImageResource(R.drawable.chat_icon_emoji_nature);
        }
    }

    static class ViewHolder {
        ImageView icon;

        ViewHolder(View rootView) {
            // The view looked up under tv_title is cast to an ImageView, so the layout must
            // declare an image there.
            icon = (ImageView) rootView.findViewById(R.id.tv_title);
        }

    }

}
