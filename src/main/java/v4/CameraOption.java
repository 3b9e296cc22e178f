package v4;

/**
 * One camera choice of the broadcast setup: which camera, at which resolution, of which kind.
 */
public class CameraOption {

    private final String camera;
    private final String resolution;
    private final String optionType;

    public CameraOption(String camera, String resolution, String optionType) {
        this.camera = camera;
        this.resolution = resolution;
        this.optionType = optionType;
    }

    public String getCamera() {
        return camera;
    }

    public String getResolution() {
        return resolution;
    }

    public String getOptionType() {
        return optionType;
    }
}
