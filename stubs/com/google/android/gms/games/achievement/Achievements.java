// Stand-in for Google Play services' com.google.android.gms.games.achievement.Achievements, which
// is not on any registry here: keeps the ids of the unlocked achievements, in memory.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.LinkedHashSet;
import java.util.Set;

public class Achievements {
    public final Set<String> unlocked = new LinkedHashSet<>();

    public void unlock(GoogleApiClient client, String achievementId) {
        unlocked.add(achievementId);
    }

    /** The screen that lists the achievements. */
    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("achievements");
    }
}
