/*
 * Holds the game's shared mutable state as public static fields: engine, activity, resource and
 * texture handles, stage geometry and scale, sensor readings, level progress and per-level tables.
 * Other classes read and write these fields directly instead of going through instances. Saver
 * moves the star counts and completed-level count to and from preferences. The texture helpers
 * read the engine, context, resources and asset path from here without null checks, so those
 * fields must be assigned before any sheet or texture is created.
 */
package com.velnenix.tasks.vo;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.velnenix.tasks.MainActivity;
import com.velnenix.tasks.scenes.SceneManager;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class Constants {
    public static Engine defaultEngine;
    public static BaseGameActivity defaultContext;
    public static Resources defaultResources;
    public static SharedPreferences sharedPreferences;
    public static TextureManager textureManager;
    public static MainActivity mainActivity;

    /**
     * Design size of the stage in pixels. StagePosition multiplies coordinates by STAGE_SCALE_X
     * and STAGE_SCALE_Y, and both stay 1 until assigned.
     */
    public static float STAGE_WIDTH = 480;
    public static float STAGE_HEIGHT = 800;
    public static float CAMERA_WIDTH = 0;
    public static float CAMERA_HEIGHT = 0;
    public static float STAGE_SCALE_X = 1f;
    public static float STAGE_SCALE_Y = 1f;

    /**
     * Latest accelerometer reading for each axis, zero until written.
     */
    public static float ACC_X = 0;
    public static float ACC_Y = 0;
    public static float ACC_Z = 0;

    public static boolean IS_SHAKE = false;
    public static boolean IS_MULTI_TOUCH = false;

    public static int CURRENT_PACK = 0; //укажет нам какие и сколько уровней и т.д.
    public static int CURRENT_LEVEL = 0; //укажет на текущий уровень, на котором сейчас находится активити
    public static int CURRENT_LEVEL_STARS = 3;
    public static int COMPLETED_LEVELS = 0; //показывает сколько вообще уровней пройдено (на все пакетах)
    public static int NUMBER_OF_LEVELS = 50;
    public static int NUMBER_OF_LEVELS_IN_PACK = 15;
    public static int NUMBER_OF_UNLOCKED_PACKS = 0;

    public static boolean isLevelComplete = false;
    public static boolean isNeedRefresh = false;
    public static int REFRESH_COUNT = 0;

    public static SceneManager sceneManager = null;
    /**
     * ImageSheet, Preloader and TextureFactory use this as the asset base path for images.
     * ImageSheet opens its index file under a literal "gfx/" instead, so the two must match.
     */
    public static String ASSETS_PLACEMENT = "gfx/";

    public static int totalSumOfStars = 0;

    public Constants() {
    }

    /**
     * One star count per level, with fifty slots matching NUMBER_OF_LEVELS. Saver stores each
     * entry as a single digit, so values must stay from 0 to 9.
     */
    public static int[] numberOfStarsForLevels = {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    //число таптапов для получения трех звезд
    public static int[][] tapsForStars = {
            {2, 3, 4}, {4, 6, 8}, {10, 15, 20},
            {9, 15, 20}, {20, 25, 30}, {6, 8, 10},
            {5, 10, 15}, {6, 9, 12}, {3, 5, 8},
            {7, 12, 15}, {7, 9, 11}, {8, 16, 24},
            {15, 20, 25}, {15, 20, 25}, {18, 23, 28},
            {5, 10, 15}, {8, 12, 18}, {18, 24, 30},
            {7, 13, 19}, {10, 15, 20}, {3, 6, 9},
            {4, 6, 8}, {40, 50, 60}, {15, 20, 25},
            {3, 5, 7}, {25, 30, 35}, {4, 8, 12},
            {15, 20, 27}, {8, 14, 20}, {5, 8, 12},
            {7, 10, 13}, {18, 24, 30}, {26, 30, 34},
            {10, 20, 30}, {12, 22, 32}, {6, 8, 10},
            {50, 60, 70}, {10, 20, 30}, {35, 40, 45},
            {23, 30, 37}, {15, 17, 20}, {15, 20, 25},
            {16, 22, 28}, {1, 2, 3}, {10, 15, 20},
            {25, 30, 35}, {5, 10, 15}, {12, 17, 22},
            {20, 25, 30}, {21, 31, 41}};

    //типы уровней
    public static String[] levelsType = {"logic", "fun", "logic",
            "fun", "logic", "logic",
            "fun", "fun", "fun",
            "fun", "fun", "agility",
            "agility", "logic", "logic",
            "fun", "logic", "fun",
            "logic", "logic", "fun",
            "fun", "logic", "fun",
            "fun", "logic", "fun",
            "agility", "logic", "agility",
            "logic", "logic", "logic",
            "agility", "agility", "agility",
            "logic", "agility", "logic",
            "logic", "logic", "logic",
            "agility", "agility",
            "logic", "agility", "logic",
            "logic", "logic", "logic"};
}
