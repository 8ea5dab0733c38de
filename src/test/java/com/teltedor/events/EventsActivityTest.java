/*
 * Covers EventsActivity against Backend's SOAP events service. Opening events from a site's
 * Monitoring tab lists that site's events. Choosing an event starts a second EventsActivity that
 * shows its records, and a video record plays through the video proxy. Other tests check a refused
 * SOAP login and a cancelled dialog. A last test checks that the request classes serialize into a
 * SOAP envelope whose elements sit in the tem namespace.
 */
package com.teltedor.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.widget.ListView;

import com.teltedor.AppTestBase;
import com.teltedor.Home;
import com.teltedor.R;
import com.teltedor.api.GetEvents.request.GetEventsRequestBody;
import com.teltedor.api.GetEvents.request.GetEventsRequestData;
import com.teltedor.api.GetEvents.request.GetEventsRequestEnvelope;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.simpleframework.xml.core.Persister;
import org.w3c.dom.Document;

import standin.server.Backend;

public class EventsActivityTest extends AppTestBase {

    /** Opens the events of the SureView site at position from its Monitoring tab. */
    static EventsActivity openEvents(int site) {
        // Logs in, opens the site and switches to tab 2. The events button is polled until it is
        // shown before the click, and the intent it starts builds the activity.
        Home home = login("customer", "secret1");
        openSite(home, site);
        selectTab(home, 2);
        waitUntil(() -> home.findViewById(R.id.btnEvents).isShown());
        home.findViewById(R.id.btnEvents).performClick();
        return Robolectric.buildActivity(EventsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    static String row(EventsActivity events, int position) {
        // Rows are the adapter's items cast to String, so any other item type throws here.
        return (String) events.lv.getAdapter().getItem(position);
    }

    /** Sends the intent through a Parcel, as between processes. */
    static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start before reading; without it, createFromParcel would read from the
        // end of what was just written.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void eventsOfTheSitesGroupThenTheRecordsOfOneAndItsVideo() {
        EventsActivity events = openEvents(1);
        // Position 1 is site 102, group 12. Events 5001 and 5002 fall in the request window, and
        // 5003, 60 days old, does not, which gives 2 rows; the dialog is hidden once the list is
        // set.
        waitUntil(() -> events.lv.getAdapter() != null);
        assertEquals(2, events.lv.getAdapter().getCount());
        assertTrue(row(events, 0).startsWith("Event 5001"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(events.lv).performItemClick(1);
        // Row 1 is event 5002. The chosen intent goes through a Parcel first, so its extras must
        // survive parceling.
        Intent chosen = parceled(shadowOf(events).getNextStartedActivity());
        EventsActivity records = Robolectric.buildActivity(EventsActivity.class, chosen).setup().get();
        waitUntil(() -> records.lv.getAdapter() != null);
        // Records come back in Backend's order: video record 9003 first, then server record 9004.
        assertEquals("Video: Crane camera clip", row(records, 0));
        assertEquals("Server video check", row(records, 1));

        // Clicking the non-video record leaves the status empty. Clicking the video record shows
        // the proxy URL for record 9003 and puts a bitmap into imageVideo.
        shadowOf(records.lv).performItemClick(1);
        assertEquals("", records.tvEventsStatus.getText().toString());
        shadowOf(records.lv).performItemClick(0);
        assertEquals("Playing http://video.vendor.example:8000/getData?eventrecord=9003&user=portaladmin&password=PASSWORD_PLACEHOLDER",
                records.tvEventsStatus.getText().toString());
        assertTrue(records.imageVideo.getDrawable() instanceof BitmapDrawable);

        // Position 2 is site 105, group 15, which has one event five hours old.
        EventsActivity canal = openEvents(2);
        waitUntil(() -> canal.lv.getAdapter() != null);
        assertEquals(1, canal.lv.getAdapter().getCount());
    }

    @Test
    public void aRefusedLoginIsShownAndCancellingDropsTheRequest() {
        // With Backend's SOAP password changed, the app's Basic credentials no longer match, so
        // the fault's HTTP 500 is shown and no adapter is set.
        Backend.soapPassword = "changed";
        EventsActivity refused = openEvents(1);
        waitUntil(() -> refused.tvEventsStatus.getText().toString().startsWith("HTTP 500"));
        assertNull(refused.lv.getAdapter());

        Backend.soapPassword = "PASSWORD_PLACEHOLDER";
        // Started with no intent extras, the activity shows a dialog. Cancelling it and settling
        // leaves both the list and the status empty.
        EventsActivity cancelled = Robolectric.buildActivity(EventsActivity.class).setup().get();
        ShadowDialog.getLatestDialog().cancel();
        settle();
        assertNull(cancelled.lv.getAdapter());
        assertEquals("", cancelled.tvEventsStatus.getText().toString());
    }

    @Test
    public void theEventsRequestIsSoapWithTheTemElements() throws Exception {
        // Builds the same object tree the app sends and serializes it with Simple XML's Persister.
        GetEventsRequestData data = new GetEventsRequestData();
        data.setGroupId("12");
        data.setStartDate("2026-12-01T00:00:00");
        data.setEndDate("2026-12-17T00:00:00");
        GetEventsRequestBody body = new GetEventsRequestBody();
        body.setGetEventsRequestData(data);
        GetEventsRequestEnvelope envelope = new GetEventsRequestEnvelope();
        envelope.setBody(body);
        StringWriter xml = new StringWriter();
        new Persister().write(envelope, xml);

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness lets getElementsByTagNameNS match by URI. IncidentOnly is never set
        // here, so its "false" comes from the request class itself.
        factory.setNamespaceAware(true);
        Document soap = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.toString().getBytes(StandardCharsets.UTF_8)));
        assertEquals("http://schemas.xmlsoap.org/soap/envelope/", soap.getDocumentElement().getNamespaceURI());
        assertEquals("12", soap.getElementsByTagNameNS("http://tempuri.org/", "GroupId").item(0).getTextContent());
        assertEquals("false", soap.getElementsByTagNameNS("http://tempuri.org/", "IncidentOnly").item(0).getTextContent());
    }
}
