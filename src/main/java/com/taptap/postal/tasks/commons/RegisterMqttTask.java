/*
 * Asks the server for MQTT credentials and builds a registration from the returned token and the
 * first subscribe topic. It saves that registration through the preference manager and returns it.
 * A non-success HTTP status becomes an exception, so nothing is saved in that case.
 */
package com.taptap.postal.tasks.commons;

import com.taptap.postal.PostalSdk;
import com.taptap.postal.helpers.Logger;
import com.taptap.postal.network.InboxApi;
import com.taptap.postal.tasks.api.Task;

import retrofit2.Response;
import models.MqttRegistryResponse;

public class RegisterMqttTask implements Task<Void, RegisterMqttTask.MqttRegistration> {
    private static final String TAG = "j";

    /**
     * Immutable token and topic pair. It is returned to the caller and also passed to
     * saveMqttData.
     */
    public static class MqttRegistration {
        String token;
        String topic;

        public MqttRegistration(String token, String topic) {
            this.token = token;
            this.topic = topic;
        }

        public String getToken() {
            return token;
        }

        public String getTopic() {
            return topic;
        }
    }

    @Override
    public void onFail( Exception e) {
        Logger.d(TAG, "Task failed : " + e.getMessage(), e);
    }

    @Override
    public MqttRegistration execute(Void v) throws Exception {
        InboxApi api = PostalSdk.getINSTANCE().getAppComponent().getInboxAPI();
        Response<MqttRegistryResponse> response = api.registerOnMQTT().execute();
        if (!response.isSuccessful()) {
            throw new Exception("MQTT Registration failed!");
        }
        MqttRegistryResponse mqttRegistryResponse = response.body();
        // Only the first entry of the subscribe list is kept; any other topics are ignored.
        MqttRegistration mqttRegistration = new MqttRegistration(mqttRegistryResponse.getToken(), mqttRegistryResponse.getSubscribe().get(0));
        PostalSdk.getINSTANCE().getAppComponent().getPreferenceManager().saveMqttData(mqttRegistration);
        Logger.d(TAG, "Got the token and topic " + mqttRegistration.topic);
        return mqttRegistration;
    }


}
