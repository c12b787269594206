/*
 * Connects the game's Social interface to Google Play Games services through a GameHelper that the
 * constructor builds around the parent Activity. Sign-in and the achievement and leaderboard
 * screens run as Runnables posted to the Activity's UI thread, and each is guarded by a fresh Play
 * services availability check. Score and achievement uploads call the Games API directly, and only
 * when the player is signed in. Cloud save and load turn a PlayerProfile into JSON bytes in
 * my_app_state and back, gated by two flags so that a load must succeed before any save goes
 * ahead.
 */
package com.galsaria.gunslugs;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;
import com.galsaria.social.Social;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlay implements Social, GameHelper.GameHelperListener {

	public GameHelper mHelper;
	private Activity myParentActivity;

	public static final boolean isGooglePlayLicence=true;
	/**
	 * Achievement IDs indexed by the game's achievement number, so entry order matters;
	 * uploadAchievement throws ArrayIndexOutOfBoundsException for a number past the array's end.
	 */
	public static final String[] Achievements={"CgkIh_mMmtMSEAIQBg","CgkIh_mMmtMSEAIQBw","CgkIh_mMmtMSEAIQEQ","CgkIh_mMmtMSEAIQEw","CgkIh_mMmtMSEAIQGg","CgkIh_mMmtMSEAIQIA","CgkIh_mMmtMSEAIQJQ","CgkIh_mMmtMSEAIQKA","CgkIh_mMmtMSEAIQLg","CgkIh_mMmtMSEAIQMQ","CgkIh_mMmtMSEAIQNQ","CgkIh_mMmtMSEAIQNw","CgkIh_mMmtMSEAIQOQ","CgkIh_mMmtMSEAIQOw","CgkIh_mMmtMSEAIQPQ","CgkIh_mMmtMSEAIQFg","CgkIh_mMmtMSEAIQGA","CgkIh_mMmtMSEAIQLw","CgkIh_mMmtMSEAIQMw","CgkIh_mMmtMSEAIQDg","CgkIh_mMmtMSEAIQHg","CgkIh_mMmtMSEAIQDA","CgkIh_mMmtMSEAIQHQ","CgkIh_mMmtMSEAIQGQ","CgkIh_mMmtMSEAIQMA","CgkIh_mMmtMSEAIQMg","CgkIh_mMmtMSEAIQCg","CgkIh_mMmtMSEAIQJg","CgkIh_mMmtMSEAIQBQ","CgkIh_mMmtMSEAIQEg","CgkIh_mMmtMSEAIQDw","CgkIh_mMmtMSEAIQEA","CgkIh_mMmtMSEAIQCQ","CgkIh_mMmtMSEAIQHA","CgkIh_mMmtMSEAIQHw","CgkIh_mMmtMSEAIQJA","CgkIh_mMmtMSEAIQLA","CgkIh_mMmtMSEAIQCA","CgkIh_mMmtMSEAIQDQ","CgkIh_mMmtMSEAIQFw","CgkIh_mMmtMSEAIQIQ","CgkIh_mMmtMSEAIQFQ","CgkIh_mMmtMSEAIQIg","CgkIh_mMmtMSEAIQKg","CgkIh_mMmtMSEAIQNA","CgkIh_mMmtMSEAIQJw","CgkIh_mMmtMSEAIQKw","CgkIh_mMmtMSEAIQLQ","CgkIh_mMmtMSEAIQNg","CgkIh_mMmtMSEAIQOA","CgkIh_mMmtMSEAIQOg","CgkIh_mMmtMSEAIQPA","CgkIh_mMmtMSEAIQPg","CgkIh_mMmtMSEAIQPw","CgkIh_mMmtMSEAIQIw","CgkIh_mMmtMSEAIQGw","CgkIh_mMmtMSEAIQCw","CgkIh_mMmtMSEAIQAw","CgkIh_mMmtMSEAIQBA","CgkIh_mMmtMSEAIQKQ","CgkIh_mMmtMSEAIQQA","CgkIh_mMmtMSEAIQQg","CgkIh_mMmtMSEAIQQQ"};

	public static final int CLIENT_GAMES = 1;
	protected int mRequestedClients = CLIENT_GAMES;
	protected boolean mRelogin = false;

	
	
	/**
	 * 5001 is the request code that startActivityForResult hands back to the Activity's
	 * onActivityResult; the achievements Runnable reuses the same code.
	 */
	final Runnable googlePlusLeaderboard=new Runnable() {
		public void run() {
			if (servicesOk()) {
				myParentActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()), 5001);
			}
		}			
	};	
	final Runnable googlePlusAchievements=new Runnable() {
		public void run() {
			if (servicesOk()) {
				myParentActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()), 5001);
			}
		}		
	};	
	/**
	 * Run by initSocial; disposeSocial's call to onStop is its counterpart.
	 */
	final Runnable googlePlusStart=new Runnable() {
		public void run() {
			if (servicesOk()) {
				mHelper.onStart(myParentActivity);
			}
		}			
	};		
	final Runnable googlePlusLogin=new Runnable() {
		public void run() {
			if (servicesOk()) {
				mHelper.beginUserInitiatedSignIn();
			}
		}			
	};
	final Runnable googlePlusLogout=new Runnable() {
		public void run() {
			if (servicesOk()) {
				mHelper.signOut();
			}
		}			
	};
	final Runnable googleCloudsave=new Runnable() {
		public void run() {
			servicesOk();
		}			
	};
	/**
	 * Written by cloudSave and parsed by cloudLoad; null until a save has run.
	 */
	byte[] my_app_state;
	// cloud saving stays disabled
	private boolean hasCloudSave = false;
	/**
	 * Set only after cloudLoad has read every field; cloudSave returns early until then.
	 */
	private boolean didCloudLoad = false;

	
	public GooglePlay(Activity activity) {
		myParentActivity=activity;
		// The helper must exist before setup(this) registers this object as the listener for
		// onSignInSucceeded and onSignInFailed.
		mHelper = new GameHelper(myParentActivity, mRequestedClients);			
		mHelper.enableDebugLog(true);
		mHelper.setup(this);
		hasCloudSave = false;
		didCloudLoad = false;
	}
	@Override
	public void uploadDaily(String userName, int score) {}
	@Override
	public void getScores(String leaderboard) {}
	@Override
	public boolean doneDownloadingScores() { return false; }
	@Override
	public boolean doneUploadingScore() { return false; }
	@Override
	public String getHighScoreName(int which) {return null;	}
	@Override
	public int getHighScores(int which) {	return 0; }
	@Override
	public int getMaxHighscoreCount() {return 0;}	@Override
	public void onSignInSucceeded() {}
	@Override
	public void onSignInFailed() {	Gdx.app.log("opdebug","signin failed"); }
	@Override
	public boolean isLoggedIn() { return mHelper.isSignedIn(); }
	/**
	 * True whenever the helper object exists, regardless of whether a session is connected.
	 */
	@Override
	public boolean isConnected() { return (mHelper != null); }
	/**
	 * Posted to the UI thread rather than run on the caller's thread.
	 */
	@Override
	public void initSocial() { myParentActivity.runOnUiThread(googlePlusStart); }
	@Override
	public void loginSocial() {
		// Does nothing when services are unavailable or the player is already signed in.
		if (servicesOk()) { 
			if (!mHelper.isSignedIn()) {
				myParentActivity.runOnUiThread(googlePlusLogin);
			}
		}
	}
	@Override
	public void logoutSocial() {}
	@Override
	public void disposeSocial() { mHelper.onStop(); }
	@Override
	public void processInfo() {}
	@Override
	public void uploadScore(String name, int track, boolean publishScores) {
		
		// The name argument is passed as the leaderboard ID and track as the score; the score is
		// dropped without notice when services are unavailable or the player is signed out.
		if (servicesOk()) {
			if (mHelper.isSignedIn()) {
				Games.Leaderboards.submitScore(mHelper.getApiClient(), name, track);
			}
		}
	}
	@Override
	public void uploadPartialAchievement(int achievementNumber, int achievementPercentage, int steps) {}
	@Override
	public void uploadAchievement(int achievementNumber) {
		if (servicesOk()) {
			if (mHelper.isSignedIn()) {
				Games.Achievements.unlock(mHelper.getApiClient(), Achievements[achievementNumber]);
			}
		}
	}
	private boolean servicesOk() {
		// Queried anew on each call; any result other than SUCCESS, such as missing or outdated
		// services, gives false.
		int gpsAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(myParentActivity.getApplicationContext());
		if (gpsAvailable == ConnectionResult.SUCCESS) return true;
		return false;
	}
	@Override
	public void showAchievements() {
		if (servicesOk()) {
			if (mHelper.isSignedIn()) {			
				myParentActivity.runOnUiThread(googlePlusAchievements);
			}
		}
	}
	@Override
	public boolean noLeaderboardFound() { return false; }
	@Override
	public void showLeaderboards() {
		if (servicesOk()) {
			if (mHelper.isSignedIn()) {
				myParentActivity.runOnUiThread(googlePlusLeaderboard);
			}
		}
	}
	
	@Override
	public void cloudSave(PlayerProfile saveData) {
		// Needs cloud saving enabled and a prior successful load.
		if (!hasCloudSave || !didCloudLoad) return;
		try {
			final JSONObject json = new JSONObject();
			int i, ii;
			
			// Counts down from 15 to 0; for example i=3, ii=7 writes key "unlock3.7". The profile
			// arrays must be at least 16x16, 16 and 128 long, or indexing throws.
			for (i=16; i-->0;) {
				for (ii=16; ii-->0;) {
					json.put("unlock" + i + "." + ii, saveData.maxLevelReached[i][ii]);
				}
				json.put("tours" + i, saveData.tours[i]);
			}
			for (i=16; i-->0;) {
				json.put("characters" + i, saveData.unlockedCharacters[i]);
			}
			for (i=128; i-->0;) {
				json.put("achievement" + i, saveData.achievements[i]);
			}
			json.put("highscore", saveData.highScore);
			// getBytes uses the platform default charset, matching the new String call in
			// cloudLoad.
			my_app_state = json.toString().getBytes();
			if (servicesOk()) {
				if (mHelper.isSignedIn()) {
					myParentActivity.runOnUiThread(googleCloudsave);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// JSON failures are rethrown unchecked, so callers see a RuntimeException.
			throw new RuntimeException("Error converting save data to JSON.", e);
		}
	}
	@Override
	public void cloudLoad(PlayerProfile saveData) {
		// Runs at most once: it is skipped after a successful load.
		if (!hasCloudSave || didCloudLoad) return;
		
		// Missing, empty or blank state returns without touching saveData.
		if (my_app_state == null || my_app_state.length < 1) return;
		
		final String saveDataString = new String(my_app_state);
		if (saveDataString.trim().equals("")) return;
		try {
			int i, ii;
			JSONObject json = new JSONObject(saveDataString);
			
			for (i=16; i-->0;) {
				for (ii=16; ii-->0;) {
					// getInt throws JSONException on a missing or non-numeric key; fields assigned
					// before that point stay changed, so a failed load can leave saveData partly
					// overwritten.
					saveData.maxLevelReached[i][ii] = json.getInt("unlock" + i + "." + ii);
				}
				saveData.tours[i] = json.getInt("tours" + i);
			}
			for (i=16; i-->0;) {
				saveData.unlockedCharacters[i] = json.getBoolean("characters" + i);
			}
			for (i=128; i-->0;) {
				saveData.achievements[i] = json.getBoolean("achievement" + i);
			}
			saveData.highScore = json.getInt("highscore");
			// Reached only after every key has parsed, which unlocks cloudSave.
			didCloudLoad = true;
		} catch (JSONException e) {
			e.printStackTrace();
			// The message embeds the whole save string, which may make it long.
			throw new RuntimeException("Save data has a syntax error: " + saveDataString, e);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			throw new RuntimeException("Save data has an invalid number in it: " + saveDataString, e);
		}
	}

}
