package datadog;

import com.google.gson.Gson;

/**
 * The Datadog section of the server config. It is kept in the settings as JSON text; with nothing
 * stored the settings hand out the default, an empty section.
 */
public class DatadogConfig {

    private static final Gson GSON = new Gson();

    public static String defaultDdConfig() {
        return toJson(new DatadogConfig());
    }

    /** A null section gives null, which clears the stored text. */
    public static String toJson(DatadogConfig config) {
        return config == null ? null : GSON.toJson(config);
    }
}
