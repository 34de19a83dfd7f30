/*
 * Persists level progress in SharedPreferences: loadLevelsData copies the saved star counts and
 * completed-level count into Constants, and saveLevelsData writes them back. setSharedPreferences
 * must be called first, because both methods use the stored reference without a null check.
 */
package com.velnenix.tasks.utils;

import android.content.SharedPreferences;

import com.velnenix.tasks.vo.Constants;

public class Saver {
    public static String PREF_NAME = "100tasksDatafalkjcwaldkjwa";
    private static SharedPreferences sharedPreferences;

    private static String LEVEL_DATA_STARS = "numberOfStarsForEachLevels";
    private static String LEVEL_DATA_LASTLVL = "lastCompletedLevel";

    public static void setSharedPreferences(SharedPreferences sp) {
        sharedPreferences = sp;
    }

    public static void loadLevelsData() {
        if (sharedPreferences.contains(LEVEL_DATA_STARS)) {
            String s_data = sharedPreferences.getString(LEVEL_DATA_STARS, "");
            for (int i = 0; i < s_data.length(); i++) {
                // Each level's stars are stored as one digit character, so '3' - '0' gives 3 for
                // level i. A missing key leaves the array and COMPLETED_LEVELS as they were.
                Constants.numberOfStarsForLevels[i] = s_data.charAt(i) - '0';
            }
        }
        if (sharedPreferences.contains(LEVEL_DATA_LASTLVL)) {
            Constants.COMPLETED_LEVELS = sharedPreferences.getInt(LEVEL_DATA_LASTLVL, 0);
        }

    }

    public static void saveLevelsData() {
        String s_data = "";
        for (int i : Constants.numberOfStarsForLevels) {
            s_data += Integer.toString(i);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LEVEL_DATA_STARS, s_data);
        editor.putInt(LEVEL_DATA_LASTLVL, Constants.COMPLETED_LEVELS);
        editor.commit();
    }
}
