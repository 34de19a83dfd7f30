/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.util;

public class MathUtils {
    public static float radToDeg(float rad) {
        return (float) Math.toDegrees(rad);
    }

    public static float degToRad(float deg) {
        return (float) Math.toRadians(deg);
    }
}
