/*
 * Builds an overlay menu with three option groups: display size, playback speed and player choice.
 * Each option is a text row created in code and added to a container from the inflated layout.
 * bindViews finds the containers, wires the dismiss clicks, fills every group and highlights the
 * speed and player stored in the shared IjkSettings singleton. Clicking a row calls
 * onItemSelected, which moves the highlight within that row's group and reports a group code plus
 * the row's value to the OnMenuListener. Showing the menu through setMenuVisibility re-reads
 * IjkSettings, so the highlights follow changes made elsewhere.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvivo.anim.AnimUtils;
import com.galvivo.base.BaseLayout;
import com.galvivo.player.IPlayerMenu;
import com.galvivo.player.OnMenuListener;
import com.galvivo.player.PlayerAnimHelper;
import com.galvivo.player.R;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.views.IjkSettings;

public class PlayerMenuImpl extends BaseLayout implements IPlayerMenu{

    /**
     * Stays null until bindViews runs, and every populate method and initLayout dereferences it.
     */
    public ViewHolder viewHolder;
    private OnMenuListener menuListener;

    /**
     * One list per group, rebuilt each time its populate method runs; onItemSelected walks the
     * list of the clicked row's type to clear the old highlight.
     */
    private List<ItemViewHolder> sizeItems;
    private List<ItemViewHolder> speedItems;
    private List<ItemViewHolder> playerItems;

    public PlayerMenuImpl(Context context) {
        super(context);
    }

    /**
     * Two ways to close the menu: a tap on the menu's own background hides it at once with GONE,
     * while the close icon bounces and then goes through the animated setMenuVisibility(false).
     */
    private void initLayout() {

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });

        viewHolder.closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimUtils.bounce(v);
                setMenuVisibility(false);
            }
        });
    }

    /**
     * The values 0, 2, 1 are deliberately not in label order. The value, not the position, is what
     * refreshSelection compares with IjkSettings.mPlayer and what the listener receives.
     */
    private void populatePlayerItems() {
        playerItems = new ArrayList<>();
        viewHolder.playerLayout.removeAllViews();
        ItemViewHolder item;
        item = new ItemViewHolder(ItemViewHolder.TYPE_PLAYER);
        item.bind(new ItemData(getString(R.string.player_controller_menu_player_0), 0));
        viewHolder.playerLayout.addView(item.itemView);
        playerItems.add(item);

        item = new ItemViewHolder(ItemViewHolder.TYPE_PLAYER);
        item.bind(new ItemData(getString(R.string.player_controller_menu_player_1), 2));
        viewHolder.playerLayout.addView(item.itemView);
        playerItems.add(item);

        item = new ItemViewHolder(ItemViewHolder.TYPE_PLAYER);
        item.bind(new ItemData(getString(R.string.player_controller_menu_player_2), 1));
        viewHolder.playerLayout.addView(item.itemView);
        playerItems.add(item);
    }

    /**
     * The first row (value 0) starts highlighted. refreshSelection never touches this group, so
     * after that only clicks move the size highlight. The values are 0, 1, 3, 4, 5, with no 2.
     */
    private void populateSizeItems() {
        sizeItems = new ArrayList<>();
        viewHolder.sizeLayout.removeAllViews();
        ItemViewHolder item;
        item = new ItemViewHolder(ItemViewHolder.TYPE_SIZE);
        item.bind(new ItemData(getString(R.string.player_controller_menu_size_default), 0));
        viewHolder.sizeLayout.addView(item.itemView);
        sizeItems.add(item);
        item.setSelected(true);

        item = new ItemViewHolder(ItemViewHolder.TYPE_SIZE);
        item.bind(new ItemData(getString(R.string.player_controller_menu_size_wrap), 1));
        viewHolder.sizeLayout.addView(item.itemView);
        sizeItems.add(item);

        item = new ItemViewHolder(ItemViewHolder.TYPE_SIZE);
        item.bind(new ItemData(getString(R.string.player_controller_menu_size_full), 3));
        viewHolder.sizeLayout.addView(item.itemView);
        sizeItems.add(item);

        item = new ItemViewHolder(ItemViewHolder.TYPE_SIZE);
        item.bind(new ItemData(getString(R.string.player_controller_menu_size_16_9), 4));
        viewHolder.sizeLayout.addView(item.itemView);
        sizeItems.add(item);

        item = new ItemViewHolder(ItemViewHolder.TYPE_SIZE);
        item.bind(new ItemData(getString(R.string.player_controller_menu_size_4_3), 5));
        viewHolder.sizeLayout.addView(item.itemView);
        sizeItems.add(item);

    }

    /**
     * Resetting the shared speed to 1f here means every bindViews call returns playback speed to
     * normal, and the following refreshSelection highlights the 1x row.
     */
    private void populateSpeedItems() {
        IjkSettings.getInstance().setSpeed(1f);
        speedItems = new ArrayList<>();
        viewHolder.speedLayout.removeAllViews();
        ItemViewHolder item;
        item = new ItemViewHolder(ItemViewHolder.TYPE_SPEED);
        item.bind(new ItemData(getString(R.string.player_controller_menu_speed_0_5), 0.5f));
        viewHolder.speedLayout.addView(item.itemView);
        speedItems.add(item);

        item = new ItemViewHolder(ItemViewHolder.TYPE_SPEED);
        item.bind(new ItemData(getString(R.string.player_controller_menu_speed_0_75), 0.75f));
        viewHolder.speedLayout.addView(item.itemView);
        speedItems.add(item);

        item = new ItemViewHolder(ItemViewHolder.TYPE_SPEED);
        item.bind(new ItemData(getString(R.string.player_controller_menu_Speed_1), 1f));
        viewHolder.speedLayout.addView(item.itemView);
        speedItems.add(item);

        item = new ItemViewHolder(ItemViewHolder.TYPE_SPEED);
        item.bind(new ItemData(getString(R.string.player_controller_menu_Speed_1_25), 1.25f));
        viewHolder.speedLayout.addView(item.itemView);
        speedItems.add(item);

        item = new ItemViewHolder(ItemViewHolder.TYPE_SPEED);
        item.bind(new ItemData(getString(R.string.player_controller_menu_Speed_1_5), 1.5f));
        viewHolder.speedLayout.addView(item.itemView);
        speedItems.add(item);

        item = new ItemViewHolder(ItemViewHolder.TYPE_SPEED);
        item.bind(new ItemData(getString(R.string.player_controller_menu_Speed_2), 2f));
        viewHolder.speedLayout.addView(item.itemView);
        speedItems.add(item);
    }

    /**
     * Uses exact float equality. This matches only when the stored speed is one of the literal
     * values bound below, for example 1.25f == 1.25f. Any other speed leaves no row highlighted.
     * The casts assume speed values are boxed Float and player values boxed Integer.
     */
    private void refreshSelection() {
        if (speedItems != null) {
            for (int i = 0; i < speedItems.size(); i++) {
                speedItems.get(i).setSelected((float) speedItems.get(i).data.value == IjkSettings.getInstance().getSpeed());
            }
        }
        if (playerItems != null) {
            for (int i = 0; i < playerItems.size(); i++) {
                playerItems.get(i).setSelected((int) playerItems.get(i).data.value == IjkSettings.getInstance().mPlayer);
            }
        }
    }


    /**
     * viewHolder must be created first, since initLayout and the populate methods all use it. The
     * player group is built but its wrapper is hidden, so those rows exist for refreshSelection
     * without being shown.
     */
    @Override
    protected void bindViews(View view) {
        viewHolder = new ViewHolder(view);
        initLayout();
        populateSizeItems();
        populateSpeedItems();
        viewHolder.playerWrapper.setVisibility(GONE);
        populatePlayerItems();
        refreshSelection();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_extra_menu;
    }

    @Override
    public void setMenuListener(OnMenuListener listener) {
        menuListener = listener;
    }

    /**
     * Highlights are refreshed only when showing, so the menu opens reflecting the current
     * IjkSettings state.
     */
    @Override
    public void setMenuVisibility(boolean visibility) {
        PlayerAnimHelper.animateVisibility(PlayerMenuImpl.this, visibility);
        if(visibility){
            refreshSelection();
        }
    }

    /**
     * Holds the containers the populate methods fill and the close icon that initLayout wires.
     */
    public static class ViewHolder{
        LinearLayout sizeLayout;
        LinearLayout speedLayout;
        LinearLayout playerWrapper;
        LinearLayout playerLayout;
        ImageView closeIcon;
        ViewHolder(View view){
            sizeLayout= (LinearLayout) view.findViewById(R.id.layout_menu_size);
            speedLayout= (LinearLayout) view.findViewById(R.id.layout_menu_speed);
            playerWrapper = (LinearLayout) view.findViewById(R.id.layout_menu_player_wrapper);
            playerLayout = (LinearLayout) view.findViewById(R.id.layout_menu_player);
            ScrollView scrollView = (ScrollView) view.findViewById(R.id.scroll_menu);
            closeIcon= (ImageView) view.findViewById(R.id.iv_close);

        }
    }

    /**
     * One inflated row per option, acting as its own click listener. The type constants 0, 1 and 3
     * are the same numbers onItemSelected passes to the listener as the group code.
     */
    public class ItemViewHolder implements OnClickListener{

        static final int TYPE_SIZE = 0;
        static final int TYPE_PLAYER = 1;
        static final int TYPE_SPEED = 3;

        public TextView nameView;
        public View itemView;
        public int type;
        public ItemData data;

        public ItemViewHolder(int type) {
            this.type = type;
            // Inflated with a null parent because the row is attached later by addView in the
            // populate methods.
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.player_menu_common_item_impl, null);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
            setSelected(false);
        }

        public void bind(ItemData data){
            this.data=data;
            nameView.setText(data.label);
        }

        @Override
        public void onClick(View v) {
            onItemSelected(this);
        }

        /**
         * The highlighted style uses a different colour, 1.2x scale and bold text (style 1 is
         * Typeface.BOLD, 0 is NORMAL). Passing the current typeface keeps the font family and only
         * switches the style.
         */
        public void setSelected(boolean selected){
            this.nameView.setTextColor(selected ? 0xffea5927: 0xffa3a3a3);
            this.nameView.setScaleX(selected ? 1.2f : 1f);
            this.nameView.setScaleY(selected ? 1.2f : 1f);
            this.nameView.setTypeface(this.nameView.getTypeface(), selected?1:0);
        }

    }

    /**
     * Pairs a display label with the value sent to the listener: Float for speed rows, Integer for
     * size and player rows.
     */
    public class ItemData {

        public String label;
        public Object value;

        public ItemData(String label, Object value) {
            this.label = label;
            this.value = value;
        }

    }

    /**
     * With no listener set, the click is ignored entirely, and even the highlight does not move.
     * Otherwise only the clicked row's group is cleared and re-highlighted. The menu does not
     * write IjkSettings here; it only reports the group code (0 size, 1 player, 3 speed) and the
     * value.
     */
    public void onItemSelected(ItemViewHolder holder) {
        if(menuListener==null)return;
        if(holder.type == ItemViewHolder.TYPE_SIZE){
            for (int i=0;i<sizeItems.size();i++){
                sizeItems.get(i).setSelected(false);
            }
            holder.setSelected(true);
            menuListener.onMenuItemSelected(holder.itemView, 0, holder.data.value);
        }
        if(holder.type == ItemViewHolder.TYPE_PLAYER){
            for (int i=0;i<playerItems.size();i++){
                playerItems.get(i).setSelected(false);
            }
            holder.setSelected(true);
            menuListener.onMenuItemSelected(holder.itemView, 1, holder.data.value);
        }
        if(holder.type == ItemViewHolder.TYPE_SPEED){
            for (int i=0;i<speedItems.size();i++){
                speedItems.get(i).setSelected(false);
            }
            holder.setSelected(true);
            menuListener.onMenuItemSelected(holder.itemView, 3, holder.data.value);
        }
    }

    public void setOrientation(int orientation) {

    }

    public PlayerMenuImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerMenuImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
