// Stand-in for Google Play services (com.google.android.gms.common.ConnectionResult): the SDK is
// not available here. Only the result codes that the code reads are kept.
package com.google.android.gms.common;

/**
 * Result codes of a Google Play services availability check.
 */
public final class ConnectionResult {

    /**
     * Google Play services are available.
     */
    public static final int SUCCESS = 0;

    /**
     * Google Play services are missing.
     */
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
        throw new UnsupportedOperationException();
    }
}
