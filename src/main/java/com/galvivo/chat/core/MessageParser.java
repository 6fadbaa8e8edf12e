/*
 * Builds outgoing text messages and their sender record, taking the room from the MessageHandler
 * singleton and the user from the user provider registered with ComponentManager. MessageHandler
 * also calls createUserData to fill the hello it sends when joining.
 */
package com.galvivo.chat.core;

import com.galvivo.chat.model.UserData;
import com.galvivo.exception.BaseException;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.chat.MessageData;
import com.galvivo.plugin.provider.IUserProvider;
import com.galvivo.utils.utils.GsonHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds the messages this client sends, with the signed-in user (the user provider's JSON read
 * as UserData) as their sender.
 */
public class MessageParser {
    private static final AtomicInteger callIds = new AtomicInteger();

    /**
     * A text message (type 1) for the room; -1 stands for the room this client has joined. Fails
     * when that is not the joined room or when nobody is signed in.
     */
    public MessageData createMessage(int roomId, String content) throws BaseException {
        int joined = MessageHandler.getInstance().getRoomId();
        // roomId counts as entered from the moment joinRoom records it, before the server answers;
        // with room 5 entered, -1 and 5 pass and 6 fails.
        if (joined == -1 || (roomId != -1 && roomId != joined)) {
            throw new BaseException("房间Id出错！");
        }
        MessageData.UDataBean user = createUserData();
        if (user == null) {
            throw new BaseException("登录后再操作吧");
        }
        MessageData message = new MessageData();
        message.setType(1);
        message.setMsg(content);
        // The counter is process-wide and atomic, so messages built on different threads get
        // different call ids, counting up from 1.
        message.setCallId(callIds.incrementAndGet());
        message.setUserData(user);
        return message;
    }

    /** The signed-in user as a message sender, or null when nobody is signed in. */
    static MessageData.UDataBean createUserData() {
        IUserProvider provider = ComponentManager.getInstance().getProvider(IUserProvider.class);
        if (provider == null || !provider.isLogin()) {
            return null;
        }
        UserData userData = GsonHelper.getInstance().fromJson(provider.getUserInfo(), UserData.class);
        if (userData == null || userData.getUser() == null) {
            return null;
        }
        MessageData.UDataBean bean = new MessageData.UDataBean();
        bean.setUserId(userData.getUser().getId());
        bean.setUserName(userData.getUser().getNickname());
        // The avatar is set only when the user detail is present; id and nickname both come from
        // the user part.
        if (userData.getUserDetail() != null) {
            bean.setUserIcon(userData.getUserDetail().getAvatar());
        }
        return bean;
    }
}
