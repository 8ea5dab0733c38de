package com.teltedor.api.GetEvents.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * SOAP envelope of the EventsGetBetween request; declares the soapenv and tem prefixes its body uses.
 */
@NamespaceList({
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
        @Namespace(prefix = "tem", reference = "http://tempuri.org/")
})
@Root(name = "soapenv:Envelope")
public class GetEventsRequestEnvelope {

    @Element(name = "soapenv:Body")
    private GetEventsRequestBody body;

    public GetEventsRequestBody getBody() {
        return body;
    }

    public void setBody(GetEventsRequestBody body) {
        this.body = body;
    }
}
