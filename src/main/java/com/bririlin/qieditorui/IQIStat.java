/*
 * Receives analytics events: onExposure for views and onControl for user actions, each with an id,
 * a name, a module and string parameters.
 */
package com.bririlin.qieditorui;

import java.util.HashMap;

public interface IQIStat {
	void onExposure(String eventId, String eventName, String module, HashMap<String, String> params);
	void onControl(String eventId, String eventName, String module, HashMap<String, String> params);
}
