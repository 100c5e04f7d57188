/*
 * Lets subclasses extend BaseRecord without passing an argument; both constructors end up passing
 * 0 to BaseRecord.
 */
package app.homescreen;

import app.records.BaseRecord;

public abstract class AbstractBaseRecord extends BaseRecord {
    public AbstractBaseRecord() {
        super(0);
    }

    // The argument is ignored.
    public AbstractBaseRecord(int i) {
        this();
    }
}
