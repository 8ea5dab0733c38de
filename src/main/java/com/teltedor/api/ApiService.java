/*
 * Declares three Retrofit calls that each post an XML envelope to the same DataService.svc path
 * and return an RxJava Observable of the matching response envelope. Only the SOAPAction header
 * tells the operations apart, so a new operation needs its own header pair as well as its own
 * envelope types.
 */
package com.teltedor.api;

import com.teltedor.api.GetEventRecords.request.GetEventRecordsRequestEnvelope;
import com.teltedor.api.GetEventRecords.response.GetEventRecordsResponseEnvelope;
import com.teltedor.api.GetEvents.request.GetEventsRequestEnvelope;
import com.teltedor.api.GetEvents.response.GetEventsResponseEnvelope;
import com.teltedor.api.UserLogin.request.UserLoginRequestEnvelope;
import com.teltedor.api.UserLogin.response.UserLoginResponseEnvelope;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The SOAP operations of the events service; SOAPAction names the operation.
 */
public interface ApiService {

    /**
     * The path and method are the same for all three calls, so this header alone selects the
     * operation.
     */
    @Headers({"Content-Type: text/xml; charset=utf-8", "SOAPAction: http://tempuri.org/IDataService/UserLogin"})
    @POST("DataService.svc")
    Observable<UserLoginResponseEnvelope> requestUserLogin(@Body UserLoginRequestEnvelope envelope);

    @Headers({"Content-Type: text/xml; charset=utf-8", "SOAPAction: http://tempuri.org/IDataService/EventsGetBetween"})
    @POST("DataService.svc")
    Observable<GetEventsResponseEnvelope> requestEvents(@Body GetEventsRequestEnvelope envelope);

    @Headers({"Content-Type: text/xml; charset=utf-8", "SOAPAction: http://tempuri.org/IDataService/EventViewerRecordsGet"})
    @POST("DataService.svc")
    Observable<GetEventRecordsResponseEnvelope> requestEventRecords(@Body GetEventRecordsRequestEnvelope envelope);
}
