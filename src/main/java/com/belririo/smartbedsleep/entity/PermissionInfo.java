package com.belririo.smartbedsleep.entity;

/**
 * One row of the permission dialog: the runtime permissions it stands for, its name and why it is
 * asked, whether all of them are granted, whether the system no longer asks for them (prohibit),
 * and whether it is the overlay permission, which only the settings grant.
 */
public class PermissionInfo {
    private String[] permission;
    private String name;
    private String description;
    private boolean hasPermission;
    private boolean prohibit;
    private boolean alterWindow;

    public String[] getPermission() {
        return permission;
    }

    public void setPermission(String[] permission) {
        this.permission = permission;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isHasPermission() {
        return hasPermission;
    }

    public void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    public boolean isProhibit() {
        return prohibit;
    }

    public void setProhibit(boolean prohibit) {
        this.prohibit = prohibit;
    }

    public boolean isAlterWindow() {
        return alterWindow;
    }
}
