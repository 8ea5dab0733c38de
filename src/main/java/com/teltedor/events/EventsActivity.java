/*
 * Runs a two-level browser over SOAP calls through MainPresenter, which answers in getDataSuccess
 * and getDataFail. Without an "event" extra the screen lists events. Tapping one starts a new
 * instance of this same activity for that event, which lists the event's records instead. Tapping
 * a video record streams it into imageVideo through CommandHandler, whose frame and message
 * callbacks post their UI work to the main thread. Replies after the login are told apart by their
 * envelope class.
 */
package com.teltedor.events;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsaria.svcommandhandler.CommandHandler;
import com.obsaria.svcommandhandler.ISVVideoDecoder;
import com.teltedor.R;
import com.teltedor.api.GetEventRecords.request.GetEventRecordsRequestBody;
import com.teltedor.api.GetEventRecords.request.GetEventRecordsRequestData;
import com.teltedor.api.GetEventRecords.request.GetEventRecordsRequestEnvelope;
import com.teltedor.api.GetEventRecords.response.EventRecordElement;
import com.teltedor.api.GetEventRecords.response.GetEventRecordsResponseEnvelope;
import com.teltedor.api.GetEvents.request.GetEventsRequestBody;
import com.teltedor.api.GetEvents.request.GetEventsRequestData;
import com.teltedor.api.GetEvents.request.GetEventsRequestEnvelope;
import com.teltedor.api.GetEvents.response.EventsElement;
import com.teltedor.api.GetEvents.response.GetEventsResponseEnvelope;
import com.teltedor.api.UserLogin.request.UserLoginRequestBody;
import com.teltedor.api.UserLogin.request.UserLoginRequestEnvelope;
import com.teltedor.api.UserLogin.response.UserLoginResponseEnvelope;
import com.teltedor.mvp.MainPresenter;
import com.teltedor.mvp.MainView;
import com.teltedor.mvp.MvpActivity;
import com.teltedor.utils.DateUtil;
import com.teltedor.utils.FontUtility;
import com.teltedor.utils.SitesUtil;
import com.teltedor.utils.UrlUtility;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Events of the selected SureView site's group over the last 30 days. Each screen signs in first;
 * the login's request code says whether the events or, for the EventsElement under "event", its
 * records come next. A video record plays through CommandHandler.startAuditPlayback.
 */
public class EventsActivity extends MvpActivity<MainPresenter> implements MainView, ISVVideoDecoder {

    /**
     * Only the login reply reads these codes; the codes decide which query follows it.
     */
    private static final int REQUEST_EVENTS = 1;
    private static final int REQUEST_RECORDS = 2;

