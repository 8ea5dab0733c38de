/*
 * Wraps the list of nested events under an EventOutcomes element, read by the Simple XML framework
 * and Parcelable for Android. Each entry is an EventsElement whose own outcome field points back
 * to this type, so XML reading and parcelling both descend recursively until an element has no
 * outcome or an outcome has no list.
 */
package com.teltedor.api.GetEvents.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@NamespaceList({
        @Namespace(prefix = "a", reference = "http://schemas.datacontract.org/2004/07/SVDataService.Data"),
        @Namespace(prefix = "i", reference = "http://www.w3.org/2001/XMLSchema-instance")
})
@Root(name = "EventOutcomes", strict = false)
public class EventsElementOutcome implements Parcelable {
    public static final Creator<EventsElementOutcome> CREATOR = new Creator<EventsElementOutcome>() {
        @Override
        public EventsElementOutcome createFromParcel(Parcel in) {
            return new EventsElementOutcome(in);
        }

        @Override
        public EventsElementOutcome[] newArray(int size) {
            return new EventsElementOutcome[size];
        }
    };

    protected EventsElementOutcome() {

    }
    // Rebuilds the list with EventsElement.CREATOR, mirroring the writeTypedList call in
    // writeToParcel; a null list written there comes back as null.
    protected EventsElementOutcome(Parcel in) {
        eventsElements = in.createTypedArrayList(EventsElement.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(eventsElements);
    }

    // Declared after the constructors but still mapped by its annotation; a missing Events wrapper
    // leaves it null.
    @ElementList(name = "Events", required = false)
    private List<EventsElement> eventsElements;

    public List<EventsElement> getEventsElements() {
        return eventsElements;
    }

    public void setEventsElements(List<EventsElement> eventsElements) {
        this.eventsElements = eventsElements;
    }


    @Override
    public int describeContents() {
        return 0;
    }


}
