/*
 * Turns each non-null Consent into a UserUpdateEvent carrying its scope and values and hands it to
 * f0_2.a().b; a null Consent is logged and dropped.
 */
package analytics.internal;

import consent.Consent;

public final class ConsentFrameObserver implements Observer<Consent> {

    @Override
    public final void accept(Consent consent) {

        if (consent == null) {
            Logger.verbose("ConsentFrame", "Consent is null, do not send the frame.");
            return;
        }

        ConsentPayload payload = new ConsentPayload(consent.getScope(), consent.getValues());
        UserUpdateEvent e = new UserUpdateEvent(payload);
        com.flurry.sdk.f0_2.a().b(e);
    }

}
