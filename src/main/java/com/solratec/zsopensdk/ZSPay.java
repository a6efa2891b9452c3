/*
 * Turns the game's purchase into a platform order and sends it. transformationChannelPayinfo
 * copies the purchase fields and the channel's pay business type into a JSON order, adding role
 * and zone fields only when a role is attached. pay posts that order through ZSController.request,
 * which adds the session token, so it needs a login first.
 */
package com.solratec.zsopensdk;

import com.solratec.listener.IZSOpenListenter;
import com.solratec.model.ZSPayInfoV;
import com.solratec.opencore.ZSOpenCore;
import com.solratec.opencore.ZSPayInfo;
import com.solratec.opencore.ZSRoleInfo;
import com.solratec.zslog.ZSActionType;

import org.json.JSONException;
import org.json.JSONObject;

/** Platform orders: the game's purchase becomes an order whose reply carries "orderNO". */
public class ZSPay {
    public static ZSPayInfoV transformationChannelPayinfo(ZSPayInfo payInfo) {
        JSONObject order = new JSONObject();
        try {
            order.put("productId", payInfo.getProductId());
            order.put("productName", payInfo.getProductName());
            order.put("amount", payInfo.getAmount());
            order.put("count", payInfo.getCount());
            // JSONObject.put with a null value removes the key, so a null extension or a null role
            // field is left out of the order.
            order.put("extension", payInfo.getExtension());
            order.put("businessType", ZSOpenCore.getInstance().getChannel().businessType_pay);
            ZSRoleInfo role = payInfo.getRoleInfo();
            if (role != null) {
                order.put("roleId", role.getRoleid());
                order.put("roleName", role.getRolename());
                order.put("zoneId", role.getZoneid());
                order.put("zoneName", role.getZonename());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ZSPayInfoV(order);
    }

    public static void pay(ZSPayInfoV payInfoV, IZSOpenListenter listener) {
        ZSController.getInstance().request("/pay/order", payInfoV.order, listener, ZSActionType.doPay);
    }
}
