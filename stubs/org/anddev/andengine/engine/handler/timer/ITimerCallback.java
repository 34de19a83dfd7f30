/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.engine.handler.timer;

public interface ITimerCallback {
    void onTimePassed(TimerHandler timerHandler);
}
