/* Stand-in for Capacitor: a JSON array passed between the web layer and a plugin. */
package com.getcapacitor;

import org.json.JSONArray;

public class JSArray extends JSONArray {
}
