package com.cyleren;

/**
 * A job result together with the type of the trigger that started the job.
 */
public final class TriggeredJobResult extends BaseJobResultSerializer.BaseFields {
    public final String triggerType;

    public TriggeredJobResult(long id, long taskId, long timestamp, String taskName, String jobType,
                              String endpoint, String triggerType) {
        super(id, taskId, timestamp, taskName, jobType, endpoint);
        this.triggerType = triggerType;
    }
}
