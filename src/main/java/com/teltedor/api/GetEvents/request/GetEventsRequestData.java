/*
 * Parameters of the events query: a group id, start and end dates sent as strings with no parsing
 * or checking here, and an incident filter, each written as a tem-prefixed child element.
 */
package com.teltedor.api.GetEvents.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "EventsGetBetween")
public class GetEventsRequestData {

    /**
     * The string fields are required by default, so each must be set before serialization.
     */
    @Element(name = "tem:GroupId")
    private String groupId;

    @Element(name = "tem:StartDate")
    private String startDate;

    @Element(name = "tem:EndDate")
    private String endDate;

    /**
     * Primitive, so it is always written and goes out as false when never set.
     */
    @Element(name = "tem:IncidentOnly")
    private boolean incidentOnly;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public boolean isIncidentOnly() {
        return incidentOnly;
    }

    public void setIncidentOnly(boolean incidentOnly) {
        this.incidentOnly = incidentOnly;
    }
}
