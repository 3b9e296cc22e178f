// Plain stand-in for the Amazon IVS player SDK (com.amazonaws.ivs.player): its player is native code
// built for Android devices and does not load on the JVM. The controls draw nothing here.
package com.amazonaws.ivs.player;

import android.content.Context;
import android.widget.LinearLayout;

public class PlayerControlView extends LinearLayout {

    public PlayerControlView(Context context) { super(context); }

    public void showControls(boolean show) { }
}
