/*
 * Lists the kinds of job a result can belong to, together with the Kotlin enum entries list and an
 * empty companion object.
 */
package com.cyleren;

public enum JobType {
    JOB_RESULT,
    VIDEO,
    GET_TASKS;

    private static final kotlin.enums.EnumEntries $ENTRIES;

    public static final JobTypeCompanion Companion;

    static {
        // values() is read once here to build the entries list.
        JobType[] arrayOfJobType = JobType.values();
        $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(arrayOfJobType);
        Companion = new JobTypeCompanion();
    }

    public static final class JobTypeCompanion {
    }
}
