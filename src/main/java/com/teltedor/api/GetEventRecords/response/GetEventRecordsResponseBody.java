/*
 * Body of the records response, read in the default namespace declared by @Namespace; strict =
 * false ignores any other child elements.
 */
package com.teltedor.api.GetEventRecords.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://tempuri.org/")
@Root(name = "Body", strict = false)
public class GetEventRecordsResponseBody {

    /**
     * Null when the response element is absent, so callers must check it before reading the list.
     */
    @Element(name = "EventViewerRecordsGetResponse", required = false)
    private GetEventRecordsResponseData data;

    public GetEventRecordsResponseData getData() {
        return data;
    }

    public void setData(GetEventRecordsResponseData data) {
        this.data = data;
    }

}
