// Plain stand-in for the Amazon IVS broadcast SDK (com.amazonaws.ivs.broadcast), a device SDK that
// Maven Central does not serve: the kinds of broadcast errors.
package com.amazonaws.ivs.broadcast;

public enum ErrorType {
    ERROR_UNKNOWN,
    ERROR_NETWORK,
    ERROR_DEVICE_DISCONNECTED,
    ERROR_INVALID_STATE
}
