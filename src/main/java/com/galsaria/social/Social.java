/*
 * Declares the social layer the game calls on each platform: sign-in and sign-out, score upload
 * and download, achievements and their screens, and cloud save and load of a PlayerProfile.
 */
package com.galsaria.social;

import com.galsaria.gunslugs.PlayerProfile;

/**
 * Leaderboards, achievements and cloud save of a platform, handed in as ArcadeCanvas.mySocial.
 */
public interface Social {
    void initSocial();

    void loginSocial();

    void logoutSocial();

    boolean isConnected();

    boolean isLoggedIn();

    void disposeSocial();

    void processInfo();

    void uploadScore(String name, int track, boolean publishScores);

    void uploadDaily(String userName, int score);

    void getScores(String leaderboard);

    /**
     * Callers poll these two after getScores or uploadScore to learn whether that work has
     * finished.
     */
    boolean doneDownloadingScores();

    boolean doneUploadingScore();

    String getHighScoreName(int which);

    int getHighScores(int which);

    int getMaxHighscoreCount();

    boolean noLeaderboardFound();

    /**
     * GooglePlay turns the number into an id through its Achievements array, as GooglePlayTest
     * checks.
     */
    void uploadAchievement(int achievementNumber);

    void uploadPartialAchievement(int achievementNumber, int achievementPercentage, int steps);

    void showAchievements();

    void showLeaderboards();

    void cloudSave(PlayerProfile saveData);

    void cloudLoad(PlayerProfile saveData);
}
