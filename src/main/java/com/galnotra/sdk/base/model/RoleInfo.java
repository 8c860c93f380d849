/*
 * Holds one role's identifiers, levels, server details, balance and creation time as a mutable
 * bean with a getter and setter for each field. Both constructors first set every string field to
 * "" and every number to 0, so a fresh object has no null fields. The Parcel constructor then
 * overwrites ten of the eleven fields from a Parcel. toString renders all fields as one
 * brace-delimited key=value text.
 */
package com.galnotra.sdk.base.model;

import android.os.Parcel;

import java.io.Serializable;

public class RoleInfo implements Serializable {
    private String roleId;
    private String roleName;
    private int level;
    private int vipLevel;
    private long serverId;
    /**
     * Kept apart from the numeric serverId: setting either one never updates the other, so callers
     * must set both when both are needed.
     */
    private String serverIdForReport;
    private String serverName;
    private long guidId;
    private String guidName;
    private long balance;
    private long createRoleTime;

    public String getServerIdForReport() {
        return this.serverIdForReport;
    }

    public void setServerIdForReport(String serverIdForReport) {
        this.serverIdForReport = serverIdForReport;
    }

    /**
     * Only subclasses or classes in this package can call this constructor, since it is protected.
     */
    protected RoleInfo(Parcel parcel) {
        this.roleId = "";
        this.roleName = "";
        this.level = 0;
        this.vipLevel = 0;
        this.serverId = 0L;
        this.serverIdForReport = "";
        this.serverName = "";
        this.guidId = 0L;
        this.guidName = "";
        this.balance = 0L;
        this.createRoleTime = 0L;
        // Parcel values are read by position, so these reads must follow the exact order and types
        // in which the parcel was written. A readString can return null, which replaces the ""
        // default. serverIdForReport is not read and stays "".
        this.roleId = parcel.readString();
        this.roleName = parcel.readString();
        this.level = parcel.readInt();
        this.vipLevel = parcel.readInt();
        this.serverId = parcel.readLong();
        this.serverName = parcel.readString();
        this.guidId = parcel.readLong();
        this.guidName = parcel.readString();
        this.balance = parcel.readLong();
        this.createRoleTime = parcel.readLong();
    }

    public RoleInfo() {
        this.roleId = "";
        this.roleName = "";
        this.level = 0;
        this.vipLevel = 0;
        this.serverId = 0L;
        this.serverIdForReport = "";
        this.serverName = "";
        this.guidId = 0L;
        this.guidName = "";
        this.balance = 0L;
        this.createRoleTime = 0L;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getVipLevel() {
        return this.vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public long getServerId() {
        return this.serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return this.serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public long getGuidId() {
        return this.guidId;
    }

    public void setGuidId(long guidId) {
        this.guidId = guidId;
    }

    public String getGuidName() {
        return this.guidName;
    }

    public void setGuidName(String guidName) {
        this.guidName = guidName;
    }

    public long getBalance() {
        return this.balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public long getCreateRoleTime() {
        return this.createRoleTime;
    }

    public void setCreateRoleTime(long createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not, so level 5 appears as
        // level=5. guidId and guidName are printed under the keys guildId and guildName.
        return "{roleId='" + this.roleId + '\'' + ", roleName='" + this.roleName + '\'' + ", level=" + this.level + ", vipLevel=" + this.vipLevel + ", serverId=" + this.serverId + ", serverIdForReport='" + this.serverIdForReport + '\'' + ", serverName='" + this.serverName + '\'' + ", guildId=" + this.guidId + ", guildName='" + this.guidName + '\'' + ", balance=" + this.balance + ", createRoleTime=" + this.createRoleTime + '}';
    }
}
