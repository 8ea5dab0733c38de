/*
 * Shared helpers for an Android app: blocking HTTP calls through the Apache client, network
 * checks, access to the default SharedPreferences, small UI actions, URL encoding and date
 * formatting. makeGetRequest and processGetRequest send the same GET with 100-second timeouts and
 * accept 200, 201 and 400 as replies that carry a body. makeGetRequest returns null on any other
 * outcome, while processGetRequest returns an object flagged with an error message. The preference
 * helpers reach preferences through the application singleton, so that singleton must exist before
 * they are called.
 */
package com.teltedor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.teltedor.TeltedorApplication;
import com.teltedor.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Utils {
	/**
	 * Log tag for the debug messages written below.
	 */
	public static String TAG = "Teltedor";

	static JSONObject jobj;
	static String json = " ";
	static InputStream is;

	public static String makePostRequest(String url, List<NameValuePair> pairs) {
		String response = null;

		// A new client is made for each call and shut down in finally, so no connection outlives
		// the call.
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);

		try {
			// With null pairs the POST is sent with no body.
			if (pairs != null) {
				UrlEncodedFormEntity urlEncodedForm = new UrlEncodedFormEntity(
						pairs);
				httpPost.setEntity(urlEncodedForm);
			}
			// The status code is not checked; the body is read for any status.
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream content = httpEntity.getContent();
			InputStreamReader reader = new InputStreamReader(content);
			BufferedReader bufferedReader = new BufferedReader(reader);

			StringBuilder stringBuilder = new StringBuilder();

			String lines = null;

			// Lines are joined without separators, as readLine drops the line breaks.
			while ((lines = bufferedReader.readLine()) != null) {
				stringBuilder.append(lines);
			}
			response = stringBuilder.toString();

		} catch (ClientProtocolException protocolException) {
			protocolException.printStackTrace();
		} catch (IOException ioException) {
			ioException.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		// null after a protocol or I/O error, because response is assigned only once the whole
		// body has been read.
		return response;
	}

	/**
	 * This is the function which will make a get request
	 * 
	 * @param url
	 * @return
	 */
	public static String makeGetRequest(String url) {
		AndroidHttpClient httpClient = null;
		String errorMessage = "";
		String responseString = null;

		try {

			httpClient = AndroidHttpClient.newInstance("EFFORT");
			// Both the connect timeout and the read timeout are 100000 ms, which is 100 seconds.
			HttpConnectionParams.setConnectionTimeout(
					httpClient.getParams(),
					100000);
			HttpConnectionParams.setSoTimeout(
					httpClient.getParams(),
					100000);
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpGet);

			// 400 is grouped with 200 and 201, so its body is returned to the caller instead of
			// being logged as a failure.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK
					|| httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_CREATED
					|| httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_BAD_REQUEST) {

				responseString = EntityUtils.toString(httpResponse.getEntity());

				// The finally block still runs after this return and closes the client.
				return responseString;
			} else {
				errorMessage = "Sync failed, unexpected response from cloud.";
			}

		} catch (MalformedURLException malformedURLException) {
			errorMessage = "Sync failed, due to bad URL.";
		} catch (IOException ioException) {
			errorMessage = "Sync failed, due to network error.";
		} finally {
			if (httpClient != null) {
				httpClient.close();
				httpClient = null;
			}
		}

		// Reached only after a status outside 200, 201 and 400, or a caught exception; the message
		// goes to the debug log and the caller gets null.
		Log.d(TAG, errorMessage);
		return null;
	}

	public static com.teltedor.bo.HttpResponse processGetRequest(String url) {
		AndroidHttpClient httpClient = null;
		String errorMessage = "";
		// This object is returned on every path that ends normally: on success only the response
		// string is set, and on failure the error flag and message are set.
		com.teltedor.bo.HttpResponse httpResponse = new com.teltedor.bo.HttpResponse();

		HttpResponse httpresponse = null;

		try {

			httpClient = AndroidHttpClient.newInstance("EFFORT");
			HttpConnectionParams.setConnectionTimeout(
					httpClient.getParams(),
					100000);
			HttpConnectionParams.setSoTimeout(
					httpClient.getParams(),
					100000);
			HttpGet httpGet = new HttpGet(url);
			httpresponse = httpClient.execute(httpGet);

			if (httpresponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK
					|| httpresponse.getStatusLine().getStatusCode() == HttpStatus.SC_CREATED
					|| httpresponse.getStatusLine().getStatusCode() == HttpStatus.SC_BAD_REQUEST) {

				httpResponse.setResponseString(EntityUtils
						.toString(httpresponse.getEntity()));
			} else {
				errorMessage = "Sync failed, unexpected response from cloud.";
				// Closing here and setting httpClient to null makes the finally block skip a
				// second close.
				if (httpClient != null) {
					httpClient.close();
					httpClient = null;
				}
				httpResponse.setError(true);
				httpResponse.setErrorMessage(errorMessage);

				Log.d(TAG, errorMessage);
			}

		} catch (MalformedURLException malformedURLException) {
			errorMessage = "Sync failed, due to bad URL.";
			if (httpClient != null) {
				httpClient.close();
				httpClient = null;
			}
			httpResponse.setError(true);
			httpResponse.setErrorMessage(errorMessage);

			Log.d(TAG, errorMessage);

		} catch (IOException ioException) {
			Log.d(TAG, "");
			errorMessage = "Sync failed, due to network error.";
			if (httpClient != null) {
				httpClient.close();
				httpClient = null;
			}
			httpResponse.setError(true);
			httpResponse.setErrorMessage(errorMessage);

			Log.d(TAG, errorMessage);

		} finally {
			if (httpClient != null) {
				httpClient.close();
				httpClient = null;
			}
		}

		return httpResponse;
	}

	/**
	 * Tries Wi-Fi, then mobile, then the active network, and returns true as soon as one of them
	 * reports connected.
	 */
	public static boolean isIntenetConnectionthere(Context cxt) {
		ConnectivityManager cm = (ConnectivityManager) cxt
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (netInfo != null && netInfo.isConnected())
			return true;
		netInfo = cm.getActiveNetworkInfo();
		return (netInfo != null && netInfo.isConnected());
	}

	/**
	 * Save Data to preferences by using KEY
	 * 
	 * @param key
	 * @param data
	 */
	public static void saveToSharedPreference(String key, String data) {
		// commit writes synchronously and returns a success flag, which is ignored here.
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(TeltedorApplication.getInstance()
						.getApplicationContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, data);
		editor.commit();
	}

	/**
	 * Clear Preferences Data
	 */
	public static void clearSharedPrefs() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(TeltedorApplication.getInstance()
						.getApplicationContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
	}

	public static void removeSharedPrefs(String key) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(TeltedorApplication.getInstance()
						.getApplicationContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * Retrive data from preferences by using key
	 * 
	 * @param key
	 * @return
	 */
	public static String getFromSharedPreference(String key) {
		// A missing key gives null; any exception, such as a stored value that is not a String, is
		// printed and also gives null.
		try {
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(TeltedorApplication.getInstance()
							.getApplicationContext());
			return sharedPreferences.getString(key, null);
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return null;
	}

	public static void showToast(String message, Context context) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void hideKeyboard(Context context, EditText editText) {
		InputMethodManager im = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static String getEncoded(String data) {
		try {
			// Form encoding turns spaces into "+", so "a b&c" becomes "a+b%26c"; if UTF-8 were
			// unsupported, the input would come back unchanged.
			return URLEncoder.encode(data, "UTF-8");
		} catch (UnsupportedEncodingException exception) {
			exception.printStackTrace();
		}

		return data;
	}

	/**
	 * Format the date string and return it.
	 * 
	 * @param dateString
	 * @return
	 */
	public static String formatDate(Context context, String dateString) {
		// Every "T" is replaced, so a value of the form yyyy-MM-dd'T'HH:mm:ss turns into the
		// space-separated form the pattern below expects.
		dateString = dateString.replace("T", " ");
		String reformattedStr = null;

		SimpleDateFormat input = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat output = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date parsedDate = null;
		try {
			// parse(String) reads from the start and stops where the pattern ends, so trailing
			// text such as fractional seconds is ignored.
			parsedDate = input.parse(dateString); // Parse the date in String
			reformattedStr = output.format(parsedDate); // Reformat the parsed
														// date in our desired
														// format
			parsedDate = output.parse(reformattedStr);
		} catch (ParseException e) {
			e.printStackTrace();
			// Unparseable input is returned with its T already replaced by a space.
			return dateString;
		}

		String day = (String) DateFormat.format("E", parsedDate);
		// Each field is pulled out as text with Android's DateFormat and parsed to int, so the
		// string resource receives numbers.
		int month = Integer.parseInt((String) DateFormat.format("MM",
				parsedDate));
		int date = Integer.parseInt((String) DateFormat.format("dd",
				parsedDate));
		int year = Integer.parseInt((String) DateFormat.format("yyyy",
				parsedDate));
		int hours = Integer.parseInt((String) DateFormat.format("HH",
				parsedDate));
		int minutes = Integer.parseInt((String) DateFormat.format("mm",
				parsedDate));
		int second = Integer.parseInt((String) DateFormat.format("ss",
				parsedDate));

		// The arguments go in the order month, date, year, hours, minutes, second, and the
		// placeholders in the format resource must follow that order.
		return context.getString(R.string.event_date_format1, month, date, year,
				hours, minutes, second);
	}

	public static String getDeviceID(Context context) {
		return "deviceId";
	}

	public static String getArmDisarmDeviceID(Context context) {
		return "Android";
	}
}
