/*
 * Holds one player's saved state and moves it to and from libGDX Preferences or a JSON file. That
 * state covers audio and display options, controller and on-screen stick layouts, level progress,
 * hints, unlocked characters and achievement flags. loadSettings and saveSettings walk the same
 * keys and build the same additive checksum, so a load can record in CRCcheckPassed whether the
 * stored values still add up to the saved "crc" entry. Achievement flags are stored by ID, while
 * aINDICES maps a list position to an ID: isAchieved, getMissionAchieveID and getAchievement take
 * positions, whereas setAchieved and getAchievementByID take IDs. completedCount is recounted
 * after every setAchieved and at the end of loadSettings.
 */
package com.galsaria.gunslugs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

import java.io.File;

public class PlayerProfile {
    /**
     * Achievement IDs, used directly as indices into achievements; A_MAXACHIEVEMENTS is the number
     * of counted IDs (0 to 62), not an ID itself.
     */
    public static final int A_COMPLETEMISSON11 = 0;
    public static final int A_COMPLETEMISSON12 = 1;
    public static final int A_COMPLETEMISSON13 = 2;
    public static final int A_COMPLETEMISSON21 = 3;
    public static final int A_COMPLETEMISSON22 = 4;
    public static final int A_COMPLETEMISSON23 = 5;
    public static final int A_COMPLETEMISSON31 = 6;
    public static final int A_COMPLETEMISSON32 = 7;
    public static final int A_COMPLETEMISSON33 = 8;
    public static final int A_COMPLETEMISSON41 = 9;
    public static final int A_COMPLETEMISSON42 = 10;
    public static final int A_COMPLETEMISSON43 = 11;
    public static final int A_COMPLETEMISSON51 = 12;
    public static final int A_COMPLETEMISSON52 = 13;
    public static final int A_COMPLETEMISSON53 = 14;
    public static final int A_RESQUESLY = 15;
    public static final int A_RESQUEWILLIS = 16;
    public static final int A_RESQUEBA = 17;
    public static final int A_RESQUESARGE = 18;
    public static final int A_VOODOOTASTIC = 19;
    public static final int A_BANANAS = 20;
    public static final int A_KILL10GUYS = 21;
    public static final int A_TAKEJETPACKRIDE = 22;
    public static final int A_DRIVETANK = 23;
    public static final int A_DRIVEFIVEDUDES = 24;
    public static final int A_DRIVETENDUDES = 25;
    public static final int A_MAKECHOPPERCRASH = 26;
    public static final int A_BLOWUP4DUDES = 27;
    public static final int A_ACTIVATEBEACON = 28;
    public static final int A_COVERSHOOT5 = 29;
    public static final int A_BLOWUP2DUDES = 30;
    public static final int A_AIRKILLDUDE = 31;
    public static final int A_GRABNEWWEAPON = 32;
    public static final int A_KILL20GUYS = 33;
    public static final int A_KILL10GRENADES = 34;
    public static final int A_CHAINEXPLODE2 = 35;
    public static final int A_KILLFOURMECHBALLS = 36;
    public static final int A_COLLECT75COINS = 37;
    public static final int A_COLLECT100COINS = 38;
    public static final int A_COLLECT125COINS = 39;
    public static final int A_COLLECT150COINS = 40;
    public static final int A_SCORE500PTS = 41;
    public static final int A_SCORE1000PTS = 42;
    public static final int A_SCORE2000PTS = 43;
    public static final int A_SCORE2500PTS = 44;
    public static final int A_KILL50GUYS = 45;
    public static final int A_CHAINEXPLODE3 = 46;
    public static final int A_COLLECT175COINS = 47;
    public static final int A_BLOWUPDEATHWORM = 48;
    public static final int A_KILLFIRESKULL = 49;
    public static final int A_KILL5SKULLS = 50;
    public static final int A_DESTROY5HELLTANKS = 51;
    public static final int A_COMPLETEHELL = 52;
    public static final int A_BACOMPLETEHELL = 53;
    public static final int A_GRABENERGYDRINK = 54;
    public static final int A_PEACHY = 55;
    public static final int A_DJDROPBEAT = 56;
    public static final int A_TAKECOVER = 57;
    public static final int A_BOOTCAMP = 58;
    public static final int A_CHOOCHOO = 59;
    public static final int A_RESQUESONYA = 60;
    public static final int A_EASTERBUNNY = 61;
    public static final int A_SKETCH = 62;
    public static final int A_MAXACHIEVEMENTS = 63;
    /**
     * Maps a list position to an achievement ID. Its 63 entries hold each ID from 0 to 62 exactly
     * once, so position 0 gives 57 (A_TAKECOVER) and position 3 gives 0 (A_COMPLETEMISSON11). Its
     * length equals A_MAXACHIEVEMENTS, which the loop in calculateCompleted relies on.
     */
    public static final int[] aINDICES = new int[]{57, 28, 58, 0, 37, 32, 1, 26, 56, 21, 19, 38, 30, 31, 2, 29, 3, 41, 15, 39, 60, 16, 23, 4, 55, 33, 20, 22, 34, 5, 40, 42, 54, 35, 6, 27, 45, 7, 59, 43, 46, 36, 47, 8, 17, 61, 24, 9, 25, 18, 62, 44, 10, 48, 11, 49, 12, 50, 13, 51, 14, 52, 53};
    /**
     * Hint numbers used as indices into didHints; with 16 slots, any index from 0 to 15 is
     * accepted by setHint and getHint.
     */
    public static final int HINT_ENTERBUILDINGS = 1;
    public static final int HINT_DROPPEDWEAPONS = 2;
    public static final int HINT_TREMOR = 3;
    /**
     * Set only by loadSettings: true when the recomputed checksum equals the stored one, or when
     * no non-negative checksum was stored.
     */
    boolean CRCcheckPassed;
    public int highScore;
    int lastWhatsNew;
    int controlScheme;
    boolean showTutorial;
    int[] controller1;
    int[] controller2;
    /**
     * On-screen stick positions; -999 marks a position never set, and it is also the default
     * loadSettings uses for a missing key.
     */
    int[] stickX = new int[6];
    int[] stickY = new int[6];
    /**
     * Key bindings, -1 meaning unbound, both here and as the load default.
     */
    int[] keyboardSettings = new int[16];
    /**
     * 16 by 16 grid of level progress values; loadSettings caps each cell at 3.
     */
    public int[][] maxLevelReached;
    public int[] tours;
    boolean[] didHints;
    public boolean[] unlockedCharacters;
    public boolean[] achievements;
    boolean useMusic;
    boolean useSFX;
    boolean useArcadeMode;
    boolean useFullScreen;
    int storedWindowedModeID;
    /**
     * Number of IDs 0 to 62 whose flag is set.
     */
    int completedCount;
    /**
     * Three mission slots, each holding a position into aINDICES, or -1 for an empty slot.
     */
    int[] currentMissions;

