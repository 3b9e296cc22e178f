/*
 * Wraps each non-null ReportingData in a ReportingPayload and then a ReportingFrame, and passes
 * the frame to f0_2.a().b; null input is dropped and logged only in debug mode.
 */
package analytics.internal;

import android.util.Log;

public final class ReportingFrameObserver implements Observer<ReportingData> {

    @Override
    public final void accept(ReportingData adData) {
        if (adData == null) {
            Logger.logIfDebugMode(Log.VERBOSE, "ReportingFrame", "Reporting data is null, do not send the frame.");
            return;
        }
        ReportingPayload payload = new ReportingPayload(adData);
        ReportingFrame event = new ReportingFrame(payload);
        com.flurry.sdk.f0_2.a().b(event);
    }

}
