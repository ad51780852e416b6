/* Replacement for the dcproxy framework's role parameters, filled by the host. */
package com.dcproxy.framework.bean;

public class DcRoleParam {
    private String serverId;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
