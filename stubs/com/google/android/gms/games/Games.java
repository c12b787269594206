// Stand-in for Google Play services' com.google.android.gms.games.Games, which is not on any
// registry here: the two Play Games parts that GooglePlay calls.
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

public class Games {
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Achievements Achievements = new Achievements();
}
