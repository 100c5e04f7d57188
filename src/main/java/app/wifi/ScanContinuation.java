/*
 * The continuation object for Scanner.scan. It keeps the resumed result and the scan's saved
 * locals between suspensions, and invokeSuspend re-enters scan with itself as the continuation.
 */
package app.wifi;

public final class ScanContinuation extends xf.d_2 {

    public Object rawResult;
    /**
     * The low bits hold the resume point inside scan, and the sign bit marks a resumed call.
     */
    public int state;
    public Scanner settings;
    public ScanSnapshotCompanion scanner;
    public long startTime;

    public final Scanner owner;

    public ScanContinuation(Scanner owner_, vf.d_2 continuation) {
        super(continuation);
        owner = owner_;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        rawResult = result;
        // Flag the continuation as resumed before re-entering the scan.
        state |= Integer.MIN_VALUE;
        return owner.scan(this);
    }
}
