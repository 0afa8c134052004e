package com.xx.service.newspush;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads news from the news server, whose address is the system property news.server.
 */
public class DataAccess_news {
	public static final String SERVER_KEY = "news.server";

	/** The list in news.json; null when the request or the parsing fails. */
	public List<News> getNewsList(String query) {
		try {
			JSONArray array = new JSONArray(get("news.json", query));
			List<News> list = new ArrayList<News>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toNews(array.getJSONObject(i)));
			}
			return list;
		} catch (Exception e) {
			Log.e("lovesq", "news list failed", e);
			return null;
		}
	}

	/** The one item in swing.json; null when the request or the parsing fails. */
	public News getSwingNews(String query) {
		try {
			return toNews(new JSONObject(get("swing.json", query)));
		} catch (Exception e) {
			Log.e("lovesq", "swing news failed", e);
			return null;
		}
	}

	private String get(String file, String query) throws IOException {
		// The property is read on every request, so it can change between calls; the default ends
		// in a slash, and file is appended straight after it.
		String url = System.getProperty(SERVER_KEY, "http://localhost:8080/") + file;
		// An empty query adds no question mark; a null query throws NullPointerException, which
		// both public methods turn into null.
		if (query.length() > 0) {
			url += "?" + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int size;
			while ((size = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, size);
			}
			in.close();
			// The body is always decoded as UTF-8, whatever charset the server names.
			return buffer.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private News toNews(JSONObject o) {
		// optString gives an empty string, not null, for a missing field.
		return new News(o.optString("id"), o.optString("title"), o.optString("desc"),
				o.optString("content"), o.optString("type"));
	}
}
