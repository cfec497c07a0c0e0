// Replacement for TapDB analytics, which no registry here serves: it keeps the player and the static
// properties, and writes each event as one JSON record to the log under tag "TapDB".
package com.tds.tapdb.sdk;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class TapDB {
	private static String user;
	private static String name;
	private static String server;
	private static int level;
	private static JSONObject staticProperties = new JSONObject();

	public static void setUser(String userId) {
		user = userId;
	}

	public static void clearUser() {
		user = null;
	}

	public static void setName(String userName) {
		name = userName;
	}

	public static void setServer(String serverName) {
		server = serverName;
	}

	public static void setLevel(int userLevel) {
		level = userLevel;
	}

	public static void registerStaticProperties(JSONObject properties) throws JSONException {
		putAll(staticProperties, properties);
	}

	public static void unregisterStaticProperty(String key) {
		staticProperties.remove(key);
	}

	public static void clearStaticProperties() {
		staticProperties = new JSONObject();
	}

	public static void trackEvent(String event, JSONObject properties) throws JSONException {
		record(event, properties);
	}

	public static void onCharge(String orderId, String product, long amount, String currencyType, String payment,
								JSONObject properties) throws JSONException {
		JSONObject charge = new JSONObject().put("order_id", orderId).put("product", product).put("amount", amount)
			.put("currency_type", currencyType).put("payment", payment);
		record("charge", putAll(charge, properties));
	}

	public static void deviceUpdate(JSONObject properties) throws JSONException {
		record("device_update", properties);
	}

	private static JSONObject putAll(JSONObject to, JSONObject from) throws JSONException {
		for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
			String key = keys.next();
			to.put(key, from.get(key));
		}
		return to;
	}

	private static void record(String event, JSONObject properties) throws JSONException {
		JSONObject all = putAll(putAll(new JSONObject(), staticProperties), properties);
		Log.i("TapDB", new JSONObject().put("event", event).put("user", user).put("name", name)
			.put("server", server).put("level", level).put("properties", all).toString());
	}
}
