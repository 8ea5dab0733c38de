/*
 * Request payload carrying the single event id, written as the tem:EventId child inside the body.
 */
package com.teltedor.api.GetEventRecords.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "EventViewerRecordsGet")
public class GetEventRecordsRequestData {

    /**
     * Required by default, so set it before serialization.
     */
    @Element(name = "tem:EventId")
    private String eventId;


    public String getEventID() {
        return eventId;
    }

    public void setEventID(String eventId) {
        this.eventId = eventId;
    }

}
