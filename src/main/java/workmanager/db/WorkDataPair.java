/*
 * Pairs a work spec id with its androidx.work Data. Both are final fields set once by the
 * constructor.
 */
package workmanager.db;

import androidx.work.Data;

public final class WorkDataPair {
    public final String workSpecId;
    public final Data data;

    public final Data getData() {
        return this.data;
    }

    public final String getWorkSpecId() {
        return this.workSpecId;
    }

    public WorkDataPair(String id, Data data) {
        this.workSpecId = id;
        this.data = data;
    }
}
