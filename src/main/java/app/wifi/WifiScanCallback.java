/*
 * A Bluetooth LE ScanCallback that hands each result to a coroutine launched in the given scope.
 * Batch results start a BatchResultsJob, and single results start a ScanResultJob. Both jobs carry
 * the settings, channel, repository and interval. A scan failure passes the error code to scope.y
 * as a Throwable.
 */
package app.wifi;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import java.util.List;

import repository.ScanRepository;

public final class WifiScanCallback extends ScanCallback {

    public final Rf.q_2 scope;
    public final Scanner settings;
    public final Yf.a_2 channel;
    public final ScanRepository repository;
    public final long intervalMillis;

    public WifiScanCallback(Rf.q_2 scope_, Scanner settings_, Yf.a_2 _channel, ScanRepository repository_, long intervalMillis_) {
        super();
        scope = scope_;
        settings = settings_;
        channel = _channel;
        repository = repository_;
        intervalMillis = intervalMillis_;
    }

    @Override
    public final void onBatchScanResults(List results) {
        super.onBatchScanResults(results);
        // A null batch is dropped, and no job is launched for it.
        if (results != null) {
            Rf.q_2 localScope = scope;
            BatchResultsJob block = new BatchResultsJob(settings, results, localScope, channel, repository, intervalMillis, null);
            Pf.i_2.d(localScope, null, null, block, 3, null);
        }
    }

    @Override
    public final void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        // The error code becomes the Throwable's message. For example, code 2 gives a Throwable
        // with the message "2".
        scope.y(new Throwable(String.valueOf(errorCode)));
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        if (result != null) {
            // This only checks that the clock is not null. The timestamp itself comes from
            // System.currentTimeMillis.
            settings.clock.getClass();
            // The time is captured when the callback fires and handed to the job, not read later
            // when the job runs.
            long now = System.currentTimeMillis();
            Rf.q_2 localScope = scope;
            ScanResultJob block = new ScanResultJob(channel, result, settings, repository, now, intervalMillis, scope, null);
            Pf.i_2.d(localScope, null, null, block, 3, null);
        }
    }
}
