/*
 * Body of the events response, read in the default namespace declared by @Namespace; strict =
 * false ignores other child elements.
 */
package com.teltedor.api.GetEvents.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://tempuri.org/")
@Root(name = "Body", strict = false)
public class GetEventsResponseBody {

    /**
     * Null when absent, so check it before reading the list.
     */
    @Element(name = "EventsGetBetweenResponse", required = false)
    private GetEventsResponseData data;

    public GetEventsResponseData getData() {
        return data;
    }

    public void setData(GetEventsResponseData data) {
        this.data = data;
    }


}
