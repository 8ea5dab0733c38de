/*
 * One event from the events response, filled by the Simple XML framework and also Parcelable so it
 * can pass through an Android Parcel. The Parcel constructor and writeToParcel move the same three
 * fields in a fixed order. The outcome nests an EventsElementOutcome holding more EventsElement,
 * so parcelling recurses through that tree.
 */
package com.teltedor.api.GetEvents.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@NamespaceList({
        @Namespace(prefix = "z", reference = "http://schemas.microsoft.com/2003/10/Serialization/"),
        @Namespace(prefix = "b", reference = "http://schemas.datacontract.org/2004/07/System.Data"),
        @Namespace(prefix = "a", reference = "http://schemas.datacontract.org/2004/07/SVDataService.Data"),
        @Namespace(prefix = "i", reference = "http://www.w3.org/2001/XMLSchema-instance")
})
@Root(name = "Events", strict = false)
public class EventsElement implements Parcelable {

    // Used by Android to rebuild instances; newArray only allocates an array of nulls.
    public static final Creator<EventsElement> CREATOR = new Creator<EventsElement>() {
        @Override
        public EventsElement createFromParcel(Parcel in) {
            return new EventsElement(in);
        }

        @Override
        public EventsElement[] newArray(int size) {
            return new EventsElement[size];
        }
    };

    @Element(name = "EventID", required = false)
    private String eventID;

    @Element(name = "EventOutcomes", required = false)
    private EventsElementOutcome eventsElementOutcome;

    @Element(name = "CreatedGroupTime", required = false)
    private String created;

    // No-argument constructor for the XML deserializer, which sets the fields afterwards.
    protected EventsElement() {

    }

    // Reads in the order writeToParcel writes, id, creation time, then outcome; changing one side
    // without the other shifts every later value.
    protected EventsElement(Parcel in) {
        eventID = in.readString();
        created = in.readString();
        // The class loader lets the nested outcome's CREATOR be found; a null outcome written by
        // writeParcelable comes back as null.
        eventsElementOutcome = in.readParcelable(EventsElementOutcome.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventID);
        dest.writeString(created);
        dest.writeParcelable(eventsElementOutcome, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getEventID() {
        return eventID;
    }

    public String getCreatedGroupTime() {
        return created;
    }

    public EventsElementOutcome getEventsElementOutcome() {
        return eventsElementOutcome;
    }
}
