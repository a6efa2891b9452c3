// Stand-in for the HMS type com.huawei.hms.jos.games.player.PlayerRoleInfo (not the real SDK): the role a game reports for the player.
package com.huawei.hms.jos.games.player;

/**
 * Mutable role report whose four strings stay null until set; toString prints all of them, nulls
 * included.
 */
public class PlayerRoleInfo {
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;

    public PlayerRoleInfo() {
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        return "PlayerRoleInfo{roleId=" + roleId + ", roleName=" + roleName
                + ", serverId=" + serverId + ", serverName=" + serverName + "}";
    }
}
