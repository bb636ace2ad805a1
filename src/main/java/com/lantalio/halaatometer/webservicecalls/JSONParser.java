/*
 * Sends name/value pairs as a URL-encoded form POST and parses the reply as one JSON object. A
 * failure at any step goes to Common.ShowError and gives an empty JSONObject, so callers never get
 * an exception. The public fields are only created here: both arrays start empty and
 * returnedJSONObject stays null.
 */
package com.lantalio.halaatometer.webservicecalls;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts a form to the portal and keeps what the screens read of its answer.
 */
public class JSONParser {

	public JSONObject returnedJSONObject;
	public JSONArray markersArray = new JSONArray();
	public JSONArray contributersArray = new JSONArray();

	/**
	 * @return the answer's body as a JSONObject, or an empty one when the request or the parsing
	 *         fails
	 */
	public JSONObject getJSONFromUrlPost(String url, List<NameValuePair> params) {
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair param : params) {
				if (form.length() > 0) {
					form.append('&');
				}
				// Example: key=test and name=a b are sent as key=test&name=a+b.
				form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();

			// A 4xx answer makes getInputStream throw, for example FileNotFoundException on a 404,
			// which also ends in the empty object.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			// A body that is a JSON array or is not JSON throws here and likewise gives the empty
			// object.
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			Common.ShowError(e);
			return new JSONObject();
		}
	}
}
