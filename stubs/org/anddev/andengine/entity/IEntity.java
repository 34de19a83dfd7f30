/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.entity;

public interface IEntity {
    float getX();

    float getY();

    void onUpdate(float secondsElapsed);
}
