/*
 * Links one work spec id to one tag string. Both values are final, set once and exposed through
 * getters.
 */
package workmanager.db;

public final class WorkSpecTag {
    public final String workSpecId;
    public final String tag;

    public final String getWorkSpecId() {
        return this.workSpecId;
    }

    public final String getTag() {
        return this.tag;
    }

    public WorkSpecTag(String workSpecId, String tag) {
        this.workSpecId = workSpecId;
        this.tag = tag;
    }
}
