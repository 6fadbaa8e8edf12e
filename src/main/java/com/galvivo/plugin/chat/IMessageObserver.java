/*
 * Receives chat message events: received, sent, failed, acked, read, join results, connection and
 * reconnect. The default methods are empty, so implementers only need to override the events they
 * use.
 */
package com.galvivo.plugin.chat;

public interface IMessageObserver {

    void onMessageReceived(MessageData message);

    default void onMessageFailed(MessageData message, MessageException exception) {}

    void onError(MessageException error);

    void onMessageSent(MessageData message);

    default void onMessageAcked(MessageData message) {}

    default void onMessageRead(MessageData message) {}

    default void onReconnect() {}

    void onJoinFailed(MessageData message, MessageException exception);

    void onJoinSuccess(MessageData message);

    void onMessageEvent(MessageData message);

    void onConnectionSuccess();

}
