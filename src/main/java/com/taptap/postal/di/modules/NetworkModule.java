/*
 * Holds the construction recipes for the HTTP stack, each consuming the one before. A new
 * interceptor feeds an OkHttpClient that runs it on every request; Retrofit is built over that
 * client with Gson conversion; and an InboxApi proxy is created from that Retrofit.
 */
package com.taptap.postal.di.modules;

import com.taptap.postal.network.InboxApi;

import java.util.concurrent.TimeUnit;

import interceptor.GlobalRequestInterceptor;

import okhttp3.OkHttpClient;

public class NetworkModule {

    GlobalRequestInterceptor provideGlobalRequestInterceptor() {
        return new GlobalRequestInterceptor();
    }

    OkHttpClient provideOkHttpClient(GlobalRequestInterceptor globalRequestInterceptor) {

        return new OkHttpClient.Builder()
            .connectTimeout(20000, TimeUnit.MILLISECONDS)
            .readTimeout(30000, TimeUnit.MILLISECONDS)
            .addInterceptor(globalRequestInterceptor)
            .build();
    }

    public retrofit2.Retrofit provideRetrofit(OkHttpClient client) {

        return new retrofit2.Retrofit.Builder()
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .baseUrl(System.getProperty("postal.base_url", "https://chat-server.example/"))
            .client(client)
            .build();
    }


    public InboxApi provideInboxApi(retrofit2.Retrofit retrofit) {
        return retrofit.create(InboxApi.class);
    }

}
