package models;

import java.util.List;

/**
 * A conversation page from the inbox server: its messages and the offsets that bound them.
 */
public class ThreadData {
    String threadId;
    String minOffset;
    String maxOffset;
    List<MessageResponse> messages;

    public String getThreadId() {
        return threadId;
    }

    public String getMinOffset() {
        return minOffset;
    }

    public String getMaxOffset() {
        return maxOffset;
    }

    public List<MessageResponse> getMessages() {
        return messages;
    }
}
