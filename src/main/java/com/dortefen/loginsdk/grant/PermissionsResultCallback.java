package com.dortefen.loginsdk.grant;

/**
 * Result of one GrantManager request: onGranted when every permission was granted, otherwise
 * onDenied with the first refused permission.
 */
public abstract class PermissionsResultCallback {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
