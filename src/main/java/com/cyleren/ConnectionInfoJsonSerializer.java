/*
 * Serializes a DeleteStatement record to a JSONObject and back, writing the base job-result fields
 * through BaseJobResultSerializer and adding a CONNECTION_INFO_ITEMS array. Writing asks each item
 * for its own toJson, while reading hands each item to the injected ConnectionInfoItemJsonMapper.
 * The Object-typed overrides rethrow JSONException unchecked; toJsonObject declares it instead.
 */
package com.cyleren;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConnectionInfoJsonSerializer extends BaseJobResultSerializer {
    public final ConnectionInfoItemJsonMapper connectionInfoSource;

    public ConnectionInfoJsonSerializer(ConnectionInfoItemJsonMapper connectionInfoSource) {
        this.connectionInfoSource = connectionInfoSource;
    }

    @Override
    public final Object toJson(Object o) {
        try {
            DeleteStatement record = (DeleteStatement) o;
            JSONObject obj = super.toBaseJson(record);
            JSONArray infoArray = new JSONArray();
            // Each element is put as whatever the item's toJson returns, in list order.
            for (Object item : record.connectionInfoItems) {
                infoArray.put(((ConnectionInfoItem) item).toJson());
            }
            obj.put("CONNECTION_INFO_ITEMS", infoArray);
            return obj;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final Object fromJson(Object o) {
        try {
            JSONObject obj = (JSONObject) o;
            BaseJobResultSerializer.BaseFields base = BaseJobResultSerializer.parseBase(obj);
            // When the field yields null, the loop is skipped and the record is built with an
            // empty item list instead of failing.
            String itemsStr = JsonUtils.getStringOrNull(obj, "CONNECTION_INFO_ITEMS");
            ArrayList<ConnectionInfoItem> items = new ArrayList<>();
            if (itemsStr != null) {
                JSONArray itemsArray = new JSONArray(itemsStr);
                int itemCount = itemsArray.length();
                for (int index = 0; index < itemCount; index++) {
                    // getString turns a nested object into its JSON text, which is then parsed
                    // back, so every element has to be a JSON object or its text; anything else
                    // raises JSONException.
                    JSONObject itemObj = new JSONObject(itemsArray.getString(index));
                    items.add((ConnectionInfoItem) connectionInfoSource.fromJson(itemObj));
                }
            }
            // Argument order is id, taskId, taskName, jobType, endpoint, timestamp and then items,
            // which differs from TriggeredJobResult's constructor.
            return new DeleteStatement(base.id, base.taskId, base.taskName, base.jobType, base.endpoint, base.timestamp, items);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Produces the same object as toJson, but typed, and leaves the checked exception to the
     * caller.
     */
    public final JSONObject toJsonObject(DeleteStatement record) throws JSONException {
        JSONObject obj = super.toBaseJson(record);
        JSONArray infoArray = new JSONArray();
        for (Object item : record.connectionInfoItems) {
            infoArray.put(((ConnectionInfoItem) item).toJson());
        }
        obj.put("CONNECTION_INFO_ITEMS", infoArray);
        return obj;
    }

    // Rethrows the checked exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
