package app.records;

/**
 * Base of the stored records; each record names itself by its id. The int argument is a
 * constructor marker and is not kept.
 */
public abstract class BaseRecord {
    public BaseRecord(int marker) {
    }

    public abstract String getId();
}
