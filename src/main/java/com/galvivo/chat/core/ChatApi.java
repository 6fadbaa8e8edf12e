/*
 * Declares the chat server's HTTP calls as Retrofit methods, each answering with a BaseResult that
 * MessageHandler blocks on for the first item and unwraps with its check step. Every room call
 * passes the room id and this client's session id as query parameters, and join and send also
 * carry a MessageData body.
 */
package com.galvivo.chat.core;

import com.galvivo.net.BaseResult;
import com.galvivo.plugin.chat.ChatConfiguration;
import com.galvivo.plugin.chat.MessageData;

import java.util.List;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The chat server's calls. A client is known by its session id: join and leave a room, send to
 * it, and fetch the room's records after a record id (the client's own are left out).
 */
public interface ChatApi {

    @GET("api/chat/config")
    Flowable<BaseResult<ChatConfiguration>> config();

    @POST("api/chat/join")
    Flowable<BaseResult<MessageData>> join(@Query("roomId") int roomId, @Query("sessionId") String sessionId, @Body MessageData hello);

    @POST("api/chat/leave")
    Flowable<BaseResult<Integer>> leave(@Query("roomId") int roomId, @Query("sessionId") String sessionId);

    @POST("api/chat/send")
    Flowable<BaseResult<MessageData>> send(@Query("roomId") int roomId, @Query("sessionId") String sessionId, @Body MessageData message);

    /**
     * after is the highest record id already delivered; MessageHandler starts it at 0 on each
     * join.
     */
    @GET("api/chat/messages")
    Flowable<BaseResult<List<MessageData>>> messages(@Query("roomId") int roomId, @Query("sessionId") String sessionId, @Query("after") int after);
}
