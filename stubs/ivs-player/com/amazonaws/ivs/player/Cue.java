// Plain stand-in for the Amazon IVS player SDK (com.amazonaws.ivs.player): its player is native code
// built for Android devices and does not load on the JVM. A timed cue of the stream.
package com.amazonaws.ivs.player;

public abstract class Cue {
    public final long startTime;
    public final long endTime;

    public Cue(long startTime, long endTime) { this.startTime = startTime; this.endTime = endTime; }
}
