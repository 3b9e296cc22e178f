package com.daltavex.analytics;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The analytics server's REST API: one call takes a batch of events.
 */
public interface AnalyticsApi {

    @POST("v1/batch")
    Call<ResponseBody> upload(@Header("Authorization") String authorization, @Body Map<String, Object> batch);
}
