/*
 * Keeps the shared EventQueue of active triggers in step with the configured tasks, and starts or
 * stops event monitoring for each trigger. refreshEvents loads the triggers of every task and
 * registers them through handleEvents. dispatchEvents removes triggers and stops monitoring only
 * when no trigger still queued maps to the same EventSource. All queue work locks the queue object
 * that getEventQueue creates lazily under the ServiceContainer's lock, so every caller shares one
 * queue per container.
 */
package com.cyleren;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class EventDispatcher {
    public final ServiceContainer context;

    public EventDispatcher(ServiceContainer context) {
        this.context = context;
    }

    /**
     * Static so refreshEvents can pass itself in. A trigger is added only if the queue does not
     * already contain it, but startMonitoring runs for every trigger in the list, including ones
     * already queued.
     */
    public static void handleEvents(EventDispatcher dispatcher, final List eventInfoList) {
        synchronized (dispatcher.getEventQueue()) {
            Iterator<EventTrigger> eventIterator = eventInfoList.iterator();
            while (eventIterator.hasNext()) {
                EventTrigger eventInfo = eventIterator.next();

                if (!dispatcher.getEventQueue().contains(eventInfo)) {
                    dispatcher.getEventQueue().add(eventInfo);
                }
                dispatcher.context.eventMonitor().startMonitoring(eventInfo);
                TriggerController eventReporter = (TriggerController) dispatcher.context.triggerController();

                Objects.toString(eventInfo.getType());
                EventType eventType = eventInfo.getType();
                switch (eventType) {
                    // Only LOCATION_HAS_IMPROVED has a dedicated trigger to start; every other
                    // type relies on the event monitor alone.
                    case LOCATION_HAS_IMPROVED:
                        eventReporter.locationTrigger.start();
                        break;
                    default: {
                        Object eventInfo1 = eventInfo.getType();
                        Objects.toString(eventInfo1);
                        break;
                    }
                }
                // The snapshot is set only when absent, so registering a trigger again keeps its
                // first snapshot until dispatchEvents clears it.
                if (eventInfo.state.getSnapshot() == null) {
                    eventInfo.state.setSnapshot(dispatcher.context.snapshotProvider().snapshot);
                }
            }
        }
    }

    /**
     * The null check and the creation both run under the container's lock, so two threads calling
     * first at the same moment cannot each create a queue.
     */
    public final EventQueue getEventQueue() {
        ServiceContainer container = context;
        synchronized(container) {
            if(container.eventQueue == null) {
                container.eventQueue = new EventQueue();
            }

            EventQueue queue = container.eventQueue;
            if(queue == null) {
                queue = null;
            }
            return queue;
        }
    }

    /**
     * A trigger is removed only when the evaluator returns 1 or when bypassTextPolicy is true;
     * otherwise it stays queued and is left untouched, snapshot included.
     */
    public final void dispatchEvents(final List eventInfoList, boolean bypassTextPolicy) {
        Objects.toString(eventInfoList);
        synchronized (getEventQueue()) {
            final Iterator<EventTrigger> eventIterator = eventInfoList.iterator();
            while (eventIterator.hasNext()) {
                EventTrigger eventInfo = eventIterator.next();

                if (((TriggerEvaluator) context.triggerEvaluator()).evaluate(eventInfo) != 1) {
                    if (!bypassTextPolicy) continue;
                }

                getEventQueue().remove(eventInfo);
                context.eventSourceMapper();
                EventType eventType = eventInfo.getType();
                // A type with no EventSource is removed from the queue without stopping its
                // monitoring.
                final EventSource eventSource = EventSourceMapper.sourceFor(eventType);
                if(eventSource != null) {
                    // Collects the sources of all triggers still queued; because this trigger was
                    // just removed, its source appears only if another queued trigger shares it.
                    // For example, if two triggers of different types map to one source, removing
                    // the first leaves the source listed and monitoring continues, and removing
                    // the second stops it.
                    Iterator<EventTrigger> in = getEventQueue().getAll().iterator();
                    ArrayList<EventSource> activeEventList = new ArrayList<>();
                    while(true) {
                        if(!in.hasNext()) {
                            break;
                        }

                        EventTrigger eventInfo1 = in.next();
                        context.eventSourceMapper();
                        EventType otherType = eventInfo1.getType();
                        EventSource otherSource = EventSourceMapper.sourceFor(otherType);
                        if (otherSource != null) {
                            activeEventList.add(otherSource);
                        }
                    }

                    // Monitoring and the location trigger are stopped only when no remaining
                    // trigger needs this source.
                    if(!rf.x_2.e1(activeEventList).contains(eventSource)) {
                        context.eventMonitor().stopMonitoring(eventInfo);
                        TriggerController report = (TriggerController) context.triggerController();

                        Objects.toString(eventInfo.getType());
                        EventType evType = eventInfo.getType();
                        switch (evType) {
                            case LOCATION_HAS_IMPROVED: {
                                report.locationTrigger.stop();
                                break;
                            }
                            default: {
                                Object evType2 = eventInfo.getType();
                                Objects.toString(evType2);
                                break;
                            }
                        }
                    }
                }
                // Cleared for every removed trigger, even when monitoring continues for its
                // source.
                eventInfo.state.setSnapshot(null);
            }
        }
    }

    /**
     * Reads the task list from the current configuration once, then, under the queue lock,
     * registers each task's triggers by task name; triggers already queued are not added twice but
     * get startMonitoring again.
     */
    public final void refreshEvents() {
        TaskConfig regSettings = ((ConfigRepository) context.configRepository()).getConfig().taskConfig;
        synchronized (getEventQueue()) {
            regSettings.tasks.size();
            final Iterator reg = regSettings.tasks.iterator();
            while(reg.hasNext()) {
                TaskDefinition regItem = (TaskDefinition) reg.next();

                List eventInfo = context.triggerFactory().triggersForTask(regItem.name);
                eventInfo.size();

                handleEvents(this, eventInfo);
            }
        }
    }

    /**
     * Passes every queued trigger with bypass set, so all are removed whatever the evaluator
     * returns; dispatchEvents takes the same lock again, which Java monitors allow.
     */
    public final void dispatchAllEvents() {
        synchronized (getEventQueue()) {
            dispatchEvents(getEventQueue().getAll(), true);
        }
    }
}
