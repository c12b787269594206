// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient, which is
// not on any registry here: the connection that GameHelper opens and closes. Connecting signs the
// player in at once, locally; nothing goes over the network.
package com.google.android.gms.common.api;

public class GoogleApiClient {
    private boolean connected;

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
