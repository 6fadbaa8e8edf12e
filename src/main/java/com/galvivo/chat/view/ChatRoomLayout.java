/*
 * Chat room screen with a header (icon, name, info, live status, online count), a background
 * image, a message list and an input area that opens ChatInputDialog. As an IMessageObserver it
 * receives sent, received and event messages. It re-posts them as Message objects through a
 * WorkHandler, so list and count updates happen in handleMessage. setConfig must come after
 * bindViews, since it writes into the views and then loads the background.
 */
package com.galvivo.chat.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.base.BaseLayout;
import com.galvivo.chat.R;
import com.galvivo.chat.net.MessageImageLoader;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.chat.ChatConfiguration;
import com.galvivo.plugin.chat.ChatViewConfiguration;
import com.galvivo.plugin.chat.IChatView;
import com.galvivo.plugin.chat.IMessageObserver;
import com.galvivo.plugin.chat.MessageData;
import com.galvivo.plugin.chat.MessageDataExt;
import com.galvivo.plugin.chat.MessageException;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.utils.WorkHandler;
import com.galvivo.utils.debug.DLog;
import com.galvivo.views.StatefulLayout;

public class ChatRoomLayout extends BaseLayout implements IMessageObserver, WorkHandler.IWorkHandler, IChatView {


    private ViewHolder viewHolder;
    /**
     * Carries the messages built by postMessage and handleExtData back to handleMessage on this
     * view.
     */
    private WorkHandler handler;
    private ChatAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * 初始化view所需的数据
     */
    private ChatViewConfiguration config;
    /**
     * 房间号
     */
    private int roomId = -1;


    public ChatRoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_room_layout;
    }

    @Override
    protected void bindViews(View itemView) {
        viewHolder = new ViewHolder(itemView);
        handler = new WorkHandler(this);
        adapter = new ChatAdapter(getContext());
        viewHolder.recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        viewHolder.recyclerView.setLayoutManager(layoutManager);
        // A tap on the input area opens a new input dialog for this layout's room id.
        viewHolder.inputLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatInputDialog.show(getContext(), roomId);
            }
        });

    }

    /**
     * Chooses the background url. The provider's configuration is used first, and this view's
     * config overrides it when its url is not empty. Nothing loads if no IChatProvider is
     * registered. Because it reads config, it runs from setConfig after that field is stored.
     */
    private void initLayout() {
        //加载聊天室背景
        IChatProvider chatProvider = ComponentManager.getInstance().getProvider(IChatProvider.class);
        if (chatProvider != null) {
            ChatConfiguration chatConfiguration = chatProvider.getConfiguration();
            String bg = "";
            if (chatConfiguration != null) {
                bg = chatConfiguration.getBgUrl();
            }
            if (!TextUtils.isEmpty(config.getBgUrl())) {
                bg = config.getBgUrl();
            }
            MessageImageLoader.loadUrl(viewHolder.bgImage, bg, null);
        }

    }

    @Override
    public void onMessageSent(MessageData messageData) {
        DLog.debug("onMessageSent", messageData);
        postMessage(messageData);
    }

    @Override
    public void onMessageReceived(MessageData messageData) {
        DLog.debug("onMessageReceived",messageData);
        postMessage(messageData);
    }

    /**
     * Join failures are only logged; the view does not change.
     */
    @Override
    public void onJoinFailed(MessageData messageData, MessageException e) {
        DLog.debug("onJoinFailed",messageData);
    }

    @Override
    public void onError(MessageException e) {
        // Errors reuse the join-failure path with no message data, so they too are only logged.
        onJoinFailed(null,e);
    }

    @Override
    public void onJoinSuccess(MessageData messageData) {
        DLog.debug("onJoinSuccess",messageData);
    }

    @Override
    public void onMessageEvent(MessageData messageData) {
        DLog.debug("onMessageEvent",messageData);
        postMessage(messageData);
        handleExtData(messageData);
    }

    private void handleExtData(MessageData messageData){
        // An empty data string, or a parse that returns null, sends nothing and leaves the count
        // as it was.
        if(!TextUtils.isEmpty(messageData.getData())){
            MessageDataExt messageDataExt  = MessageDataExt.fromJson(messageData.getData());
            if(messageDataExt!=null){
                Message message = Message.obtain();
                message.obj = messageDataExt;
                message.what = 1001;
                handler.sendMessage(message);
            }
        }
    }

    private void postMessage(MessageData messageData){
        // Message.obtain reuses a pooled Message instead of allocating a new one for each chat
        // line.
        Message message = Message.obtain();
        message.obj = messageData;
        message.what = 1000;
        handler.sendMessage(message);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            // a chat message to append to the list
            case 1000:
                MessageData messageData = (MessageData) msg.obj;
                adapter.addMessage(messageData);
                // Scrolls to the last item after each append. If the adapter filtered the message
                // out, this just scrolls to the current end again.
                viewHolder.recyclerView.scrollToPosition(adapter.getItemCount()-1);
                break;
            // extra room data carrying the online count
            case 1001:
                MessageDataExt messageDataExt = (MessageDataExt) msg.obj;
                viewHolder.countText.setText("在线："+messageDataExt.getCount());
                break;
            default:
                break;
        }
    }

    @Override
    public void onConnectionSuccess() {
        DLog.debug("onConnectionSuccess");
    }

    /**
     * Returns the layout itself, so the host can add it directly as the chat view.
     */
    public View getChatView() {
        return this;
    }

    /**
     * 初始化view所需的配置
     */
    public void setConfig(ChatViewConfiguration config) {

        this.config = config;
        // Fills the header straight from the config, which needs viewHolder, so bindViews must
        // already have run.
        viewHolder.nameText.setText(config.getName());
        viewHolder.infoText.setText(config.getInfo());
        // With an icon url, the default user drawable is the placeholder and the image is
        // circle-cropped. Without one, the same default drawable is loaded directly, also in a
        // circle.
        if (!TextUtils.isEmpty(this.config.getIconUrl())) {
            MessageImageLoader.loadUrl(viewHolder.iconImage, config.getIconUrl(), getResources().getDrawable(R.drawable.xml_user_default), true);
        } else {
            Drawable defaultDrawable = getResources().getDrawable(R.drawable.xml_user_default);
            MessageImageLoader.loadDrawable(viewHolder.iconImage, defaultDrawable, true);
        }
        // Status 0 shows the ended label; any other value shows the live label.
        viewHolder.statusText.setText(config.getStatus()==0?"直播结束": "正在直播");
        // The background loads last because initLayout reads the config stored just above.
        initLayout();
    }


    private class ViewHolder {
        ImageView bgImage;
        ImageView iconImage;
        TextView nameText;
        TextView infoText;
        TextView statusText;
        TextView countText;
        RecyclerView recyclerView;
        RelativeLayout inputLayout;

        ViewHolder(View itemView) {

            bgImage = itemView.findViewById(R.id.iv_bg);
            iconImage = itemView.findViewById(R.id.iv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            infoText = itemView.findViewById(R.id.tv_info);
            statusText = itemView.findViewById(R.id.tv_status);
            countText = itemView.findViewById(R.id.tv_count);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            inputLayout = itemView.findViewById(R.id.layout_input);
            StatefulLayout stateLayout = itemView.findViewById(R.id.layout_state);
        }
    }
}
