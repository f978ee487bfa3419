/*
 * Implemented by response models that fill their fields from a JSONObject.
 */
package com.cashfree.pg.ui.hidden.network.response;

import org.json.JSONObject;

public interface ISerializable {

    void fromJSONObject(JSONObject data);
}