    public PlayerProfile() {
        for (int i=0; i<keyboardSettings.length; i++) {
            keyboardSettings[i] = -1;
        }
        stickX[0] = -999;
        stickY[0] = -999;

        maxLevelReached = new int[16][16];
        tours = new int[16];

        didHints = new boolean[16];

        unlockedCharacters = new boolean[16];
        // Characters 1 and 4 start unlocked; loadSettings forces them on again after reading, so
        // they stay unlocked whatever was stored.
        unlockedCharacters[1] = true;
        unlockedCharacters[4] = true;
        // 128 slots, although only IDs 0 to 62 are counted; the extra slots are still saved,
        // loaded and summed into the checksum.
        achievements = new boolean[128];


        currentMissions = new int[3];

        showTutorial = true;
        highScore = 0;

        controller1 = new int[12];
        controller2 = new int[12];

        useMusic = true;
        useSFX = true;

        resetCurrentMissions();
    }


    public final void resetCurrentMissions() {
        int c = currentMissions.length;
        while (--c >= 0) {
            currentMissions[c] = -1;
        }
    }

    public final void unlockCharacter(int number) {
        unlockedCharacters[number] = true;
    }

    public final boolean didUnlockCharacter(int number) {
        return unlockedCharacters[number];
    }

    /**
     * Takes a list position, not an ID, so isAchieved(3) reads achievements[0]. Negative input
     * gives false, and a position of 63 or more throws ArrayIndexOutOfBoundsException.
     */
    public final boolean isAchieved(int which) {
        if (which < 0) {
            return false;
        } else {
            return achievements[aINDICES[which]];
        }
    }

