/*
 * Holds the three popup values fixed when it is built; each getter returns the stored reference,
 * and no value is checked, so any of them may be null.
 */
package v4;

import com.daltavex.video_public.ivs.broadcast.models.ui.PopupType;

/**
 * The popup the broadcast screens show: its title, message and kind.
 */
public class MainViewModel {

    private final String title;
    private final String message;
    private final PopupType type;

    public MainViewModel(String title, String message, PopupType type) {
        this.title = title;
        this.message = message;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public PopupType getType() {
        return type;
    }
}
