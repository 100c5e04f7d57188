/*
 * Collecting this flow collects the upstream flow into a ThrottledCollector that wraps the
 * downstream collector, the source and the window in milliseconds. Upstream values reach the
 * downstream collector only through that wrapper.
 */
package app.flow;

import Sf.f_2;
import Sf.g_2;

import app.coroutines.D_2;
import vf.d_2;
import wf.c_2;

public final class ThrottledFlow implements f_2 {
    public final Companion source;
    public final f_2 upstream;
    public final long windowMillis;

    public ThrottledFlow(f_2 upstream, Companion source, long windowMillis) {
         this.upstream = upstream;
         this.source = source;
         this.windowMillis = windowMillis;
    }

    @Override
    public final Object collect(g_2 throttledCollector, d_2 continuation) {
        Object result = upstream.collect(new ThrottledCollector(throttledCollector, source, windowMillis), continuation);
        if (result == c_2.f()) {
            return result;
        }
        return D_2.a;
    }
}
