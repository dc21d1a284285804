package com.bellarex.droidjoy_demo.enumeration;

/**
 * Request codes for runtime permission requests, passed as their ordinal.
 */
public enum PermissionRequest {
    /**
     * The request code is this constant's ordinal, 0; reordering the constants changes the codes
     * sent.
     */
    ACCESS_COARSE_LOCATION_REQUEST
}
