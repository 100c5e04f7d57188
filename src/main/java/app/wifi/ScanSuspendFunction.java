/*
 * A three-argument suspend lambda that turns a scan Intent and its time into a list built by
 * ScanResultParser. invoke copies the captured settings, repository and interval into a fresh
 * instance, stores the intent and time on it, and runs invokeSuspend once with D_2.a.
 * invokeSuspend passes the intent, the time, the configured threshold, the boxed interval and the
 * current clock to the parser.
 */
package app.wifi;

import android.content.Intent;

import java.util.List;

import parsing.ScanResultParser;

import qf.D_2;

import repository.ScanRepository;

public final class ScanSuspendFunction extends xf.j_2 implements Ef.q_2 {

    public Intent intent;
    public long timeMillis;
    public final Scanner settings;
    public final ScanRepository repository;
    public final long interval;

    public ScanSuspendFunction(Scanner settings_, ScanRepository repository_, long interval_, vf.d_2 continuation) {
        super(3, continuation);
        settings = settings_;
        repository = repository_;
        interval = interval_;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        Intent intent = (Intent) p1;
        long l = ((Number) p2).longValue();
        vf.d_2 continuation = (vf.d_2) p3;
        // A fresh instance for each call keeps every call's intent and time on its own object
        // rather than on the captured one.
        ScanSuspendFunction scanSuspendFunction = new ScanSuspendFunction(settings, repository, interval, continuation);
        scanSuspendFunction.intent = intent;
        scanSuspendFunction.timeMillis = l;
        return scanSuspendFunction.invokeSuspend(D_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        wf.c_2.f();
        // qf.p_2.b rethrows if the incoming result is an o_2.b_2 failure holder, so a failed
        // resumption surfaces here before any parsing.
        qf.p_2.b(result);
        List list;
        Intent intent = this.intent;
        long timeMillis = this.timeMillis;
        try {
            long threshold = settings.config.threshold;
            long now = System.currentTimeMillis();
            ScanRepository repository = this.repository;
            Long boxedInterval = xf.b_2.d(this.interval);
            // This is only a null check, because the repository itself is never handed to the
            // parser.
            repository.getClass();
            list = rf.p_2.p(ScanResultParser.parse(intent, timeMillis, threshold, true, boxedInterval, now));
        } catch (SecurityException e) {
            // A SecurityException from the parse is turned into the rf.p_2.l() list, so no
            // exception escapes to the caller.
            list = rf.p_2.l();
        }
        return list;
    }
}
