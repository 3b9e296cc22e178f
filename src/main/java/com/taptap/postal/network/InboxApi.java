/*
 * Retrofit declaration of the inbox server's endpoints: sending a message, MQTT registration,
 * inbox and thread paging, finding the thread with a friend, and blocking a thread. Every method
 * returns a Call that the caller runs, which the tasks do synchronously with execute().
 */
package com.taptap.postal.network;

import java.util.List;

import models.MessageResponse;
import models.MqttRegistryResponse;
import models.PostMessageRequest;
import models.ThreadData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The inbox server's REST API.
 */
public interface InboxApi {

    @POST("v1/messages")
    Call<MessageResponse> postMessageToUser(@Body PostMessageRequest request);

    @POST("v1/mqtt/register")
    Call<MqttRegistryResponse> registerOnMQTT();

    /**
     * Conversations newer than maxOffset, or older than minOffset; with neither, the newest page.
     */
    @GET("v1/inbox")
    Call<List<ThreadData>> getInbox(@Query("minOffset") String minOffset, @Query("maxOffset") String maxOffset);

    /**
     * Like getInbox, one of the two offsets is passed and the other left null, and Retrofit omits
     * a null query parameter from the URL.
     */
    @GET("v1/threads/{threadId}")
    Call<ThreadData> getThread(@Path("threadId") String threadId, @Query("minOffset") String minOffset, @Query("maxOffset") String maxOffset);

    @GET("v1/threads/friend/{friendId}")
    Call<ThreadData> getThreadWithFriend(@Path("friendId") String friendId);

    @POST("v1/threads/{threadId}/block")
    Call<Void> blockThread(@Path("threadId") String threadId);
}
