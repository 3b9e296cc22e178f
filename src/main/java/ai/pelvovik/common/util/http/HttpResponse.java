/*
 * Holds one HTTP answer exactly as passed in, without copying the headers map or body array.
 * getStringResponse decodes the body as UTF-8 whatever charset the headers name, giving null when
 * there is no body, and getJSONObjectResponse parses that text, throwing JSONException when it is
 * not a JSON object.
 */
package ai.pelvovik.common.util.http;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** One HTTP answer: status code, message, headers and body. */
public class HttpResponse {
    private final int code;
    private final String msg;
    private final Map<String, List<String>> headers;
    private final byte[] response;

    public HttpResponse(int code, String msg, Map<String, List<String>> headers, byte[] response) {
        this.code = code;
        this.msg = msg;
        this.headers = headers;
        this.response = response;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public byte[] getResponse() {
        return response;
    }

    public String getStringResponse() {
        return response == null ? null : new String(response, StandardCharsets.UTF_8);
    }

    public JSONObject getJSONObjectResponse() throws JSONException {
        return new JSONObject(getStringResponse());
    }
}
