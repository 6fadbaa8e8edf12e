package com.galvivo.plugin.chat;

/**
 * Callbacks for the lifecycle of chat messages and connection events.
 */
public interface IMessageObserver {

    void onMessageReceived(MessageData message);

    void onMessageFailed(MessageData message, MessageException exception);

    void onError(MessageException error);

    void onMessageSent(MessageData message);

    void onMessageAcked(MessageData message);

    void onMessageRead(MessageData message);

    void onReconnect();

}
