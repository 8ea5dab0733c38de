/*
 * Holds the event records taken from the EventViewerRecordsGetResult wrapper element, with each
 * entry mapped to an EventRecordElement; the namespace list declares the a and i prefixes.
 */
package com.teltedor.api.GetEventRecords.response;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@NamespaceList({
        @Namespace(prefix = "a", reference = "http://schemas.datacontract.org/2004/07/SVDataService.Data"),
        @Namespace(prefix = "i", reference = "http://www.w3.org/2001/XMLSchema-instance")
})
@Root(name = "EventViewerRecordsGetResponse", strict = false)
public class GetEventRecordsResponseData {
    // With required = false a missing wrapper leaves the list null rather than empty, so callers
    // must handle both null and an empty list.
    @ElementList(name = "EventViewerRecordsGetResult", required = false)
    private List<EventRecordElement> eventRecordElements;

    public List<EventRecordElement> getEventRecordElements() {
        return eventRecordElements;
    }

    public void setEventRecordElements(List<EventRecordElement> eventRecordElements) {
        this.eventRecordElements = eventRecordElements;
    }

}
