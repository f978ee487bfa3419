/*
 * Contract for rendering an object as a string map or as JSON.
 */
package com.cashfree.pg.base;

import org.json.JSONObject;

import java.util.Map;

public interface IConversion {

    Map<String, String> toMap();

    JSONObject toJSON();
}
