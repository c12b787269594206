// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult, which is not
// on any registry here: only the constant that GooglePlay compares with.
package com.google.android.gms.common;

public class ConnectionResult {
    /** The answer of GooglePlayServicesUtil when the services can be used. */
    public static final int SUCCESS = 0;
}
