package p.haeg.ads;

/**
 * Outcome of AhDatabaseHelper.save.
 */
public enum SaveResult {
    INSERTED,
    UPDATED,
    ERROR
}
