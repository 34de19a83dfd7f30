/*
 * A river puzzle in which a boat, once tapped, sails down the screen and three logs block its way.
 * The player drags logs sideways to clear the path. A 0.01 s timer moves a running boat, and if
 * any log touches it, all logs and the boat go back to their starts. Because logs glide back to
 * their start whenever a touch ends, a log has to be held aside while the boat passes it. When the
 * boat reaches the finish line, play appears and becomes touchable, and tapping it shows the win
 * dialog.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.TaskAnimatedSprite;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.Constants;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Task46Scene extends TopTask implements Scene.IOnAreaTouchListener, ScrollDetector.IScrollDetectorListener, Tasks {

    private static final String TAG = Task1Scene.class.getSimpleName();

    private TaskAnimatedSprite boat;
    private ArrayList<TaskSprite> logs;
    private TaskSprite grass;
    private TaskSprite play;

    /**
     * Scaled to StagePosition units. The timer adds boatSpeed * 0.01 per tick, so at 0.01 s ticks
     * the boat covers about boatSpeed units per second (100 units for applyV(100) = 100).
     */
    private float boatSpeed;
    private float boatStartPositionY;
    private float boatFinishPositionY;
    private boolean boatRunning;

    /**
     * Dragging must leave this much room at the screen edge. A left-moving log's right edge stays
     * past this value, and the middle log's x stays below CAMERA_WIDTH minus it.
     */
    private float logReservedArea;
    /**
     * Starts as the unscaled 6 used to build the logs, then is converted, so later comparisons and
     * resets use the scaled value.
     */
    private float logStartPositionX;

    private SurfaceScrollDetector mScrollDetector;


    public Task46Scene(GameScene gameScene) {
        super(gameScene, 512, 1024);
    }


    @Override
    protected void initTask() {
        super.initTask();

        mScrollDetector = new SurfaceScrollDetector(this);

        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));
        play = new TaskSprite(34, 517, getTexture("play.png"), 1);
        play.setVisible(false);

        boatRunning = false;

        boatSpeed = StagePosition.applyV(100);
        boatStartPositionY = StagePosition.applyV(-40);
        boatFinishPositionY = StagePosition.applyV(525);

        boat = new TaskAnimatedSprite(179, -40, getTiledTexture("boat.png", 4, 1), 1, 1);
        grass = new TaskSprite(0, 0, getTexture("grass.png"), 3);

        final TextureRegion logTexture = getTexture("log.png");
        // A separate region is flipped for the middle log, which leaves logTexture unflipped for
        // the first log.
        final TextureRegion logFlippedTexture = logTexture.deepCopy();
        logFlippedTexture.setFlippedHorizontal(true);

        logReservedArea = StagePosition.applyH(70);
        logStartPositionX = 6;

        logs = new ArrayList<TaskSprite>() {
            {
                add(new TaskSprite(logStartPositionX, 132, logTexture, 2));
                add(new TaskSprite(logStartPositionX, 295, logFlippedTexture, 2));
                add(new TaskSprite(logStartPositionX, 456, logTexture.deepCopy(), 2));
            }
        };
        logStartPositionX = StagePosition.applyH(logStartPositionX);

        for (TaskSprite log: logs) {
            scene.attachChild(log);
            scene.registerTouchArea(log);
        }
        scene.attachChild(boat);
        scene.registerTouchArea(boat);
        scene.attachChild(grass);
        scene.registerTouchArea(grass);

        scene.attachChild(play);

        // Children are re-sorted by z-index once everything is attached and before the timer
        // starts.
        scene.sortChildren();

        startCollisionHandler();
    }


    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float local_x, float local_y) {
        super.onAreaTouched(touchEvent, touchArea, local_x, local_y);
        mScrollDetector.onTouchEvent(touchEvent);
        if (touchEvent.isActionDown()) {
            if (play.equals(touchArea)) {
                showWinDialog();
                return true;
            }
            if (boat.equals(touchArea) && !boatRunning) {
                SoundsEnum.BELL.play();
                boatRunning = true;
                boat.animate(150);
            }
        }
        // Any ending touch sends every log that is away from its start gliding back, including one
        // the player just dragged.
        if (touchEvent.isActionUp()) {
            for (TaskSprite log: logs) {
                if (log.getX() != logStartPositionX) {
                    log.moveXTaskSprite(scene, logStartPositionX, 0.5f, 0.05f);
                }
            }
        }

        return false;
    }

    /**
     * speed is computed once, from the boatSpeed set in initTask. Each tick moves a running boat,
     * then checks every log for a collision, then checks the finish line, and finally resets the
     * timer so it keeps repeating.
     */
    private void startCollisionHandler() {
        final float speed = boatSpeed * 0.01f;
        scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (boatRunning) {
                    boat.setPosition(boat.getX(), boat.getY() + speed);
                }
                // Any log hitting the boat sends everything back to the start
                for (TaskSprite log: logs) {
                    if (log.collidesWith(boat)) {
                        for (TaskSprite l: logs) {
                            // After a collision the logs jump straight back to the start x, unlike
                            // the glide used when a touch ends.
                            l.setPosition(logStartPositionX, l.getY());
                        }
                        boat.stopAnimation(1);
                        boat.setPosition(boat.getX(), boatStartPositionY);
                        boatRunning = false;
                    }
                }
                if (boat.getY() >= boatFinishPositionY) {
                    // The visibility guard makes play's touch area register only once, even though
                    // the finish test stays true on every later tick.
                    if (!play.isVisible()) {
                        play.setVisible(true);
                        scene.registerTouchArea(play);
                    }
                }
                pTimerHandler.reset();
            }
        }));

    }


    /**
     * Only logs under the current touch point move, so a log stops following a finger that slips
     * off it. A move that would cross a limit is dropped whole rather than shortened. Example: a
     * 200-wide log at x = 6 has its right edge at 206, so dx = -120 gives 86 > 70 and is accepted,
     * but a further dx = -20 would give 66 and is ignored.
     */
    @Override
    public void onScroll(ScrollDetector scrollDetector, TouchEvent touchEvent, float dx, float dy) {
        // The middle log can only be dragged right, the others only left
        for (int i = 0; i < logs.size(); i++) {
            if (logs.get(i).contains(touchEvent.getX(), touchEvent.getY())) {
                if (i != 1) {
                    if (dx < 0) {
                        if (logs.get(i).getX() + logs.get(i).getWidth() + dx > 0 + logReservedArea) {
                            logs.get(i).setPosition(logs.get(i).getX() + dx, logs.get(i).getY());
                        }
                    }
                } else {
                    if (dx > 0) {
                        if (logs.get(i).getX() + dx < Constants.CAMERA_WIDTH - logReservedArea) {
                            logs.get(i).setPosition(logs.get(i).getX() + dx, logs.get(i).getY());
                        }
                    }
                }
            }
        }

    }
}
