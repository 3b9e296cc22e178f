// Plain stand-in for the Amazon IVS player SDK (com.amazonaws.ivs.player): its player is native code
// built for Android devices and does not load on the JVM. A stream quality (this player reports none).
package com.amazonaws.ivs.player;

public final class Quality {
    private Quality() { }
}
