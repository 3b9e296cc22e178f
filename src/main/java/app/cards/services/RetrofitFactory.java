/*
 * Builds four Retrofit instances at construction, one for each ApiBaseUrl endpoint: card,
 * notification, user and search. All four share the given converter factory and the RxJava3 call
 * adapter, so service interfaces can return Rx types. Each instance gets its own OkHttpClient
 * derived through newBuilder, which leaves the caller's client unchanged. The getters only return
 * these prebuilt instances.
 */
package app.cards.services;

import com.daltavex.video_public.networks.apis.ApiBaseUrl;

import java.util.concurrent.TimeUnit;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class RetrofitFactory {

    private Retrofit cardRetrofit, notificationRetrofit, userRetrofit, searchRetrofit;

    public RetrofitFactory(OkHttpClient okHttpClient, GsonConverterFactory callFactory, Cache cache) {
        cardRetrofit = createRetrofit(okHttpClient, callFactory, ApiBaseUrl.CARD_API_ENDPOINT.getUrl(), cache);
        notificationRetrofit = createRetrofit(okHttpClient, callFactory, ApiBaseUrl.NOTIFICATION_API_ENDPOINT.getUrl(), cache);
        userRetrofit = createRetrofit(okHttpClient, callFactory, ApiBaseUrl.USER_API_ENDPOINT.getUrl(), cache);
        searchRetrofit = createRetrofit(okHttpClient, callFactory, ApiBaseUrl.SEARCH_API_ENDPOINT.getUrl(), cache);
    }

    private Retrofit createRetrofit(OkHttpClient okHttpClient, Converter.Factory callFactory, String baseUrl, Cache cache) {
        // A null cache keeps whatever cache the given client already has. A non-null cache is set
        // on a derived client, which replaces only the local reference and not the caller's
        // client.
        if(cache != null) {
            OkHttpClient.Builder builder = okHttpClient.newBuilder();
            builder.cache(cache);
            okHttpClient = builder.build();
        }

        // Sets a 30 s write timeout and a 20 s connect timeout on a further derived client; every
        // other setting, such as the read timeout, stays as the base client has it.
        OkHttpClient cardOkHttpClient = okHttpClient.newBuilder().writeTimeout(30000, TimeUnit.MILLISECONDS).connectTimeout(20000, TimeUnit.MILLISECONDS).build();
        return new Retrofit.Builder().addConverterFactory(callFactory).addCallAdapterFactory(RxJava3CallAdapterFactory.create()).baseUrl(baseUrl).client(cardOkHttpClient).build();
    }


    public Retrofit getCardRetrofit() {
        return cardRetrofit;
    }

    public Retrofit getNotificationRetrofit() {
        return notificationRetrofit;
    }

    public Retrofit getSearchRetrofit() {
        return searchRetrofit;
    }

    public Retrofit getUserRetrofit() {
        return userRetrofit;
    }
}
