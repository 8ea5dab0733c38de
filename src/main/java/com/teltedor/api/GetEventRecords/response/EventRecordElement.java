/*
 * Maps one event record read by the Simple XML framework from an EventRecord element, with strict
 * = false letting unknown child elements pass without error. The framework fills the fields
 * itself, so the class exposes only getters and a no-argument constructor.
 */
package com.teltedor.api.GetEventRecords.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@NamespaceList({
        @Namespace(prefix = "z", reference = "http://schemas.microsoft.com/2003/10/Serialization/"),
        @Namespace(prefix = "b", reference = "http://schemas.datacontract.org/2004/07/System.Data")
})
@Root(name = "EventRecord", strict = false)
public class EventRecordElement {

    public final static int VIDEO_EVENT_1 = 1;
    public final static int VIDEO_EVENT_4 = 4;
    public final static int SERVER_TYPE_EVENT_ENUM = -1;

    // Kept as text and not parsed to a number; null when the element is absent.
    @Element(name = "EventRecordID", required = false)
    private String eventRecordID;

    // Optional int elements: when absent the field keeps 0, so a real 0 can't be told apart from a
    // missing value; the same holds for the two int fields below.
    @Element(name = "Input1", required = false)
    private int input1;

    @Element(name = "Details", required = false)
    private String details;

    @Element(name = "EventRecordTypeID", required = false)
    private int eventRecordTypeID;

    @Element(name = "ServerTypeEventNum", required = false)
    private int serverTypeEventNum;

    // Needed by the deserializer to create the instance before it sets the fields.
    public EventRecordElement() {
    }

    public String getEventRecordID() {
        return eventRecordID;
    }

    public String getDetails() {
        return details;
    }

    public int getInput1() {
        return input1;
    }

    public int getEventRecordTypeID() {
        return eventRecordTypeID;
    }

    public int getServerTypeEventNum() {
        return serverTypeEventNum;
    }


}