    /**
     * Takes an achievement ID directly, with no mapping through aINDICES; negative input gives
     * false.
     */
    public final boolean getAchievementByID(int which) {
        if (which < 0) {
            return false;
        } else {
            return achievements[which];
        }
    }

    /**
     * Takes an ID, unlike isAchieved. Setting a flag that is already set leaves the count
     * unchanged because calculateCompleted recounts from scratch. Negative input returns before
     * the recount.
     */
    public final void setAchieved(int which) {
        if (which < 0) {
            return;
        } else {
            achievements[which] = true;
        }

        calculateCompleted();
    }


    public final void setMission(int which, int missionID ) {
        currentMissions[which] = missionID;
    }

    /**
     * Returns the achievement ID behind a mission slot: a slot holding position 3 yields ID 0, and
     * an empty slot yields -1.
     */
    public final int getMissionAchieveID(int which) {
        if (currentMissions[which] < 0) {
            return -1;
        } else {
            return aINDICES[currentMissions[which]];
        }
    }


    public final int getMission(int which) {
            return currentMissions[which];
    }

    /**
     * Translates a list position into an ID, or gives -1 for negative input.
     */
    public final int getAchievement(int which) {
        if (which < 0) {
            return -1;
        } else {
            return aINDICES[which];
        }
    }

    /**
     * Clears the flags without recounting, so completedCount keeps its old value until the next
     * setAchieved or loadSettings.
     */
    public final void resetAchievements() {
        int c = achievements.length;
        while (--c >= 0) {
            achievements[c] = false;
        }
    }

    /**
     * Recounts from zero by walking positions 0 to 62 and reading each mapped ID. Because aINDICES
     * is a permutation, each ID is counted once, and flags at 63 and above are ignored.
     */
    private final void calculateCompleted() {
        completedCount = 0;
        for (int n=0; n<PlayerProfile.A_MAXACHIEVEMENTS; n++) {
            if (achievements[aINDICES[n]]) {
                completedCount++;
            }
        }
    }