    /**
     * event is null on the first level; a non-null value means this instance shows one event's
     * records.
     */
    EventsElement event;
    List<EventsElement> events;
    /**
     * records becomes non-null only when the records reply arrives, and that switches item taps
     * from opening an event to playing.
     */
    List<EventRecordElement> records;
    ListView lv;
    TextView tvEventsStatus;
    ImageView imageVideo;
    CommandHandler commandHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_layout);
        // A missing extra gives null here, which selects the events level.
        event = getIntent().getParcelableExtra("event");
        lv = (ListView) findViewById(R.id.lv);
        tvEventsStatus = (TextView) findViewById(R.id.tvEventsStatus);
        imageVideo = (ImageView) findViewById(R.id.imageVideo);
        ((TextView) findViewById(R.id.tvSitename)).setText(SitesUtil.getInstance().getSiteName());
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the same list the rows were built from, since rows are added in
                // list order.
                if (records != null) {
                    play(records.get(position));
                } else {
                    Bundle extras = new Bundle();
                    extras.putParcelable("event", events.get(position));
                    launchActivity(EventsActivity.class, extras, IAnimations.LEFT_TO_RIGHT);
                }
            }
        });
        FontUtility.getInstance(this).updateFont((ViewGroup) findViewById(R.id.rootElement), this);
        // username and password come from the superclass. The handler is built before any request
        // and stopped in onDestroy.
        commandHandler = new CommandHandler(username, password, UrlUtility.VIDEO_PROXY_HOST,
                UrlUtility.VIDEO_PROXY_PORT, this);

        // Every instance signs in before its query, the nested one too, and the login body is sent
        // empty.
        UserLoginRequestEnvelope envelope = new UserLoginRequestEnvelope();
        envelope.setBody(new UserLoginRequestBody());
        mvpPresenter.getUserLogin(envelope, event == null ? REQUEST_EVENTS : REQUEST_RECORDS);
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void onDestroy() {
        // Stopped before super.onDestroy so playback ends with the screen.
        commandHandler.stop();
        super.onDestroy();
    }

    @Override
    public void getDataSuccess(Object object, int requestCode) {
        // Display strings for whichever reply arrived; the login branch returns before using them.
        List<String> rows = new ArrayList<String>();
        if (object instanceof UserLoginResponseEnvelope) {
            UserLoginResponseEnvelope login = (UserLoginResponseEnvelope) object;
            // A missing body, data or user element counts as a refusal and is shown through
            // getDataFail.
            if (login.getBody() == null || login.getBody().getData() == null
                    || login.getBody().getData().getUserElement() == null) {
                getDataFail("Login refused", requestCode);
            } else if (requestCode == REQUEST_RECORDS) {
                GetEventRecordsRequestData data = new GetEventRecordsRequestData();
                // event is non-null here because REQUEST_RECORDS is sent only when the extra was
                // present.
                data.setEventID(event.getEventID());
                GetEventRecordsRequestBody body = new GetEventRecordsRequestBody();
                body.setGetEventsRequestData(data);
                GetEventRecordsRequestEnvelope envelope = new GetEventRecordsRequestEnvelope();
                envelope.setBody(body);
                mvpPresenter.getEventRecords(envelope);
            } else {
                // Example: run at 10:00 on the 31st of a 31-day month, start becomes 10:00 on the
                // 1st. Both ends are formatted in local time with no zone.
                Calendar end = Calendar.getInstance();
                Calendar start = Calendar.getInstance();
                start.add(Calendar.DAY_OF_MONTH, -30);
                GetEventsRequestData data = new GetEventsRequestData();
                // The group comes from the site chosen in SitesUtil, not from this intent.
                data.setGroupId(SitesUtil.getInstance().getSelectedSite().getGroupId());
                data.setStartDate(DateUtil.getStringFromCal("yyyy-MM-dd'T'HH:mm:ss", start));
                data.setEndDate(DateUtil.getStringFromCal("yyyy-MM-dd'T'HH:mm:ss", end));
                GetEventsRequestBody body = new GetEventsRequestBody();
                body.setGetEventsRequestData(data);
                GetEventsRequestEnvelope envelope = new GetEventsRequestEnvelope();
                envelope.setBody(body);
                mvpPresenter.getEvents(envelope);
            }
            return;
        } else if (object instanceof GetEventsResponseEnvelope) {
            GetEventsResponseEnvelope reply = (GetEventsResponseEnvelope) object;
            // An empty list is set first, so a reply with no body, data or elements shows "Nothing
            // found" rather than leaving a null list.
            events = new ArrayList<EventsElement>();
            if (reply.getBody() != null && reply.getBody().getData() != null
                    && reply.getBody().getData().getEventsElements() != null) {
                events = reply.getBody().getData().getEventsElements();
            }
            for (EventsElement element : events) {
                rows.add("Event " + element.getEventID() + "  " + element.getCreatedGroupTime());
            }
        } else if (object instanceof GetEventRecordsResponseEnvelope) {
            GetEventRecordsResponseEnvelope reply = (GetEventRecordsResponseEnvelope) object;
            // Once set, even to an empty list, records switches taps to playback on this screen.
            records = new ArrayList<EventRecordElement>();
            if (reply.getBody() != null && reply.getBody().getData() != null
                    && reply.getBody().getData().getEventRecordElements() != null) {
                records = reply.getBody().getData().getEventRecordElements();
            }
            for (EventRecordElement record : records) {
                // The prefix marks which rows will play when tapped.
                rows.add((isVideo(record) ? "Video: " : "") + record.getDetails());
            }
        }
        // Clears any earlier status text whenever rows exist.
        tvEventsStatus.setText(rows.isEmpty() ? "Nothing found" : "");
        lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void getDataFail(String message, int requestCode) {
        tvEventsStatus.setText(message);
    }

    /**
     * Video records are of type VIDEO_EVENT_1 or VIDEO_EVENT_4; SERVER_TYPE_EVENT_ENUM marks an
     * event of the server itself, which has no video.
     */
    static boolean isVideo(EventRecordElement record) {
        // Example: VIDEO_EVENT_4 with server type SERVER_TYPE_EVENT_ENUM is not a video;
        // VIDEO_EVENT_1 with any other server type is.
        return (record.getEventRecordTypeID() == EventRecordElement.VIDEO_EVENT_1
                || record.getEventRecordTypeID() == EventRecordElement.VIDEO_EVENT_4)
                && record.getServerTypeEventNum() != EventRecordElement.SERVER_TYPE_EVENT_ENUM;
    }

    private void play(EventRecordElement record) {
        // A tap on a non-video record does nothing. parseInt throws if the record ID is not a
        // decimal int.
        if (isVideo(record)) {
            commandHandler.startAuditPlayback(Integer.parseInt(record.getEventRecordID()), null);
        }
    }

    /**
     * imgData holds width x height RGBA pixels.
     */
    @Override
    public void newFrameAvailable(byte[] imgData, int width, int height, int pts) {
        // A new Bitmap is made for each frame. The array must hold at least width times height
        // times 4 bytes, or the copy throws; for example, 640 by 480 needs 1,228,800 bytes.
        final Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.copyPixelsFromBuffer(ByteBuffer.wrap(imgData));
        // runOnUiThread lets this callback come from any thread while only the main thread touches
        // the view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageVideo.setImageBitmap(frame);
            }
        });
    }

    @Override
    public void raiseMessage(final String errorMessage, int statusCode) {
        // Playback messages share tvEventsStatus with request errors, so the latest one shown
        // wins.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvEventsStatus.setText(errorMessage);
            }
        });
    }
}
