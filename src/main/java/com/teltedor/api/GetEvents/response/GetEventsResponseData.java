/*
 * Holds the events read from the EventsGetBetweenResult wrapper, with each entry becoming an
 * EventsElement together with its nested outcomes.
 */
package com.teltedor.api.GetEvents.response;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@NamespaceList({
        @Namespace(prefix = "a", reference = "http://schemas.datacontract.org/2004/07/SVDataService.Data"),
        @Namespace(prefix = "i", reference = "http://www.w3.org/2001/XMLSchema-instance")
})
@Root(name = "EventsGetBetweenResponse", strict = false)
public class GetEventsResponseData {
    // Optional, so a missing wrapper gives null rather than an empty list; callers must handle
    // both.
    @ElementList(name = "EventsGetBetweenResult", required = false)
    private List<EventsElement> eventsElements;

    public List<EventsElement> getEventsElements() {
        return eventsElements;
    }

    public void setEventsElements(List<EventsElement> eventsElements) {
        this.eventsElements = eventsElements;
    }

}
