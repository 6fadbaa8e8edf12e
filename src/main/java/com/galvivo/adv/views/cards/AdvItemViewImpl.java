/*
 * Card view that shows one advertisement picture in a card list and reports taps on it. bindData
 * takes the AdvItemModel out of the card data, loads its image into the ImageView that initViews
 * found, and registers the view as its own click listener. A tap then reports the click through
 * AdStatisticHelper and dispatches event 1 carrying the same model.
 */
package com.galvivo.adv.views.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adv.R;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.utils.AdStatisticHelper;
import com.galvivo.adv.utils.AdvImageLoader;

public class AdvItemViewImpl extends AbsCardItemView implements View.OnClickListener {
  private AdvItemViewImpl.ViewHolder viewHolder;

  private AdvItemModel advItem;

  @Override public int getLayoutId() {
    return R.layout.adv_item_view_impl;
  }

  @Override public void onClick(View v) {
    AdStatisticHelper.getInstance().reportClick(advItem);
    dispatchEvent(1, advItem);
  }

  static class ViewHolder {
    ImageView picture;

    ViewHolder(View view) {
      picture = (ImageView) view.findViewById(R.id.iv_pic);
    }
  }

  public AdvItemViewImpl(Context context) {
    super(context);
  }

  public AdvItemViewImpl(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AdvItemViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void initViews(View rootView) {
    viewHolder = new AdvItemViewImpl.ViewHolder(rootView);
  }

  @Override public void bindData(CardItemData item) {
    // A null item or a null payload leaves the earlier model, image and listener as they were.
    if (item != null && item.getData() != null) {
      advItem = (AdvItemModel) item.getData();

      AdvImageLoader.loadImage(viewHolder.picture, advItem.getAdPic());

      setOnClickListener(this);
    }
  }

  /**
   * The card is its own root view.
   */
  @Override public View getView() {
    return this;
  }
}
