/*
 * Schedules Request objects onto worker threads. add registers a request, stamps it with an
 * increasing sequence number, and routes it either to the cache queue or straight to the network
 * queue, depending on shouldCache. start2 creates one CacheDispatcher and a fixed pool of
 * NetworkDispatchers, which drain those queues and post results through the ResponseDelivery.
 * finish removes a request from the tracked set, and cancelMatching or cancelAll cancel tracked
 * requests by filter or by tag.
 */
package com.tappx.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue {

    public interface RequestFilter {
        boolean apply(Request request);
    }
    /**
     * Shared counter for ordering requests; incrementAndGet makes the first number 1 and keeps
     * numbers distinct across threads.
     */
    private final AtomicInteger sequence = new AtomicInteger();
    /**
     * Requests that have been added but not yet finished. Access is guarded by synchronizing on
     * the set itself, because add, finish and cancel can run on different threads.
     */
    private final Set currentRequests = new HashSet();
    private final PriorityBlockingQueue cacheQueue = new PriorityBlockingQueue();
    private final PriorityBlockingQueue networkQueue = new PriorityBlockingQueue();
    private final List finishListeners = new ArrayList();
    private final List eventListeners = new ArrayList();
    private final Cache cache;
    private final Network2 network;
    /**
     * Null until start2 runs.
     */
    private CacheDispatcher cacheDispatcher;
    /**
     * Its length is fixed by threadPoolSize. Slots stay null until start2 fills them, which is why
     * stop checks each one for null.
     */
    private final NetworkDispatcher[] dispatchers;
    private final ResponseDelivery delivery;

    public RequestQueue(Cache cache, Network2 network, int threadPoolSize) {
        // Results are delivered on the main looper, so listener code runs on the UI thread.
        this(cache, network, threadPoolSize, new MainThreadDelivery(new Handler(Looper.getMainLooper())));
    }
    public RequestQueue(Cache cache, Network2 network) {
        // Defaults to four network threads.
        this(cache, network, 4);
    }

    public RequestQueue(Cache cache, Network2 network, int threadPoolSize, ResponseDelivery delivery) {
        this.cache = cache;
        this.network = network;
        this.dispatchers = new NetworkDispatcher[threadPoolSize];
        this.delivery = delivery;
    }

    public int getSequenceNumber() {
        return this.sequence.incrementAndGet();
    }

    /**
     * Any running dispatchers are stopped first, so calling this twice replaces the threads
     * instead of doubling them. add can be called before this, since add only puts requests into
     * the queues.
     */
    public void start2() {
        this.stop();
        this.cacheDispatcher = new CacheDispatcher(this.cacheQueue, this.networkQueue, this.cache, this.delivery);
        this.cacheDispatcher.start();

        for (int i = 0; i < this.dispatchers.length; i++) {
            NetworkDispatcher networkDispatcher = new NetworkDispatcher(this.networkQueue, this.network, this.cache, this.delivery);
            this.dispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }

    }

    /**
     * This only signals each dispatcher to quit; it does not clear the queues or the tracked set.
     */
    public void stop() {
        if (this.cacheDispatcher != null) {
            this.cacheDispatcher.quit();
        }

        for (NetworkDispatcher dispatcher : this.dispatchers) {
            if (dispatcher != null) {
                dispatcher.quit();
            }
        }

    }

    /**
     * Matching requests are only marked cancelled; they stay in the tracked set until finish
     * removes them.
     */
    public void cancelMatching(RequestFilter filter) {
        synchronized (this.currentRequests) {
            Iterator iterator = this.currentRequests.iterator();

            while (iterator.hasNext()) {
                Request request = (Request) iterator.next();
                if (filter.apply(request)) {
                    request.cancel();
                }
            }

        }
    }

    /**
     * The request gets its queue reference and its sequence number before it enters a queue, so
     * dispatchers and finish can rely on both.
     */
    public Request add(Request request) {
        request.setRequestQueue(this);
        synchronized (this.currentRequests) {
            this.currentRequests.add(request);
        }

        request.setSequence(this.getSequenceNumber());
        request.addMarker("add-to-queue");
        this.sendEvent(request, 0);
        // Requests that skip the cache go straight to the network dispatchers; all others pass
        // through the cache dispatcher first.
        if (!request.shouldCache()) {
            this.networkQueue.add(request);
            return request;
        } else {
            this.cacheQueue.add(request);
            return request;
        }

    }

    public void sendEvent(Request request, int event) {
        synchronized (this.eventListeners) {
            // Listeners are never registered here, so this branch is not taken.
            Iterator iterator = this.eventListeners.iterator();
            if (iterator.hasNext()) {
                RequestListeners.dispatch(iterator.next());
                throw null;
            }
        }
    }

    public void finish(Request request) {
        synchronized (this.currentRequests) {
            this.currentRequests.remove(request);
        }

        synchronized (this.finishListeners) {
            // Listeners are never registered here, so this branch is not taken.
            Iterator iterator = this.finishListeners.iterator();
            if (iterator.hasNext()) {
                RequestListeners.dispatch(iterator.next());
                throw null;
            }
        }

        this.sendEvent(request, 5);
    }

    /**
     * Tags are matched by reference, so only requests tagged with this exact object are cancelled,
     * not requests with an equal copy.
     */
    public void cancelAll(final Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        } else {
            this.cancelMatching(new RequestFilter() {
                @Override
                public boolean apply(Request request) {
                    return request.getTag() == tag;
                }
            });
        }
    }
}
