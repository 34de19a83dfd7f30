/*
 * Converts stage coordinates to screen coordinates by multiplying them by the scale factors held
 * in Constants.
 */
package com.velnenix.tasks.utils;

import com.velnenix.tasks.vo.Constants;

public class StagePosition {
    public static float applyH(float value){
        return value * Constants.STAGE_SCALE_X;
    }
    public static float applyV(float value){
        return value * Constants.STAGE_SCALE_Y;
    }
}
