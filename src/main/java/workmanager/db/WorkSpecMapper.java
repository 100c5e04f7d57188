/*
 * Builds a WorkGenerationalId from a WorkSpec's id and generation only; the other WorkSpec fields
 * are not carried over.
 */
package workmanager.db;

import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.model.WorkSpec;

public abstract class WorkSpecMapper {
    public static final WorkGenerationalId mapToWorkInfo(WorkSpec workSpec) {
        return new WorkGenerationalId(workSpec.id, workSpec.getGeneration());
    }
}
