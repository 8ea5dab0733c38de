/*
 * Simple XML root that is sent as the body of requestEventRecords; its one child is the body
 * element carrying the event ID data.
 */
package com.teltedor.api.GetEventRecords.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * SOAP envelope of the EventViewerRecordsGet request; declares the soapenv and tem prefixes its body uses.
 */
@NamespaceList({
        // The prefixes are written into the element names, so these prefix strings must stay
        // exactly as they are.
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
        @Namespace(prefix = "tem", reference = "http://tempuri.org/")
})
@Root(name = "soapenv:Envelope")
public class GetEventRecordsRequestEnvelope {

    @Element(name = "soapenv:Body")
    private GetEventRecordsRequestBody body;

    public GetEventRecordsRequestBody getBody() {
        return body;
    }

    public void setBody(GetEventRecordsRequestBody body) {
        this.body = body;
    }
}
