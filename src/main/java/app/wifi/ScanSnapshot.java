/*
 * Holds a timestamp and a results list in final fields, plus a static ScanSnapshotCompanion
 * instance.
 */
package app.wifi;

import java.util.List;

public final class ScanSnapshot {

    public static final ScanSnapshotCompanion Companion = new ScanSnapshotCompanion();
    public final long timestamp;
    public final List results;

    public ScanSnapshot(long timestamp_, List results_) {
        timestamp = timestamp_;
        results = results_;
    }
}
