/*
 * Top-level SOAP envelope for the records response: reading starts here and descends through Body,
 * then EventViewerRecordsGetResponse, to the record list, and any of these steps may be null.
 */
package com.teltedor.api.GetEventRecords.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(prefix = "s", reference = "http://schemas.xmlsoap.org/soap/envelope/")
@Root(name = "s:Envelope")
public class GetEventRecordsResponseEnvelope {

    /**
     * Optional, so an envelope with no Body still parses and getBody() returns null.
     */
    @Element(name = "Body", required = false)
    private com.teltedor.api.GetEventRecords.response.GetEventRecordsResponseBody body;

    public com.teltedor.api.GetEventRecords.response.GetEventRecordsResponseBody getBody() {
        return body;
    }

    public void setBody(com.teltedor.api.GetEventRecords.response.GetEventRecordsResponseBody body) {
        this.body = body;
    }

}
