/*
 * Runs one HTTP GET or POST off the main thread with AsyncTask and hands the response body, as a
 * string, to a RESTResponse. executeGETCommand or executePOSTCommand sets the GET flag and calls
 * execute. doInBackground reads that flag to pick the request, and onPostExecute passes the result
 * to the callback. Failures are printed and yield an empty string instead of an exception. As with
 * any AsyncTask, each instance can be executed only once.
 */
package com.obsaria.svcommandhandler;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class RESTClient extends AsyncTask<String, String, String> {

	public interface RESTResponse {
		void onRemoteCallComplete(String response);
	}

	// VAR DECLARE
	private String url;
	private boolean GET = false;
	private RESTResponse restResponse;

	public RESTClient(RESTResponse restResponse, String url) {
		this.url = url;
		this.restResponse = restResponse;
	}

	public void executeGETCommand() {
		GET = true;
		execute(url);
	}

	public void executePOSTCommand(String data) {
		GET = false;
		// url and data travel as urls[0] and urls[1], the order doInBackground reads them in.
		execute(url, data);
	}

	// HTTP GET METHOD
	public static String GET(String url) {

		InputStream inputStream = null;
		String result = "";
		HttpURLConnection urlConnection = null;
		try {
			// open the connection
			urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setRequestMethod("GET");
			// getResponseCode sends the request; for an error status getInputStream then throws,
			// and the result stays empty.
			urlConnection.getResponseCode();
			inputStream = urlConnection.getInputStream();

			// convert inputstream to string
			if (inputStream != null)
				result = convertInputStreamToString(inputStream);
			else
				result = "Did not work!";

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}

		return result;
	}

	// HTTP post METHOD
	public static String POST(String url, String data) {

		InputStream inputStream = null;
		String result = "";

		HttpURLConnection urlConnection = null;
		try {

			// open the connection
			urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setRequestMethod("POST");

			urlConnection.setDoOutput(true);
			DataOutputStream wr = new DataOutputStream(urlConnection
					.getOutputStream());
			// writeBytes keeps only the low byte of each char, so data must be ASCII; an empty
			// string sends an empty body.
			wr.writeBytes(data);
			wr.flush();
			wr.close();

			inputStream = urlConnection.getInputStream();

			// convert inputstream to string
			if (inputStream != null)
				result = convertInputStreamToString(inputStream);
			else
				result = "Did not work!";

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}

		return result;
	}

	private static String convertInputStreamToString(InputStream inputStream)
			throws IOException {
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		// readLine strips line breaks, so "a\nb" comes back as "ab".
		while ((line = bufferedReader.readLine()) != null)
			result += line;

		inputStream.close();
		return result;

	}

	// PRINCIPLE METHOD
	@Override
	protected String doInBackground(String... urls) {
		if (GET)
			return GET(urls[0]);
		else
			return POST(urls[0], urls[1]);
	}

	@Override
	protected void onPostExecute(String result) {
		// Null becomes "" before the callback, so RESTResponse implementations never receive null.
		String resultToUse = (result == null) ? "" : result;
		restResponse.onRemoteCallComplete(resultToUse);
	}
}
