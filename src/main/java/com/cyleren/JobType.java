package com.cyleren;

public enum JobType {
    JOB_RESULT,
    VIDEO,
    GET_TASKS;

    /**
     * Filled from values(), so it follows declaration order.
     */
    private static final yf.a_2 $ENTRIES;

    public static final JobTypeCompanion Companion;

    static {
        JobType[] arrayOfJobType = JobType.values();
        $ENTRIES = yf.b_2.a(arrayOfJobType);
        Companion = new JobTypeCompanion();
    }

    public static final class JobTypeCompanion {
    }
}
