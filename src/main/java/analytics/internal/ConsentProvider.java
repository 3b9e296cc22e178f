/*
 * Keeps the most recent Consent in a public field and hands each new one to the inherited o().
 */
package analytics.internal;

import androidx.annotation.NonNull;

import com.flurry.sdk.r1_2;

import consent.Consent;

public final class ConsentProvider extends r1_2<Consent> {
    public Consent currentConsent = null;

    public ConsentProvider() {
        super("ConsentProvider");
    }

    public final void setConsent(@NonNull Consent consent) {
        currentConsent = consent;
        o(consent);
    }

}
