package com.cyleren;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts job results to JSON and back. Every result shares the base fields written by
 * toBaseJson and read by parseBase; subclasses add their own keys.
 */
public abstract class BaseJobResultSerializer {

    public abstract Object toJson(Object o);

    public abstract Object fromJson(Object o);

    public JSONObject toBaseJson(BaseFields record) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("ID", record.id);
        obj.put("TASK_ID", record.taskId);
        obj.put("TASK_NAME", record.taskName);
        obj.put("JOB_TYPE", record.jobType);
        obj.put("TIME_OF_RESULT", record.timestamp);
        obj.put("ENDPOINT", record.endpoint);
        return obj;
    }

    /**
     * The base keys are required: a record without one of them fails to parse.
     */
    public static BaseFields parseBase(JSONObject obj) throws JSONException {
        return new BaseFields(obj.getLong("ID"), obj.getLong("TASK_ID"), obj.getLong("TIME_OF_RESULT"),
                obj.getString("TASK_NAME"), obj.getString("JOB_TYPE"), obj.getString("ENDPOINT"));
    }

    /**
     * The fields every job result carries.
     */
    public static class BaseFields {
        public final long id;
        public final long taskId;
        public final long timestamp;
        public final String taskName;
        public final String jobType;
        public final String endpoint;

        public BaseFields(long id, long taskId, long timestamp, String taskName, String jobType, String endpoint) {
            this.id = id;
            this.taskId = taskId;
            this.timestamp = timestamp;
            this.taskName = taskName;
            this.jobType = jobType;
            this.endpoint = endpoint;
        }
    }
}
