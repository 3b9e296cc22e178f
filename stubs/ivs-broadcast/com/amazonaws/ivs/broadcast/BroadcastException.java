// Plain stand-in for the Amazon IVS broadcast SDK (com.amazonaws.ivs.broadcast), a device SDK that
// Maven Central does not serve: an error the broadcast session reports.
package com.amazonaws.ivs.broadcast;

public class BroadcastException extends Exception {

    private final ErrorType error;
    private final int code;
    private final String source;
    private final int uid;
    private final boolean fatal;

    public BroadcastException(ErrorType error, int code, String message, String source, int uid, boolean fatal) {
        super(message);
        this.error = error;
        this.code = code;
        this.source = source;
        this.uid = uid;
        this.fatal = fatal;
    }

    public ErrorType getError() {
        return error;
    }

    public int getCode() {
        return code;
    }

    public String getSource() {
        return source;
    }

    public int getUid() {
        return uid;
    }

    public boolean isFatal() {
        return fatal;
    }
}
