// Replacement of the permission library com.anthonycr.grant, written from the app's callers: the answer to
// AfActivity.requestPermissions (all granted, or the first refused permission).
package com.anthonycr.grant;

public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
