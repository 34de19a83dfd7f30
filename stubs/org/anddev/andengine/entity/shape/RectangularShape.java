/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;

/** An entity with a size: hit tests and collisions use its rectangle after scale, rotation and its parents. */
public class RectangularShape extends Entity implements Scene.ITouchArea {
    private final float mBaseWidth, mBaseHeight;
    private float mWidth, mHeight;

    public RectangularShape(float x, float y, float width, float height) {
        super(x, y);
        mBaseWidth = mWidth = width;
        mBaseHeight = mHeight = height;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public float getBaseWidth() {
        return mBaseWidth;
    }

    public void setWidth(float width) {
        mWidth = width;
    }

    public void setHeight(float height) {
        mHeight = height;
    }

    /**
     * Only the size fields change here, while AndEngine's setters also refresh the shape's vertex
     * buffer, which this stub does not keep.
     */
    public void setSize(float width, float height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    protected float getWidthForTransform() {
        return mWidth;
    }

    @Override
    protected float getHeightForTransform() {
        return mHeight;
    }

    @Override
    public boolean contains(float x, float y) {
        float[] local = convertSceneToLocalCoordinates(x, y);
        return local[0] >= 0 && local[0] <= mWidth && local[1] >= 0 && local[1] <= mHeight;
    }

    /** Overlap of the two transformed rectangles, tested on the axes of both. */
    public boolean collidesWith(RectangularShape other) {
        float[] a = getCorners(), b = other.getCorners();
        return !separated(a, b) && !separated(b, a);
    }

    private float[] getCorners() {
        float[] corners = new float[8];
        float[][] local = {{0, 0}, {mWidth, 0}, {mWidth, mHeight}, {0, mHeight}};
        for (int i = 0; i < 4; i++) {
            float[] p = convertLocalToSceneCoordinates(local[i][0], local[i][1]);
            corners[2 * i] = p[0];
            corners[2 * i + 1] = p[1];
        }
        return corners;
    }

    private static boolean separated(float[] a, float[] b) {
        for (int i = 0; i < 2; i++) {
            float nx = -(a[2 * i + 3] - a[2 * i + 1]), ny = a[2 * i + 2] - a[2 * i];
            float minA = Float.MAX_VALUE, maxA = -Float.MAX_VALUE, minB = Float.MAX_VALUE, maxB = -Float.MAX_VALUE;
            for (int j = 0; j < 4; j++) {
                float pa = a[2 * j] * nx + a[2 * j + 1] * ny, pb = b[2 * j] * nx + b[2 * j + 1] * ny;
                minA = Math.min(minA, pa);
                maxA = Math.max(maxA, pa);
                minB = Math.min(minB, pb);
                maxB = Math.max(maxB, pb);
            }
            if (maxA < minB || maxB < minA) {
                return true;
            }
        }
        return false;
    }
}
