/*
 * Contract in which fillEventsData gathers event data and getEventsData returns it as
 * EventBusParams.
 */
package p.haeg.ads;

import java.util.List;

public interface EventsDataSource {

    void fillEventsData();
    List<EventBusParams<?>> getEventsData();
}
