/*
 * Wraps one GetEventsRequestData for the Simple XML framework, writing the payload under the
 * element name tem:EventsGetBetween with the prefix kept in the name.
 */
package com.teltedor.api.GetEvents.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * SOAP body for the EventsGetBetween request.
 */
@Root(name = "soapenv:Body")
public class GetEventsRequestBody {

    /**
     * Required by default, so set it before serializing.
     */
    @Element(name =  "tem:EventsGetBetween")
    private GetEventsRequestData getEventsRequestData;

    public GetEventsRequestData getGetEventsRequestData() {
        return getEventsRequestData;
    }

    public void setGetEventsRequestData(GetEventsRequestData getEventsRequestData) {
        this.getEventsRequestData = getEventsRequestData;
    }
}
