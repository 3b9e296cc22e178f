package v4;

import com.amazonaws.ivs.broadcast.BroadcastSession;

/**
 * What the broadcast screens show of the session: its state with the status text and colour, a
 * message that may be shown, the label and value of the connected pill, and whether it is active.
 */
public class BroadcastSessionState {

    private final BroadcastSession.State state;
    private final String statusText;
    private final int statusColor;
    private final String message;
    private final boolean messageVisible;
    private final String connectedLabel;
    private final int value;
    private final boolean active;

    public BroadcastSessionState(BroadcastSession.State state, String statusText, int statusColor, String message,
                                 boolean messageVisible, String connectedLabel, int value, boolean active) {
        this.state = state;
        this.statusText = statusText;
        this.statusColor = statusColor;
        this.message = message;
        this.messageVisible = messageVisible;
        this.connectedLabel = connectedLabel;
        this.value = value;
        this.active = active;
    }

    public BroadcastSession.State getState() {
        return state;
    }

    public String getStatusText() {
        return statusText;
    }

    public int getStatusColor() {
        return statusColor;
    }

    public String getMessage() {
        return message;
    }

    public boolean isMessageVisible() {
        return messageVisible;
    }

    public String getConnectedLabel() {
        return connectedLabel;
    }

    public int getValue() {
        return value;
    }

    public boolean isActive() {
        return active;
    }
}
