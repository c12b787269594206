// Stand-in for Google Play services' com.google.android.gms.games.leaderboard.Leaderboards, which
// is not on any registry here: keeps every submitted score per leaderboard, in memory.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Leaderboards {
    /** Leaderboard id -> the scores submitted to it, oldest first. */
    public final Map<String, List<Long>> scores = new HashMap<>();

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        scores.computeIfAbsent(leaderboardId, id -> new ArrayList<>()).add(score);
    }

    /** The screen that lists the leaderboards. */
    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent("leaderboards");
    }
}
