package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Stand-in for Android's legacy AndroidHttpClient, which no registry serves: only the members
 * Utils calls, handing each request on to httpclient's DefaultHttpClient.
 */
public final class AndroidHttpClient {

    private final DefaultHttpClient client = new DefaultHttpClient();

    public static AndroidHttpClient newInstance(String userAgent) {
        AndroidHttpClient httpClient = new AndroidHttpClient();
        HttpProtocolParams.setUserAgent(httpClient.getParams(), userAgent);
        return httpClient;
    }

    public HttpParams getParams() {
        return client.getParams();
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public void close() {
        client.getConnectionManager().shutdown();
    }
}
