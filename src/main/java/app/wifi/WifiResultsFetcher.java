/*
 * A one-argument suspend lambda that reads the last scan results from the WifiManager. create
 * builds a new instance bound to the same Scanner, and invoke runs it once with D_2.a. Both
 * permissions must be granted, or the result is rf.p_2.l(). A thrown error is wrapped as a failure
 * holder instead of propagating.
 */
package app.wifi;

import android.net.wifi.WifiManager;

import java.util.List;

import qf.D_2;

import system.WifiManagerProvider;

import utils.PackageInfoUtils;

public final class WifiResultsFetcher extends xf.j_2 implements Ef.l_2 {

    public final Scanner settings;

    public WifiResultsFetcher(Scanner settings_, vf.d_2 continuation) {
        super(1, continuation);
        settings = settings_;
    }

    @Override
    public final vf.d_2 create(vf.d_2 completion) {
        return new WifiResultsFetcher(settings, completion);
    }

    @Override
    public final Object invoke(Object p1) {
        return ((WifiResultsFetcher) create((vf.d_2) p1)).invokeSuspend(D_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        wf.c_2.f();
        // This rethrows the throwable carried by a failed incoming result before any permission
        // check.
        qf.p_2.b(result);
        List list;
        // If we don't have suitable access to wifi, then return an empty list
        if (!PackageInfoUtils.hasPermission(settings.context, "android.permission.ACCESS_FINE_LOCATION")
                || !PackageInfoUtils.hasPermission(settings.context, "android.permission.ACCESS_WIFI_STATE")) {
            list = rf.p_2.l();
        } else {
            // fallback stays null, so when qf.o_2.g holds for the outcome, the null list below
            // ends in the rf.p_2.l() branch.
            Object fallback = null;
            Scanner target = settings;
            Object outcome;
            try {
                qf.o_2.a_2 companion = qf.o_2.g;
                WifiManager manager = WifiManagerProvider.get(target.context);
                outcome = qf.o_2.b(manager != null ? manager.getScanResults() : null);
            } catch (Throwable e) {
                qf.o_2.a_2 companion = qf.o_2.g;
                // qf.p_2.a wraps the throwable in an o_2.b_2 holder, the same type that qf.p_2.b
                // rethrows from.
                outcome = qf.o_2.b(qf.p_2.a(e));
            }

            if (qf.o_2.g(outcome)) {
                outcome = fallback;
            }

            list = (List) outcome;
            // A null list, whether from a null outcome or from the fallback, is replaced by
            // rf.p_2.l().
            if (list == null) {
                list = rf.p_2.l();
            }
        }

        return list;
    }
}
