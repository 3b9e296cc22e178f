/*
 * Lists the publishing states a post can have, each with the string it is parsed from.
 */
package com.daltavex.video_public.models;

import androidx.annotation.NonNull;

public enum State {
    PUBLISH("PUBLISH"),
    ADMIN_PUBLISH("ADMIN_PUBLISH"),
    AUTO_PUBLISH("AUTO_PUBLISH"),
    UNPUBLISHED("UNPUBLISHED"),
    DELETED("DELETED"),
    ADMIN_DELETED("ADMIN_DELETED");

    private final String string;

    State(String string) {
        this.string = string;
    }

    /**
     * Matches ignoring case, so "admin_deleted" gives ADMIN_DELETED; null or unknown text falls
     * back to PUBLISH.
     */
    @NonNull
    public static State fromString(String value) {
        State state = State.PUBLISH;
        for (State _state : State.values()) {
            if (_state.getString().equalsIgnoreCase(value)) {
                state = _state;
                break;
            }
        }

        return state;
    }

    public String getString() {
        return this.string;
    }
}
