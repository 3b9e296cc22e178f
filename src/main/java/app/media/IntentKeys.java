package app.media;

/**
 * Keys of the extras and arguments that the camera, gallery and picture-preview screens hand to
 * each other, and the values some of them carry.
 */
public class IntentKeys {

    public static final String idKey = "id";
    public static final String filePath = "file_path";
    public static final String galleryImagePath = "gallery_image_path";

    /** The kind of media asked for, one of photoType, videoType and gifType. */
    public static final String outputType = "output_type";
    public static final String photoType = "photo";
    public static final String videoType = "video";
    public static final String gifType = "gif";

    public static final String outputWidth = "output_width";
    public static final String outputHeight = "output_height";
    public static final String cameraHeight = "camera_height";
    public static final String cameraHeightAlt = "camera_height_alt";

    /** Which of the camera and gallery pages to show: fragmentsTypeCamera, fragmentsTypeGallery or fragmentsTypeBoth. */
    public static final String fragmentsTypeParam = "fragments_type";
    public static final String fragmentsTypeCamera = "camera";
    public static final String fragmentsTypeGallery = "gallery";
    public static final String fragmentsTypeBoth = "both";

    public static final String delay = "delay";
    public static final String recordDuration = "record_duration";
    public static final String minVideoDuration = "min_video_duration";
}
