package com.galsaria.gunslugs;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Signs the player in to Play Games for GooglePlay: owns the GoogleApiClient, connects it when
 * the player asks to sign in (and again on start after a stop while signed in), and tells the
 * listener how sign-in went.
 */
public class GameHelper {

	/** Hears the result of each sign-in. */
	public interface GameHelperListener {
		void onSignInSucceeded();

		void onSignInFailed();
	}

	private Activity mActivity;
	private final int mRequestedClients;
	private GoogleApiClient mApiClient;
	private GameHelperListener mListener;
	private boolean mDebugLog;
	// Set by a sign-in, cleared by signOut: onStart then connects again by itself.
	private boolean mConnectOnStart;

	/** clientsToUse: the Play clients wanted; GooglePlay asks for games, the only one here. */
	public GameHelper(Activity activity, int clientsToUse) {
		mActivity = activity;
		mRequestedClients = clientsToUse;
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
		mApiClient = new GoogleApiClient();
		debugLog("setup, clients " + mRequestedClients);
	}

	public void onStart(Activity activity) {
		mActivity = activity;
		if (mConnectOnStart) connect();
	}

	/** Disconnects, but a sign-in stays wanted for the next onStart. */
	public void onStop() {
		mApiClient.disconnect();
		debugLog("stopped");
	}

	public void beginUserInitiatedSignIn() {
		mConnectOnStart = true;
		connect();
	}

	public void signOut() {
		mConnectOnStart = false;
		mApiClient.disconnect();
		debugLog("signed out");
	}

	public boolean isSignedIn() {
		return mApiClient.isConnected();
	}

	public GoogleApiClient getApiClient() {
		return mApiClient;
	}

	private void connect() {
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity) == ConnectionResult.SUCCESS) {
			mApiClient.connect();
		}
		if (mApiClient.isConnected()) {
			debugLog("signed in");
			mListener.onSignInSucceeded();
		} else {
			debugLog("sign-in failed");
			mListener.onSignInFailed();
		}
	}

	private void debugLog(String message) {
		if (mDebugLog) Log.d("GameHelper", message);
	}
}
