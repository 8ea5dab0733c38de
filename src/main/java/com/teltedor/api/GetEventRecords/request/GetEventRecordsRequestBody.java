/*
 * Wraps one GetEventRecordsRequestData so the Simple XML framework can serialize it, writing the
 * payload as the child element tem:EventViewerRecordsGet with the prefix kept as part of the name.
 */
package com.teltedor.api.GetEventRecords.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * SOAP body for the EventViewerRecordsGet request.
 */
@Root(name = "soapenv:Body")
public class GetEventRecordsRequestBody {

    /**
     * Required by default, so the payload must be set before serializing.
     */
    @Element(name =  "tem:EventViewerRecordsGet")
    private GetEventRecordsRequestData getEventsRequestData;

    public GetEventRecordsRequestData getGetEventsRequestData() {
        return getEventsRequestData;
    }

    public void setGetEventsRequestData(GetEventRecordsRequestData getEventsRequestData) {
        this.getEventsRequestData = getEventsRequestData;
    }
}
