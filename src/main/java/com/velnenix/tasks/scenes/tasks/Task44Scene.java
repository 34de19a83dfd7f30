/*
 * Darkens the whole screen except a window around a light sprite, then makes the light jump along
 * a random path while the player keeps a finger on it. A press on the light starts a 0.01 s timer
 * that moves the light to each point in turn and re-fits the four dark rectangles around it after
 * every tick. Sliding off the light or lifting the finger calls resetLight, which puts everything
 * back at the start. Once the last point is reached, the play button is placed under the light,
 * the task counts as complete and a tap on play opens the win dialog. The touch handler, the timer
 * callback and resetLight share the state in isLightMoving, isTaskComplete and lightTimer.
 */
package com.velnenix.tasks.scenes.tasks;

import android.graphics.PointF;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.Constants;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task44Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {

    private static final String TAG = Task1Scene.class.getSimpleName();

    private TaskSprite light;
    private TaskSprite play;

    /**
     * Holds unscaled stage units until the end of initTask, where it is converted in place with
     * StagePosition. The sprite is built from the raw values, and resetLight then moves it to the
     * converted ones.
     */
    private PointF lightStartPos = new PointF(100, 100);

    private ArrayList<Rectangle> surroundings;
    private Rectangle background;

    /**
     * Each dark rectangle reaches this far over the light's edge, so the window left open is the
     * light's size minus 3 on every side.
     */
    private float paddingOnLight = 3;

    private boolean isTaskComplete = false;
    private boolean isLightMoving = false;
    /**
     * buildPath makes numberOfMoves + 1 points (indices 0 to 10), and the timer index stops at
     * numberOfMoves.
     */
    private int numberOfMoves = 10;
    /**
     * The timer of the path being followed. Any other path's timer stops at its next tick.
     */
    private TimerHandler lightTimer;


    public Task44Scene(GameScene gameScene) {
        super(gameScene, 256, 256);
    }

    @Override
    protected void initTask() {
        super.initTask();

        play = new TaskSprite(-500, -500, getTexture("play.png"), 2);
        light = new TaskSprite(lightStartPos.x, lightStartPos.y, getTexture("light.png"), 3);
        background = new Rectangle(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
        background.setColor(1, 1, 1, 1);
        background.setZIndex(1);

        // Four dark rectangles covering everything around the light: left, top, right, bottom
        surroundings = new ArrayList<Rectangle>() {{
            add(new Rectangle(0, 0, light.getX(), StagePosition.applyV(600)));
            add(new Rectangle(light.getX(), 0, light.getWidth(), light.getY()));
            add(new Rectangle(light.getX() + light.getWidth(), 0, Constants.CAMERA_WIDTH - (light.getX() + light.getWidth()), StagePosition.applyV(600)));
            add(new Rectangle(light.getX(), light.getY() + light.getHeight(), light.getWidth(), StagePosition.applyV(600) - (light.getY() + light.getHeight())));
        }};

        for (Rectangle rect : surroundings) {
            rect.setColor(0.1451f, 0.1323f, 0.1323f);
            rect.setZIndex(4);
            scene.attachChild(rect);
        }

        scene.attachChild(background);
        scene.attachChild(light);
        scene.attachChild(play);

        // This rectangle is registered as a touch area but never attached, so it draws nothing
        // while still sending touches anywhere on the screen to onAreaTouched, including moves
        // that leave the light.
        scene.registerTouchArea(new Rectangle(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT));

        // The conversion comes after the rectangles are built, and resetLight then moves the light
        // to the scaled start and re-fits the rectangles to it.
        lightStartPos.set(StagePosition.applyH(lightStartPos.x), StagePosition.applyV(lightStartPos.y));
        resetLight();
    }


    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float local_X, float local_Y) {
        super.onAreaTouched(event, touchArea, local_X, local_Y);
        if (event.isActionDown()) {
            if (play.contains(event.getX(), event.getY())) {
                showWinDialog();
                return true;
            }
            // The play test comes first, so once play is in place a press on it wins even though
            // it sits under the light.
            if (light.contains(event.getX(), event.getY()) && !isTaskComplete) {
                startLightMovement();
            }
        }
        // While a path runs, the light jumps away from the finger, so the player has to follow it:
        // one move event outside the light's bounds ends the attempt.
        if (event.isActionMove()) {
            if (!light.contains(event.getX(), event.getY()) && !isTaskComplete) {
                resetLight();
            }
        }
        if (event.isActionUp()) {
            if (!isTaskComplete) {
                resetLight();
            }
        }

        return false;
    }


    /**
     * Each press creates a new timer with its own path and index, and it becomes lightTimer; an
     * older timer sees that it is no longer current and stops.
     */
    private void startLightMovement() {
        isLightMoving = true;
        play.setPosition(-500, -500);
        scene.registerUpdateHandler(lightTimer = new TimerHandler(0.01f, new ITimerCallback() {
            ArrayList<PointF> path = buildPath();
            int i = 0;

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                // A reset ends this path, so a later press follows a new one from its start.
                if (pTimerHandler != lightTimer) {
                    return;
                }
                // A new move is issued only when the sprite reports it is stopped, so each point
                // is reached before the next one is started.
                if (isLightMoving && light.isStop()) {
                    light.moveTaskSprite(Task44Scene.this.scene, path.get(i).x, path.get(i).y, 3, 0);
                    // After index 10 the index stays put, so every later stopped tick re-targets
                    // the last point and places play there. Example: a 64-wide light and a 32-wide
                    // play give an offset of (64 - 32) / 2 = 16.
                    if (i < numberOfMoves) {
                        i++;
                    } else {
                        // Last point reached: place the play button centered under the light
                        play.setPosition(path.get(i).x+((light.getWidth()-play.getWidth())/2), path.get(i).y+((light.getHeight()-play.getHeight())/2));
                    }
                }
                // While play is parked at -500,-500 this test fails. Once it passes,
                // isTaskComplete stops the touch handler from resetting, and isLightMoving stops
                // further moves, so the light stays over play.
                if (light.contains(play.getX() + play.getWidth() / 2, play.getY() + play.getHeight() / 2)) {
                    isTaskComplete = true;
                    isLightMoving = false;
                }
                updateSurroundings();
                pTimerHandler.reset();
            }
        }));

    }

    /**
     * Re-fits the left, top, right and bottom rectangles to the light's current position. Example:
     * with x = 100, width 64 and padding 3, the left rectangle is 103 wide, and the right one
     * starts at 161 and is CAMERA_WIDTH - 161 wide.
     */
    private void updateSurroundings() {
        surroundings.get(0).setWidth(light.getX() + paddingOnLight);

        surroundings.get(1).setPosition(light.getX(), 0);
        surroundings.get(1).setHeight(light.getY() + paddingOnLight);

        surroundings.get(2).setPosition(light.getX() + light.getWidth() - paddingOnLight, 0);
        surroundings.get(2).setWidth(Constants.CAMERA_WIDTH - (light.getX() + light.getWidth()) + paddingOnLight);

        surroundings.get(3).setPosition(light.getX(), light.getY() + light.getHeight() - paddingOnLight);
        surroundings.get(3).setHeight(StagePosition.applyV(600) - (light.getY() + light.getHeight()) + paddingOnLight);
    }

    /**
     * Clearing lightTimer makes the running timer's next tick return early without resetting
     * itself, which ends that path.
     */
    private void resetLight() {
        isLightMoving = false;
        lightTimer = null;
        // A play button placed for a path that was not finished goes off-screen with it.
        play.setPosition(-500, -500);
        // Marking the sprite as stopped lets the first tick of the next path issue a move right
        // away.
        light.setStop(true);
        light.setPosition(lightStartPos.x, lightStartPos.y);
        updateSurroundings();
    }

    /**
     * Builds numberOfMoves + 1 random points with x in [0, applyH(480) - light width) and y in [0,
     * applyV(600) - light height), so the light stays inside the stage. A new Random is used on
     * each call, so every press gets a different path.
     */
    private ArrayList<PointF> buildPath() {
        ArrayList<PointF> path = new ArrayList<PointF>();
        Random rand = new Random();
        float x, y;
        for (int i = 0; i <= numberOfMoves; i++) {
            x = rand.nextFloat() * (StagePosition.applyH(480) - light.getWidth());
            y = rand.nextFloat() * (StagePosition.applyV(600) - light.getHeight());
            path.add(new PointF(x, y));
        }
        return path;
    }
}
