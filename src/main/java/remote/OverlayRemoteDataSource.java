package remote;

import com.daltavex.video_public.networks.apis.VideoShortsApis;

/**
 * The server side of the overlay data: the user service it is read through.
 */
public class OverlayRemoteDataSource {
    private final VideoShortsApis.UserService userService;

    public OverlayRemoteDataSource(VideoShortsApis.UserService userService) {
        this.userService = userService;
    }
}