    /**
     * Reads every field from the named preferences, using defaults for missing keys, and sums the
     * same values in the same way saveSettings does. Example: tutorial on and a high score of 500
     * give 501; twelve unset stick values of -999 take it to -11487; characters 1 and 4 unlocked
     * add 2 * 2 + 14 = 18. With no progress or achievements the total is -11469.
     */
    public final void loadSettings(String prefsName) {
        // checksum over the stored values, compared against the saved "crc"
        int crc = 0;
        Preferences prefs = Gdx.app.getPreferences(prefsName);

        useMusic = prefs.getBoolean("usemusic", true);
        useSFX = prefs.getBoolean("usesfx", true);

        useArcadeMode = prefs.getBoolean("useArcadeMode", false);


        lastWhatsNew = prefs.getInteger("whatsnew", 0);
        controlScheme = prefs.getInteger("controlScheme", 0);
        showTutorial = prefs.getBoolean("showTutorial", true);
        highScore = prefs.getInteger("highScore", 0);

        if (showTutorial) {
            crc = crc + 1;
        }
        crc = crc + highScore;

        useFullScreen = prefs.getBoolean("useFullScreen", true);
        storedWindowedModeID = prefs.getInteger("storedWindowedModeID", -1);


        int k = controller1.length;
        while (--k >= 0) {
            // -999 marks an unset binding; when controller 1 has a binding, controller 2 falls
            // back to that same value if its own key is missing.
            controller1[k] = prefs.getInteger("controller1" + k, -999);
            if (controller1[k] != -999) {
                controller2[k] = prefs.getInteger("controller2" + k, controller1[k]);
            } else {
                controller2[k] = prefs.getInteger("controller2" + k, -999);
            }
        }

        k = stickX.length;
        while (--k >= 0) {
            stickX[k] = prefs.getInteger("stickx" + k, -999);
            stickY[k] = prefs.getInteger("sticky" + k, -999);
            // Stick positions enter the checksum, including the -999 defaults, while controllers,
            // keyboard settings and hints are read without affecting it.
            crc = crc + stickX[k] + stickY[k];
        }

        k = keyboardSettings.length;
        while (--k >= 0) {
            keyboardSettings[k] = prefs.getInteger("keyboardSettings" + k, -1);
        }

        k = maxLevelReached.length;
        while (--k >= 0) {
            int l = maxLevelReached[k].length;
            while (--l >= 0) {

                maxLevelReached[k][l] = prefs.getInteger("unlock" + k + "." + l, 0);
                // The raw stored value is summed before the cap at 3, which matches what
                // saveSettings summed when it wrote that value.
                crc = crc + maxLevelReached[k][l];

                if (maxLevelReached[k][l] > 3) {
                    maxLevelReached[k][l] = 3;
                }
            }
            tours[k] = prefs.getInteger("tours" + k, 0);
            crc = crc + tours[k];
        }


        k = didHints.length;
        while (--k >= 0) {
            didHints[k] = prefs.getBoolean("hint" + k, false);

        }

        k = unlockedCharacters.length;
        while (--k >= 0) {
            unlockedCharacters[k] = prefs.getBoolean("characters" + k, false);
            if (unlockedCharacters[k]) {
                crc = crc + 2;
            } else {
                crc = crc + 1;
            }
        }
        // Forced after the loop, so these two stay unlocked even with an empty or cleared store;
        // the checksum above still counts what was stored.
        unlockedCharacters[1] = true;
        unlockedCharacters[4] = true;


        k = achievements.length;
        while (--k >= 0) {
            achievements[k] = prefs.getBoolean("achievement" + k, false);
            if (achievements[k]) {
                crc = crc + 1;
            }
        }

        // k is reused to hold the stored checksum, -1 when the key is missing.
        k = prefs.getInteger("crc", -1);
        CRCcheckPassed = false;
        // Only a non-negative stored value is compared; a missing or negative one counts as
        // passed, which includes sums like the -11469 shown for a default profile.
        if (k > -1) {
            if (k == crc) {
                CRCcheckPassed = true;
            } else {
                CRCcheckPassed = false;
            }
        } else {
            CRCcheckPassed = true;
        }

        calculateCompleted();
    }


    /**
     * Writes every field under the same keys loadSettings reads, then stores the checksum of the
     * in-memory values. The order of the sum differs from loadSettings, but addition makes that
     * irrelevant. Keyboard settings are written without entering the sum, and nothing reaches
     * storage until the flush at the end.
     */
    public final void saveSettings(String prefsName) {
        int crc = 0;
        Preferences prefs = Gdx.app.getPreferences(prefsName);

        prefs.putBoolean("usemusic", useMusic);
        prefs.putBoolean("usesfx", useSFX);
        prefs.putBoolean("useArcadeMode", useArcadeMode);
        prefs.putInteger("whatsnew", lastWhatsNew);
        prefs.putInteger("controlScheme", controlScheme);
        prefs.putBoolean("showTutorial", showTutorial);
        prefs.putInteger("highScore", highScore);

        if (showTutorial) {
            crc = crc + 1;
        }
        crc = crc + highScore;

        prefs.putBoolean("useFullScreen", useFullScreen);
        prefs.putInteger("storedWindowedModeID", storedWindowedModeID);

        int k = controller1.length;
        while (--k >= 0) {
            prefs.putInteger("controller1" + k, controller1[k]);
            prefs.putInteger("controller2" + k, controller2[k]);
        }

        k = stickX.length;
        while (--k >= 0) {
            prefs.putInteger("stickx" + k, stickX[k]);
            prefs.putInteger("sticky" + k, stickY[k]);
            crc = crc + stickX[k] + stickY[k];
        }

        k = maxLevelReached.length;
        while (--k >= 0) {
            int l = maxLevelReached[k].length;
            while (--l >= 0) {
                prefs.putInteger("unlock" + k + "." + l, maxLevelReached[k][l]);
                crc = crc + maxLevelReached[k][l];
            }
            prefs.putInteger("tours" + k, tours[k]);
            crc = crc + tours[k];
        }

        k = didHints.length;
        while (--k >= 0) {
            prefs.putBoolean("hint" + k, didHints[k]);
        }

        k = unlockedCharacters.length;
        while (--k >= 0) {
            prefs.putBoolean("characters" + k, unlockedCharacters[k]);
            if (unlockedCharacters[k]) {
                crc = crc + 2;
            } else {
                crc = crc + 1;
            }
        }

        k = achievements.length;
        while (--k >= 0) {
            prefs.putBoolean("achievement" + k, achievements[k]);
            if (achievements[k]) {
                crc = crc + 1;
            }
        }


        k = keyboardSettings.length;
        while (--k >= 0) {
            prefs.putInteger("keyboardSettings" + k, keyboardSettings[k]);

        }

        prefs.putInteger("crc", crc);

        prefs.flush();
    }

