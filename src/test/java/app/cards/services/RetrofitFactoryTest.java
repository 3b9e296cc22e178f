/*
 * Checks that RetrofitFactory gives each service its own Retrofit, aimed at its own ApiBaseUrl
 * host. The factory is built from one shared OkHttpClient, one Gson converter and a null third
 * argument. The tests read back each Retrofit's base URL, the timeouts on its call factory, and
 * its converter and call-adapter factories. Each test builds a new factory, so only the two fields
 * below are shared between tests.
 */
package app.cards.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daltavex.video_public.networks.apis.ApiBaseUrl;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetrofitFactoryTest {

    private final GsonConverterFactory gson = GsonConverterFactory.create();
    /**
     * This base client sets only a 12 s read limit, so the timeout test can tell that the factory
     * keeps the given client's settings while adding its own write and connect limits.
     */
    private final OkHttpClient base = new OkHttpClient.Builder().readTimeout(12, TimeUnit.SECONDS).build();

    @Test
    public void eachServiceGetsItsOwnHost() {
        RetrofitFactory factory = new RetrofitFactory(base, gson, null);

        assertEquals(ApiBaseUrl.CARD_API_ENDPOINT.getUrl(), factory.getCardRetrofit().baseUrl().toString());
        assertEquals(ApiBaseUrl.NOTIFICATION_API_ENDPOINT.getUrl(), factory.getNotificationRetrofit().baseUrl().toString());
        assertEquals(ApiBaseUrl.USER_API_ENDPOINT.getUrl(), factory.getUserRetrofit().baseUrl().toString());
        assertEquals(ApiBaseUrl.SEARCH_API_ENDPOINT.getUrl(), factory.getSearchRetrofit().baseUrl().toString());
    }

    @Test
    public void clientGetsWriteAndConnectLimitsAndKeepsItsReadLimit() {
        Retrofit card = new RetrofitFactory(base, gson, null).getCardRetrofit();
        // The cast only succeeds if the factory installs an OkHttpClient. The limits below are in
        // milliseconds: 30000 is a 30 s write limit, 20000 a 20 s connect limit and 12000 the 12 s
        // read limit carried over from base.
        OkHttpClient client = (OkHttpClient) card.callFactory();

        assertEquals(30000, client.writeTimeoutMillis());
        assertEquals(20000, client.connectTimeoutMillis());
        assertEquals(12000, client.readTimeoutMillis());
    }

    @Test
    public void answersParseWithTheGivenConverterAndRxCallsAreAdapted() {
        Retrofit user = new RetrofitFactory(base, gson, null).getUserRetrofit();

        // The very converter instance passed to the constructor has to be among the converter
        // factories, not just some Gson converter.
        assertTrue(user.converterFactories().contains(gson));
        assertTrue(user.callAdapterFactories().stream().anyMatch(f -> f instanceof RxJava3CallAdapterFactory));
    }
}
