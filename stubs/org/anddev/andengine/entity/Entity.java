/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.anddev.andengine.entity.modifier.IEntityModifier;

/**
 * A node of the entity tree: position in its parent's coordinates, rotation and scale about their centres
 * (the middle of the entity unless set), alpha, colour, visibility, z-order, children and modifiers.
 */
public class Entity implements IEntity {
    private float mX, mY;
    private final float mInitialX, mInitialY;
    private float mRotation, mScaleX = 1, mScaleY = 1;
    private float mRotationCenterX = Float.NaN, mRotationCenterY = Float.NaN;
    private float mScaleCenterX = Float.NaN, mScaleCenterY = Float.NaN;
    private float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
    private boolean mVisible = true;
    private int mZIndex;
    private Entity mParent;
    private Object mUserData;
    protected final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
    private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

    public Entity() {
        this(0, 0);
    }

    public Entity(float x, float y) {
        mX = mInitialX = x;
        mY = mInitialY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public void setPosition(float x, float y) {
        mX = x;
        mY = y;
    }

    public void setPosition(IEntity other) {
        setPosition(other.getX(), other.getY());
    }

    public float getInitialX() {
        return mInitialX;
    }

    public float getInitialY() {
        return mInitialY;
    }

    public void setInitialPosition() {
        setPosition(mInitialX, mInitialY);
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public int getZIndex() {
        return mZIndex;
    }

    public void setZIndex(int zIndex) {
        mZIndex = zIndex;
    }

    public float getRotation() {
        return mRotation;
    }

    public void setRotation(float rotation) {
        mRotation = rotation;
    }

    public void setRotationCenter(float rotationCenterX, float rotationCenterY) {
        mRotationCenterX = rotationCenterX;
        mRotationCenterY = rotationCenterY;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public void setScale(float scale) {
        setScale(scale, scale);
    }

    public void setScale(float scaleX, float scaleY) {
        mScaleX = scaleX;
        mScaleY = scaleY;
    }

    public void setScaleY(float scaleY) {
        mScaleY = scaleY;
    }

    public void setScaleCenter(float scaleCenterX, float scaleCenterY) {
        mScaleCenterX = scaleCenterX;
        mScaleCenterY = scaleCenterY;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    public void setColor(float red, float green, float blue) {
        mRed = red;
        mGreen = green;
        mBlue = blue;
    }

    public void setColor(float red, float green, float blue, float alpha) {
        setColor(red, green, blue);
        mAlpha = alpha;
    }

    /** Blending only matters to a renderer, which is not rebuilt. */
    public void setBlendFunction(int sourceBlendFunction, int destinationBlendFunction) {
    }

    public Object getUserData() {
        return mUserData;
    }

    public void setUserData(Object userData) {
        mUserData = userData;
    }

    public Entity getParent() {
        return mParent;
    }

    public void attachChild(IEntity child) {
        attachChild(child, mChildren.size());
    }

    public void attachChild(IEntity child, int index) {
        Entity entity = (Entity) child;
        // A child that already has a parent is detached from it and moved here, unlike AndEngine's
        // Entity, which throws IllegalStateException in that case.
        if (entity.mParent != null) {
            entity.mParent.detachChild(child);
        }
        mChildren.add(Math.max(0, Math.min(index, mChildren.size())), child);
        entity.mParent = this;
    }

    public boolean detachChild(IEntity child) {
        if (mChildren.remove(child)) {
            ((Entity) child).mParent = null;
            return true;
        }
        return false;
    }

    public void detachChildren() {
        for (IEntity child : mChildren) {
            ((Entity) child).mParent = null;
        }
        mChildren.clear();
    }

    /** Orders the children by z-index, keeping the order of equal ones. */
    public void sortChildren() {
        Collections.sort(mChildren, new Comparator<IEntity>() {
            @Override
            public int compare(IEntity a, IEntity b) {
                return Integer.compare(((Entity) a).mZIndex, ((Entity) b).mZIndex);
            }
        });
    }

    public void registerEntityModifier(IEntityModifier entityModifier) {
        mEntityModifiers.add(entityModifier);
    }

    public void clearEntityModifiers() {
        mEntityModifiers.clear();
    }

    /** Runs the modifiers, then the children; either list may change meanwhile. */
    @Override
    public void onUpdate(float secondsElapsed) {
        for (IEntityModifier modifier : new ArrayList<IEntityModifier>(mEntityModifiers)) {
            modifier.onUpdate(secondsElapsed, this);
            if (modifier.isFinished() && modifier.isRemoveWhenFinished()) {
                mEntityModifiers.remove(modifier);
            }
        }
        for (IEntity child : new ArrayList<IEntity>(mChildren)) {
            if (((Entity) child).mParent == this) {
                child.onUpdate(secondsElapsed);
            }
        }
    }

    protected float getWidthForTransform() {
        return 0;
    }

    protected float getHeightForTransform() {
        return 0;
    }

    /** Maps a point of this entity's own coordinates to the scene's. */
    public float[] convertLocalToSceneCoordinates(float x, float y) {
        float rcx = Float.isNaN(mRotationCenterX) ? getWidthForTransform() / 2 : mRotationCenterX;
        float rcy = Float.isNaN(mRotationCenterY) ? getHeightForTransform() / 2 : mRotationCenterY;
        float scx = Float.isNaN(mScaleCenterX) ? getWidthForTransform() / 2 : mScaleCenterX;
        float scy = Float.isNaN(mScaleCenterY) ? getHeightForTransform() / 2 : mScaleCenterY;
        float px = scx + (x - scx) * mScaleX;
        float py = scy + (y - scy) * mScaleY;
        double a = Math.toRadians(mRotation);
        float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
        float rx = rcx + (px - rcx) * cos - (py - rcy) * sin;
        float ry = rcy + (px - rcx) * sin + (py - rcy) * cos;
        float[] point = {rx + mX, ry + mY};
        return mParent == null ? point : mParent.convertLocalToSceneCoordinates(point[0], point[1]);
    }

    /** Maps a scene point to this entity's own coordinates. */
    public float[] convertSceneToLocalCoordinates(float x, float y) {
        float[] point = mParent == null ? new float[]{x, y} : mParent.convertSceneToLocalCoordinates(x, y);
        float rcx = Float.isNaN(mRotationCenterX) ? getWidthForTransform() / 2 : mRotationCenterX;
        float rcy = Float.isNaN(mRotationCenterY) ? getHeightForTransform() / 2 : mRotationCenterY;
        float scx = Float.isNaN(mScaleCenterX) ? getWidthForTransform() / 2 : mScaleCenterX;
        float scy = Float.isNaN(mScaleCenterY) ? getHeightForTransform() / 2 : mScaleCenterY;
        float px = point[0] - mX, py = point[1] - mY;
        double a = Math.toRadians(-mRotation);
        float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
        float rx = rcx + (px - rcx) * cos - (py - rcy) * sin;
        float ry = rcy + (px - rcx) * sin + (py - rcy) * cos;
        return new float[]{scx + (rx - scx) / mScaleX, scy + (ry - scy) / mScaleY};
    }
}
