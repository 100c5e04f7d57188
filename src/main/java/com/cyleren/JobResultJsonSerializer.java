/*
 * Converts a TriggeredJobResult to and from a JSONObject: the base job fields go through
 * BaseJobResultSerializer, and a JOB_RESULT_TRIGGER_TYPE string is added alongside them.
 */
package com.cyleren;

import org.json.JSONException;
import org.json.JSONObject;

public final class JobResultJsonSerializer extends BaseJobResultSerializer {

    @Override
    public final Object toJson(Object o) {
        try {
            TriggeredJobResult item = (TriggeredJobResult) o;
            JSONObject obj = super.toBaseJson(item);
            obj.put("JOB_RESULT_TRIGGER_TYPE", item.triggerType);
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
            // getString throws when the key is missing, so a record without a trigger type fails
            // to parse and the JSONException is rethrown unchecked.
            String triggerType = obj.getString("JOB_RESULT_TRIGGER_TYPE");
            // In this constructor timestamp comes before taskName, unlike the order
            // DeleteStatement takes.
            return new TriggeredJobResult(base.id, base.taskId, base.timestamp, base.taskName, base.jobType, base.endpoint, triggerType);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows the checked exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
