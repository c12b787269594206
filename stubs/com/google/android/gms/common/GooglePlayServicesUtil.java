// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil, which
// is not on any registry here: the services are always there, on this device only.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
