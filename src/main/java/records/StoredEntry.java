package records;

import entities.BaseEntity;

/**
 * One entry of the preferences entry store (PreferenceStore), in the order its constructor takes.
 */
public final class StoredEntry implements BaseEntity {
    public final long id;
    public final long createdAt;
    public final long totalFetched;
    public final int fetchStartedAt;
    public final int fetchEndedAt;
    public final String subtitle;
    public final String title;

    public StoredEntry(long id, long createdAt, long totalFetched, int fetchStartedAt, int fetchEndedAt,
            String subtitle, String title) {
        this.id = id;
        this.createdAt = createdAt;
        this.totalFetched = totalFetched;
        this.fetchStartedAt = fetchStartedAt;
        this.fetchEndedAt = fetchEndedAt;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    public long getId() {
        return id;
    }
}
