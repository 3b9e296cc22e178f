package viewmodel;

import androidx.lifecycle.ViewModel;

import com.daltavex.video_public.data.OverlayDataRepository;

/**
 * The video screen's view model: it holds the overlay repository the graph injects.
 */
public class VideoViewModel extends ViewModel {
    OverlayDataRepository overlayRepository;
}
