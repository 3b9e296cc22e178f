// Stand-in for Android Upload Service 4.x (net.gotev:uploadservice 4.x, not served here): the
// server's answer to an upload.
package net.gotev.uploadservice.network;

import java.nio.charset.StandardCharsets;

public class ServerResponse {
    private final int code;
    private final byte[] body;

    public ServerResponse(int code, byte[] body) {
        this.code = code;
        this.body = body == null ? new byte[0] : body;
    }

    public int getCode() {
        return code;
    }

    public String getBodyString() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
