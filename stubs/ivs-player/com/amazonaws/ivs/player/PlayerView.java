// Plain stand-in for the Amazon IVS player SDK (com.amazonaws.ivs.player): its player is native code
// built for Android devices and does not load on the JVM. The view holds the stand-in player
// and a control view that draws nothing.
package com.amazonaws.ivs.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlayerView extends FrameLayout {
    private final Player player = new StandInPlayer();
    private final PlayerControlView controls;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controls = new PlayerControlView(context);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Player getPlayer() { return player; }

    public PlayerControlView getControls() { return controls; }
}
