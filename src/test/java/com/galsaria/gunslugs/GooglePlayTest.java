/*
 * Runs GooglePlay with its GameHelper on Robolectric, using a plain Activity, and checks sign-in,
 * score and achievement uploads, the Play Games screens, and dispose followed by init. Results are
 * read from the static Games.Leaderboards.scores and Games.Achievements.unlocked collections,
 * which setUp clears because they outlive each test. Each test gets a GooglePlay subclass that
 * counts onSignInSucceeded calls in signedIn.
 */
package com.galsaria.gunslugs;

import android.app.Activity;

import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * GooglePlay and GameHelper on Robolectric's Android with a plain activity (libGDX's Android
 * graphics cannot start here), reaching the Play Games stand-in in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayTest {
	Activity activity;
	GooglePlay social;
	int signedIn;

	@Before
	public void setUp() {
		// Both collections are static, so they are emptied before every test.
		Games.Leaderboards.scores.clear();
		Games.Achievements.unlocked.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		social = new GooglePlay(activity) {
			@Override
			public void onSignInSucceeded() { signedIn++; }
		};
	}

	@Test
	public void loginSignsInOnceAndListenerHearsIt() {
		assertFalse(social.isLoggedIn());
		social.loginSocial();
		assertTrue(social.isLoggedIn());
		social.loginSocial();
		// A second loginSocial while signed in does not sign in again, so the listener hears
		// exactly one success.
		assertEquals(1, signedIn);
	}

	@Test
	public void scoreReachesLeaderboardOnlyWhenSignedIn() {
		social.uploadScore("Highscores", 100, true);
		// An upload before sign-in is dropped, not queued: after sign-in only 250 is on the board.
		assertNull(Games.Leaderboards.scores.get("Highscores"));
		social.loginSocial();
		social.uploadScore("Highscores", 250, true);
		assertEquals(List.of(250L), Games.Leaderboards.scores.get("Highscores"));
	}

	@Test
	public void achievementNumberUnlocksThatId() {
		social.loginSocial();
		social.uploadAchievement(5);
		// Number 5 unlocks the id at index 5 of GooglePlay.Achievements and nothing else.
		assertEquals(List.of(GooglePlay.Achievements[5]), List.copyOf(Games.Achievements.unlocked));
	}

	@Test
	public void showScreensStartForResult5001() {
		social.showLeaderboards();
		// Without sign-in, no screen is started.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		social.loginSocial();
		social.showLeaderboards();
		IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("leaderboards", shown.intent.getAction());
		assertEquals(5001, shown.requestCode);
		social.showAchievements();
		shown = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("achievements", shown.intent.getAction());
		// Both screens are started for a result with request code 5001.
		assertEquals(5001, shown.requestCode);
	}

	@Test
	public void disposeStopsHelperAndStartSignsInAgain() {
		social.loginSocial();
		social.disposeSocial();
		assertFalse(social.isLoggedIn());
		social.initSocial();
		// disposeSocial disconnects but keeps the sign-in wanted, so initSocial signs in again;
		// once signOut clears that wish, initSocial stays signed out.
		assertTrue(social.isLoggedIn());
		social.mHelper.signOut();
		social.initSocial();
		assertFalse(social.isLoggedIn());
	}

	@Test
	public void gameUnlocksMissionAchievementAndUploadsNewHighscore() {
		social.loginSocial();
		myCanvas game = new myCanvas();
		game.mySocial = social;
		// activePlayer and myPlayer are static, so this new myCanvas works on the same player data
		// as the rest of the JVM.
		myCanvas.activePlayer = new PlayerProfile();
		myCanvas.activePlayer.useSFX = false;
		myCanvas.activePlayer.setMission(0, 3);
		game.unlockAchievement(PlayerProfile.aINDICES[3]);
		// The achievement index comes from PlayerProfile.aINDICES, and the id unlocked is
		// GooglePlay.Achievements at that index.
		assertTrue(Games.Achievements.unlocked.contains(GooglePlay.Achievements[PlayerProfile.aINDICES[3]]));

		myCanvas.myPlayer.score = 1200;
		game.uploadHighscore();
		assertEquals(List.of(1200L), Games.Leaderboards.scores.get("Highscores"));
		// A score of 1200 is uploaded to Highscores, and the game is left in state 60.
		assertEquals(60, game.GameState);
	}
}
