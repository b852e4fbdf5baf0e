package com.ralmerio.gameon;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a URL over HTTP and parses the body as a JSON object. Runs off the UI thread.
 */
public class JSONParser
{
	public JSONObject getJSONFromUrl(String url)
	{
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			try (InputStream in = conn.getInputStream())
			{
				return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			}
			finally
			{
				conn.disconnect();
			}
		}
		catch (IOException | JSONException e)
		{
			Log.e("JSONParser", "Error loading " + url, e);
			return null;
		}
	}
}
