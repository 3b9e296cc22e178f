package magazine;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * A magazine card as the featured-card endpoint returns it: its id, its type and its data, which
 * the card view reads back as a string.
 */
public class Card2 {

    @SerializedName("id")
    String id;

    @SerializedName("type")
    String type;

    @SerializedName("data")
    JsonElement data;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /** The data as text: a string value as it is, an object or array as its JSON. */
    public String getDataStr() {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }
}
