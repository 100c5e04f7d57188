/*
 * Coroutine body that calls lookup on a StoreClearAdapter with a fixed host string and completes
 * with whatever that call returns. create copies both fields into a fresh instance for each start,
 * so the same resolver and host can be launched repeatedly.
 */
package app.homescreen;

import Pf.H_2;
import app.coroutines.D_2;

public final class LookupCoroutine extends xf.j_2 implements Ef.p_2 {
    public final String host;
    public final StoreClearAdapter resolver;

    public LookupCoroutine(StoreClearAdapter resolver, String host, vf.d_2 continuation) {
        super(2, continuation);
        this.resolver = resolver;
        this.host = host;
    }

    public final vf.d_2 create(Object obj, vf.d_2 completion) {
        return new LookupCoroutine(this.resolver, this.host, completion);
    }

    public final Object invoke(Object p1, Object p2) {
        return ((LookupCoroutine) create((H_2) p1, (vf.d_2) p2)).invokeSuspend(D_2.a);
    }

    public final Object invokeSuspend(Object result) {
        wf.c_2.f();
        qf.p_2.b(result);
        // Nothing suspends here: lookup runs to completion on the thread that resumes this body.
        return this.resolver.lookup(this.host);
    }
}
