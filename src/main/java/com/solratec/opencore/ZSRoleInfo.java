/*
 * Holds a role's id and name together with the id and name of its zone, all as read-only strings;
 * any key missing from the source leaves its field null.
 */
package com.solratec.opencore;

/** The game role that pays, as the pay JSON's "roleinfo" object carries it. */
public class ZSRoleInfo {
    private String roleid;
    private String rolename;
    private String zoneid;
    private String zonename;

    public String getRoleid() {
        return roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public String getZoneid() {
        return zoneid;
    }

    public String getZonename() {
        return zonename;
    }
}
