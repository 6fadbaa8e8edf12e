/*
 * Runs the chat session on a single-thread scheduled executor made for each room, so the join
 * call, the fetch every second, sends and the closing leave call run one after another in the
 * order they were queued. The volatile roomId and joined fields tell that worker thread whether
 * its results still belong to the current room. Observers are shared by all rooms, and their
 * copy-on-write list can be walked on the worker while callers change it.
 */
package com.galvivo.chat.core;

import com.galvivo.net.BaseResult;
import com.galvivo.plugin.chat.IMessageObserver;
import com.galvivo.plugin.chat.MessageData;
import com.galvivo.plugin.chat.MessageException;
import com.galvivo.utils.debug.DLog;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * This client's link to the chat server: it joins one room at a time, sends messages to it and
 * fetches the room's new records every second, handing everything to the room's observers on
 * its own thread. Text messages (type 1) arrive as received or sent; system (0) and tip (4)
 * lines arrive as events.
 */
public class MessageHandler {
    private static final long POLL_MILLIS = 1000;
    private static MessageHandler instance;

    private final List<IMessageObserver> observers = new CopyOnWriteArrayList<>();
    private final String sessionId = UUID.randomUUID().toString();
    private ScheduledExecutorService executor;
    private volatile int roomId = -1;
    private volatile boolean joined;
    /**
     * Highest record id delivered in the current room; joinRoom resets it to 0 before the new
     * executor starts, and after that only poll reads and raises it.
     */
    private int lastRecordId;

    public static synchronized MessageHandler getInstance() {
        if (instance == null) {
            instance = new MessageHandler();
        }
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** The room this client is in, or -1. */
    public int getRoomId() {
        return roomId;
    }

    /** Joins the room (leaving the one before) and adds the observer to it. */
    public synchronized void joinRoom(final int room, IMessageObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
        // A second observer for the room already entered is only added: joinRoom(5, a) then
        // joinRoom(5, b) keeps one session with both listening.
        if (room == roomId) {
            return;
        }
        // Any other room first leaves the old one; the join is queued before the fetch, so the
        // first fetch runs only after the join has answered.
        stop();
        roomId = room;
        lastRecordId = 0;
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.execute(() -> join(room));
        executor.scheduleWithFixedDelay(this::poll, 0, POLL_MILLIS, TimeUnit.MILLISECONDS);
    }

    /** Removes the observer; with none left the client leaves the room. */
    public synchronized void leaveRoom(IMessageObserver observer) {
        observers.remove(observer);
        if (observers.isEmpty()) {
            stop();
        }
    }

    private void stop() {
        if (executor == null) {
            return;
        }
        // Both are cleared before the leave call is queued, so any fetch still queued returns
        // early and a join still blocking drops its answer.
        final int room = roomId;
        final boolean wasJoined = joined;
        joined = false;
        roomId = -1;
        executor.execute(() -> {
            if (wasJoined) {
                try {
                    ChatApiService.getApi().leave(room, sessionId).blockingFirst();
                } catch (Throwable e) {
                    DLog.debug("leave failed", e);
                }
            }
        });
        // The periodic fetch is cancelled; the leave call above still runs.
        executor.shutdown();
        executor = null;
    }

    /** Sends the message to the joined room; the observers hear it as sent (state 1) or failed. */
    public synchronized void sendMessage(final MessageData message) {
        final int room = roomId;
        // Fails at once when no room is entered; while a join is pending, the send is queued
        // behind it on the same thread.
        if (executor == null || room == -1) {
            failed(message, "未进入房间");
            return;
        }
        executor.execute(() -> {
            try {
                MessageData sent = check(ChatApiService.getApi().send(room, sessionId, message).blockingFirst());
                // A reply whose call data carries a code other than 200 counts as a failed send,
                // even though check accepted the result.
                if (sent.getCallData() != null && sent.getCallData().getCode() != 200) {
                    throw new MessageException("发送失败：" + sent.getCallData().getCode());
                }
                sent.setState(1);
                for (IMessageObserver observer : observers) {
                    observer.onMessageSent(sent);
                }
            } catch (Throwable e) {
                failed(message, "发送失败：" + e.getMessage());
            }
        });
    }

    private void failed(MessageData message, String reason) {
        MessageException exception = new MessageException(reason);
        for (IMessageObserver observer : observers) {
            observer.onMessageFailed(message, exception);
        }
    }

    private void join(int room) {
        MessageData hello = new MessageData();
        hello.setUserData(MessageParser.createUserData());
        try {
            MessageData line = check(ChatApiService.getApi().join(room, sessionId, hello).blockingFirst());
            // The room may have been left or changed while the call blocked; the answer is then
            // dropped and no observer hears of it.
            if (room != roomId) {
                return;
            }
            joined = true;
            for (IMessageObserver observer : observers) {
                observer.onConnectionSuccess();
                observer.onJoinSuccess(line);
                observer.onMessageEvent(line);
            }
        } catch (Throwable e) {
            synchronized (this) {
                // roomId is cleared only if no other room was entered meanwhile; at -1, a later
                // joinRoom for this same room starts over instead of returning early.
                if (room == roomId) {
                    roomId = -1;
                }
            }
            MessageException exception = new MessageException("进入房间失败：" + e.getMessage());
            for (IMessageObserver observer : observers) {
                observer.onJoinFailed(null, exception);
            }
        }
    }

    private void poll() {
        if (!joined) {
            return;
        }
        try {
            List<MessageData> records = check(ChatApiService.getApi().messages(roomId, sessionId, lastRecordId).blockingFirst());
            for (MessageData record : records) {
                // Records may arrive in any order, so the cursor takes the maximum: ids 5, 7, 6
                // leave it at 7, and the next fetch asks for records after 7.
                lastRecordId = Math.max(lastRecordId, record.getRecordId());
                for (IMessageObserver observer : observers) {
                    if (record.getType() == 1) {
                        observer.onMessageReceived(record);
                    } else {
                        observer.onMessageEvent(record);
                    }
                }
            }
        } catch (Throwable e) {
            for (IMessageObserver observer : observers) {
                observer.onError(new MessageException(String.valueOf(e.getMessage())));
            }
        }
    }

    private static <T> T check(BaseResult<T> result) throws MessageException {
        // Accepts only code 200 with data present; code 500 with the message busy becomes the
        // exception text 500 busy.
        if (result.getCode() != 200 || result.getData() == null) {
            throw new MessageException(result.getCode() + " " + result.getMessage());
        }
        return result.getData();
    }
}
