/*
 * Receives AdPackage results with a success flag, two other booleans and a duration string.
 */
package app.cards.callbacks;

import com.daltavex.video_public.models.AdPackage;

import java.util.List;

public interface AdPackageCallback {
    void onAdPackagesLoaded(boolean success, boolean flag, List<AdPackage> packages, String duration, boolean callback);
}
