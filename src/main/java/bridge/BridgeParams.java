/*
 * Holds the params of one bridge message as Gson fills them: each field is read by reflection
 * under its annotated name, so the JSON key comes from the annotation, not from the Java field
 * name. The class has only getters, so nothing in it changes a field after Gson has filled it, and
 * each getter returns the stored reference as it is.
 */
package bridge;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * The params object of a message a card's web page sends through the JS bridge: what to open (a url
 * and how, an activity and its extras, a header id), what to track (an event and its values) and what
 * to share (text, images, the shown image's index). Each field is read under its snake_case or
 * camelCase name; an absent one is null.
 */
public class BridgeParams {
    /**
     * url, id and text have no alternate, so only these exact keys are read.
     */
    @SerializedName("url")
    private String url;

    /**
     * Wrapper Booleans keep three states: true, false, or null when the page left the key out;
     * unboxing one into a boolean without a null check throws.
     */
    @SerializedName(value = "show_close_button", alternate = {"showCloseButton"})
    private Boolean showCloseButton;

    @SerializedName(value = "prefer_chrome", alternate = {"preferChrome"})
    private Boolean preferChrome;

    @SerializedName(value = "open_outside", alternate = {"openOutside"})
    private Boolean openOutside;

    @SerializedName(value = "open_custom_tab", alternate = {"openCustomTab"})
    private Boolean openCustomTab;

    @SerializedName(value = "trusted_web_activity", alternate = {"trustedWebActivity"})
    private Boolean trustedWebActivity;

    @SerializedName(value = "event_name", alternate = {"eventName"})
    private String eventName;

    /**
     * Gson fills an Object-typed map with its own types: JSON numbers arrive as Double, so a sent
     * 5 reads back as 5.0, and nested objects arrive as maps.
     */
    @SerializedName(value = "event_values", alternate = {"eventValues"})
    private Map<String, Object> eventValues;

    @SerializedName(value = "activity_full_name", alternate = {"activityFullName"})
    private String activityFullName;

    /**
     * A String field, so the page has to send the extras as JSON text; Gson rejects a JSON object
     * in this place.
     */
    @SerializedName(value = "extras_json", alternate = {"extrasJson"})
    private String extrasJson;

    @SerializedName(value = "activity_open_transition", alternate = {"activityOpenTransition"})
    private String activityOpenTransition;

    @SerializedName(value = "intent_action", alternate = {"intentAction"})
    private String intentAction;

    @SerializedName("id")
    private String id;

    @SerializedName("text")
    private String text;

    @SerializedName(value = "image_data", alternate = {"imageData"})
    private String imageData;

    @SerializedName(value = "image_list_data", alternate = {"imageListData"})
    private List<String> imageListData;

    @SerializedName(value = "share_images", alternate = {"shareImages"})
    private List<String> shareImages;

    /**
     * Integer rather than int, so a missing index stays null instead of reading as 0.
     */
    @SerializedName(value = "current_index", alternate = {"currentIndex"})
    private Integer currentIndex;

    @SerializedName(value = "txt_only_this_card", alternate = {"txtOnlyThisCard"})
    private String txtOnlyThisCard;

    @SerializedName(value = "txt_entire_magazine", alternate = {"txtEntireMagazine"})
    private String txtEntireMagazine;

    /**
     * When serializing, Gson writes each field under its first name, the snake_case one, and never
     * under an alternate.
     */
    public String getUrl() {
        return url;
    }

    public Boolean getShowCloseButton() {
        return showCloseButton;
    }

    public Boolean getPreferChrome() {
        return preferChrome;
    }

    public Boolean getOpenOutside() {
        return openOutside;
    }

    public Boolean getOpenCustomTab() {
        return openCustomTab;
    }

    public Boolean getTrustedWebActivity() {
        return trustedWebActivity;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, Object> getEventValues() {
        return eventValues;
    }

    public String getActivityFullName() {
        return activityFullName;
    }

    public String getExtrasJson() {
        return extrasJson;
    }

    public String getActivityOpenTransition() {
        return activityOpenTransition;
    }

    public String getIntentAction() {
        return intentAction;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getImageData() {
        return imageData;
    }

    /**
     * The lists and the map are handed out as stored, so a caller that changes one changes the
     * list or map this object holds.
     */
    public List<String> getImageListData() {
        return imageListData;
    }

    public List<String> getShareImages() {
        return shareImages;
    }

    public Integer getCurrentIndex() {
        return currentIndex;
    }

    public String getTxtOnlyThisCard() {
        return txtOnlyThisCard;
    }

    public String getTxtEntireMagazine() {
        return txtEntireMagazine;
    }
}
