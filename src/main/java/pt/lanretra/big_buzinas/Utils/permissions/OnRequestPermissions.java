/*
 * Callback that PermissionsControl runs when a requested permission is granted.
 */
package pt.lanretra.big_buzinas.Utils.permissions;

public interface OnRequestPermissions {
    void onPermissionGranted();
}
