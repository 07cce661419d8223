/*
 * Converts between JSON text and json-simple maps and lists, logging each input and any error. A
 * parse failure gives null from json2Map and an empty list from json2MapList. map2Json gives null
 * for a null map.
 */
package com.ixrorio.hsp.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class SimpleJsonParser {
    private static final String TAG = "SimpleJsonParser";

    private SimpleJsonParser() {
        // private constructor
    }

    /**
     * Returns null for null or empty text and for text that fails to parse. Otherwise it returns
     * the parsed JSONObject, which is itself a Map.
     */
    public static Map json2Map(String json) {
        Log.d(TAG, "json2Map: " + json);

        if (StringUtil.isEmpty(json)) {
            return null;
        }

        JSONObject retValue = null;

        JSONParser parser = new JSONParser();
        try {
            retValue = (JSONObject) parser.parse(json);
        } catch (ParseException e) {
            Log.e(TAG, json, e);
        }

        return retValue;
    }

    /**
     * Flattens one level of nesting: from [{"a":1},[{"b":2}],3] it returns the two objects and
     * only logs the 3. A top-level object becomes a one-element list. Any exception clears the
     * list, so no partial result is returned.
     */
    public static List json2MapList(String json) {
        Log.d(TAG, "json2MapList: " + json);

        if (StringUtil.isEmpty(json)) {
            return null;
        }

        List retValue = new ArrayList();

        JSONParser parser = new JSONParser();
        try {
            Object obj = parser.parse(json);

            if (obj instanceof JSONArray) {
                JSONArray arr = (JSONArray) obj;
                for (Object item : arr) {
                    if (item instanceof JSONArray) {
                        for (Object item2 : (JSONArray)item) {
                            Log.e(TAG, "Add Item2: " + item2);
                            if (item2 instanceof JSONObject)
                                retValue.add((Map) item2);
                        }
                    } else if (item instanceof JSONObject) {
                        Log.e(TAG, "Add Item1: " + item);
                        retValue.add(item);
                    } else
                        Log.e(TAG, "Item Class: " + (item == null ? null : item.getClass()));
                }
            } else if (obj instanceof JSONObject) {
                retValue.add(obj);
            } else {
            	Log.e(TAG, "Obj Class: " + obj.getClass());
            }
        } catch (ParseException e) {
            Log.e(TAG, json, e);
            retValue.clear();
        } catch (Exception e) {
            Log.e(TAG, json, e);
            retValue.clear();
        }

        return retValue;
    }

    /**
     * Copies the entries into a JSONObject and serialises it with its toString. A null map, or an
     * exception while copying, gives null.
     */
    public static String map2Json(Map map) {
        Log.d(TAG, "map2Json: " + map);

        String retValue = null;

        if (map != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.putAll(map);

                retValue = String.valueOf(obj);
            } catch (Exception e) {
                Log.e(TAG, map.toString(), e);
            }
        }

        return retValue;
    }
}
