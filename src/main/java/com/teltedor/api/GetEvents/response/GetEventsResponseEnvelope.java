/*
 * Top-level SOAP envelope for the events response: reading descends through Body and
 * EventsGetBetweenResponse to the events list, and each step may be null.
 */
package com.teltedor.api.GetEvents.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(prefix = "s", reference = "http://schemas.xmlsoap.org/soap/envelope/")
@Root(name = "s:Envelope")
public class GetEventsResponseEnvelope {

    /**
     * Optional, so an envelope without Body still parses and getBody() returns null.
     */
    @Element(name = "Body", required = false)
    private GetEventsResponseBody body;

    public GetEventsResponseBody getBody() {
        return body;
    }

    public void setBody(GetEventsResponseBody body) {
        this.body = body;
    }

}
