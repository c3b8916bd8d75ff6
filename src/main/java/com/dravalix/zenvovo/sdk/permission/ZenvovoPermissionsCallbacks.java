package com.dravalix.zenvovo.sdk.permission;

import java.util.List;

/**
 * Callback interface to receive the results of permission requests.
 */
public interface ZenvovoPermissionsCallbacks {


    /**
     * Called with the permissions from request requestCode that were granted.
     */
    void onPermissionsGranted(int requestCode, List<String> perms);


    void onPermissionsDenied(int requestCode, List<String> perms);
}
