/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.IBackground;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * The root of an entity tree, with update handlers and touch areas. A touch goes to the areas that contain it,
 * last registered first, whether they are visible or attached or not, until a listener returns true; then to
 * the scene listener.
 */
public class Scene extends Entity {
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
    private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
    private IOnAreaTouchListener mOnAreaTouchListener;
    private IOnSceneTouchListener mOnSceneTouchListener;
    private IBackground mBackground;

    public void setBackground(IBackground background) {
        mBackground = background;
    }

    public void registerUpdateHandler(IUpdateHandler updateHandler) {
        mUpdateHandlers.add(updateHandler);
    }

    public boolean unregisterUpdateHandler(IUpdateHandler updateHandler) {
        return mUpdateHandlers.remove(updateHandler);
    }

    public void clearUpdateHandlers() {
        mUpdateHandlers.clear();
    }

    public void registerTouchArea(ITouchArea touchArea) {
        mTouchAreas.add(touchArea);
    }

    public boolean unregisterTouchArea(ITouchArea touchArea) {
        return mTouchAreas.remove(touchArea);
    }

    public void clearTouchAreas() {
        mTouchAreas.clear();
    }

    public ArrayList<ITouchArea> getTouchAreas() {
        return mTouchAreas;
    }

    public void setOnAreaTouchListener(IOnAreaTouchListener onAreaTouchListener) {
        mOnAreaTouchListener = onAreaTouchListener;
    }

    public void setOnSceneTouchListener(IOnSceneTouchListener onSceneTouchListener) {
        mOnSceneTouchListener = onSceneTouchListener;
    }

    /** Handlers run before the entities; one removed by an earlier handler in the same update does not run. */
    @Override
    public void onUpdate(float secondsElapsed) {
        for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
            if (mUpdateHandlers.contains(handler)) {
                handler.onUpdate(secondsElapsed);
            }
        }
        super.onUpdate(secondsElapsed);
    }

    public boolean onSceneTouchEvent(TouchEvent touchEvent) {
        ArrayList<ITouchArea> areas = new ArrayList<ITouchArea>(mTouchAreas);
        for (int i = areas.size() - 1; i >= 0; i--) {
            ITouchArea area = areas.get(i);
            if (mTouchAreas.contains(area) && area.contains(touchEvent.getX(), touchEvent.getY()) && mOnAreaTouchListener != null) {
                float[] local = area.convertSceneToLocalCoordinates(touchEvent.getX(), touchEvent.getY());
                if (mOnAreaTouchListener.onAreaTouched(touchEvent, area, local[0], local[1])) {
                    return true;
                }
            }
        }
        return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, touchEvent);
    }

    public interface ITouchArea {
        boolean contains(float x, float y);

        float[] convertSceneToLocalCoordinates(float x, float y);
    }

    public interface IOnAreaTouchListener {
        boolean onAreaTouched(TouchEvent touchEvent, ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY);
    }

    public interface IOnSceneTouchListener {
        boolean onSceneTouchEvent(Scene scene, TouchEvent touchEvent);
    }
}
