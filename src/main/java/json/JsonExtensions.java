package json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public abstract class JsonExtensions {
    /**
     * A missing key or an explicit JSON null gives null; a value that is not a number throws.
     */
    public static final Long getLong(JsonObject jsonObject, String key) {
        JsonElement element = jsonObject.get(key);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.getAsLong();
    }
}