    /**
     * Always clears the "gunslugs" preferences, whatever prefsName was passed to loadSettings or
     * saveSettings.
     */
    public final void resetSettings() {
        Gdx.app.log("opdebug", "cheat.. save file corrupt, flushing");
        // erase all from settings
        Preferences prefs = Gdx.app.getPreferences("gunslugs");
        prefs.clear();
        prefs.flush();
    }

    /**
     * Places sticks 0 to 3 at y = height - 36 (284 for a height of 320). Two sit at x 4 and 52
     * from the left, and two at width - 40 and width - 84 from the right; slots 4 and 5 are left
     * untouched.
     */
    public final void resetControls(int width, int height) {
        // default positions of the on-screen sticks
        stickX[0] = 4;
        stickY[0] = height - 36;

        stickX[1] = 52;
        stickY[1] = height - 36;

        stickX[2] = width - 40;
        stickY[2] = height - 36;

        stickX[3] = width - 84;
        stickY[3] = height - 36;
    }

    /**
     * Throws for a hint number outside 0 to 15.
     */
    public final void setHint(int which) {
        didHints[which] = true;
    }

    public final boolean getHint(int which) {
        return didHints[which];
    }


    /**
     * Serializes the profile's fields to JSON with libGDX Json and encodes the text in the
     * platform default charset, which the new String(bytes) in loadMacAppStorePreferences also
     * uses.
     */
    public byte[] toBytes() {
        Json json = new Json();
        String data = json.toJson(this);
        return data.getBytes();
    }

    /**
     * Reads <what>.ini from Library/Application Support/Gunslugs/ under libGDX's external storage
     * root and returns a new profile built from its JSON; when the file is absent, p is returned
     * unchanged.
     */
    public final static PlayerProfile loadMacAppStorePreferences(String what, PlayerProfile p) {
        PlayerProfile b = p;
        Json json = new Json();
        String filename = "Library/Application Support/Gunslugs/"+what+".ini";
        FileHandle fh = Gdx.files.external(filename);
        if (fh.exists()) {
            final byte[] bytes = fh.readBytes();
            String data = new String(bytes);
            b = json.fromJson(PlayerProfile.class, data);
        }
        return b;
    }

    /**
     * Creates only the last directory with mkdir, so if a parent is missing the directory is not
     * made and nothing is written. An existing file is overwritten rather than appended to.
     */
    public final static void saveMacAppStorePreferences(String what, PlayerProfile p) {
        String dirName = System.getProperty("user.home") + "/Library/Application Support/Gunslugs/";
        File f = new File(dirName);
        boolean r = true;
        if (!f.exists()) {
            // try to create new dir
            r = f.mkdir();
        }
        if (r) {
            // directory exists, save to file
            FileHandle fh = Gdx.files.external("/Library/Application Support/Gunslugs/"+what+".ini");
            fh.writeBytes(p.toBytes(), false);
        }
    }
}
