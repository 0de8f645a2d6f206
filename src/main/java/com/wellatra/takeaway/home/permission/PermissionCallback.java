package com.wellatra.takeaway.home.permission;

/**
 * Told once per requested permission: requestSuccess when granted, requestFailed (ignored unless
 * overridden) when refused.
 */
public abstract class PermissionCallback {

    public abstract void requestSuccess(Permission permission);

    public void requestFailed(Permission permission) {
    }
}
