package viewmodel;

import com.daltavex.video_public.data.OverlayDataRepository;

/**
 * Dagger's members injector for VideoViewModel: writes its overlay repository.
 */
public final class VideoViewModel_MembersInjector {

    private VideoViewModel_MembersInjector() {
    }

    public static void injectOverlayRepository(VideoViewModel instance, OverlayDataRepository overlayRepository) {
        instance.overlayRepository = overlayRepository;
    }
}
