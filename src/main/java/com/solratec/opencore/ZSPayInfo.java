/*
 * Holds one purchase with read-only accessors, except the role, which has a setter so it can be
 * attached after the other fields are filled. Until filled, amount is 0 and every string and the
 * role are null.
 */
package com.solratec.opencore;

/**
 * A purchase as the game asks for it. Gson fills it from the pay JSON: productId, productName,
 * amount (in fen), count and extension (handed back to the game server untouched); the role is
 * set apart from "roleinfo".
 */
public class ZSPayInfo {
    private String productId;
    private String productName;
    private int amount;
    /**
     * Stays 1 when the source has no count, because the initializer runs in the default
     * constructor before any fields are filled.
     */
    private int count = 1;
    private String extension;
    private ZSRoleInfo roleinfo;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }

    public String getExtension() {
        return extension;
    }

    public ZSRoleInfo getRoleInfo() {
        return roleinfo;
    }

    public void setRoleInfo(ZSRoleInfo roleInfo) {
        roleinfo = roleInfo;
    }
}
