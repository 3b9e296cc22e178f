/*
 * Lists the stages of a payment, each tied to its name as a string for parsing.
 */
package com.daltavex.video_public.models;

import androidx.annotation.NonNull;

public enum PaymentState {
    DEFAULT("DEFAULT"),
    REQUESTING("REQUESTING"),
    RECEIVING("RECEIVING"),
    SUCCESS("SUCCESS"),
    FAILED("FAILED");

    private final String string;

    PaymentState(String string) {
        this.string = string;
    }

    /**
     * Scans the values in order and matches case-insensitively, so "success" gives SUCCESS; null
     * or unknown text falls back to DEFAULT, which keeps the result non-null.
     */
    @NonNull
    public static PaymentState fromString(String string) {
        PaymentState paymentState = DEFAULT;
        for (PaymentState state : PaymentState.values()) {
            if (state.getString().equalsIgnoreCase(string)) {
                paymentState = state;
                break;
            }
        }
        return paymentState;
    }

    public String getString() {
        return string;
    }
}
