/*
 * Declares reads and writes over androidx.work WorkSpec records, looked up by id, name or tag.
 * They cover state changes, run-attempt and period counters, schedule marks, outputs, and lists of
 * scheduled, running, unfinished or recently finished work. List results are raw types, so callers
 * must cast each element.
 */
package workmanager.db;

import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.impl.model.WorkSpec;

import java.util.List;

public interface WorkSpecDao {
    List getScheduledWork();

    List getUnfinishedWorkWithName(String name);

    int incrementWorkSpecRunAttemptCount(String id);

    void delete(String id);

    void setStopReason(String id, int stopReason);

    List getWorkSpecIdAndStatesForName(String name);

    WorkInfo.State getState(String id);

    int resetWorkSpecRunAttemptCount(String id);

    List getInputsFromPrerequisites(String id);

    List getUnfinishedWorkWithTag(String tag);

    List getAllEligibleWorkSpecsForScheduling(int maxLimit);

    void updateWorkSpec(WorkSpec workSpec);

    int setState(WorkInfo.State state, String id);

    void setLastEnqueueTime(String id, long enqueueTime);

    boolean hasUnfinishedWork();

    List getAllUnfinishedWork();

    int setCancelledState(String id);

    int resetScheduledState();

    void resetWorkSpecNextScheduleTimeOverride(String id, int overrideGeneration);

    void incrementPeriodCount(String id);

    List getRecentlyCompletedWork(long startingAt);

    List getRunningWork();

    /**
     * getWorkSpec and getState each look up a single id, while the name and tag queries can return
     * several matches.
     */
    WorkSpec getWorkSpec(String id);

    int countNonFinishedContentUriTriggerWorkers();

    void insertWorkSpec(WorkSpec workSpec);

    int markWorkSpecScheduled(String id, long startTime);

    List getWorkStatusPojoForTag(String tag);

    List getEligibleWorkForScheduling(int schedulerLimit);

    void setOutput(String id, Data output);
}
