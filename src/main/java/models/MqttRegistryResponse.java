package models;

import java.util.List;

/**
 * The MQTT credentials the inbox server hands out: a token and the topics to subscribe to.
 */
public class MqttRegistryResponse {
    String token;
    List<String> subscribe;

    public String getToken() {
        return token;
    }

    public List<String> getSubscribe() {
        return subscribe;
    }
}
