// Stand-in for the Truecaller SDK (com.truecaller.android.sdk, not served here): only the members the
// app calls. No Truecaller app is on this device, so the SDK is never usable and a profile request
// fails.
package com.truecaller.android.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

public class TruecallerSdkScope {
    final ITrueCallback callback;

    private TruecallerSdkScope(ITrueCallback callback) {
        this.callback = callback;
    }

    public static class Builder {
        private final ITrueCallback callback;

        public Builder(@NonNull Context context, @NonNull ITrueCallback callback) {
            this.callback = callback;
        }

        public Builder consentMode(int consentMode) {
            return this;
        }

        public Builder consentTitleOption(int consentTitleOption) {
            return this;
        }

        public Builder footerType(int footerType) {
            return this;
        }

        public TruecallerSdkScope build() {
            return new TruecallerSdkScope(callback);
        }
    }
}
