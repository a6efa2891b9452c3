/*
 * Wraps one order as a JSON object; the reference is fixed, but the JSON itself can still change.
 */
package com.solratec.model;

import org.json.JSONObject;

/** A platform order request, made from the game's ZSPayInfo by ZSPay. */
public class ZSPayInfoV {
    public final JSONObject order;

    public ZSPayInfoV(JSONObject order) {
        this.order = order;
    }
}
