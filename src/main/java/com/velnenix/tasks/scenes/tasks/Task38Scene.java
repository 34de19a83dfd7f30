/*
 * Runs a tap-the-flying-object task. A half-second timer keeps launching an idle sprite from the
 * left edge across the screen. About once in seven ticks it picks one of four tappable play
 * asteroids, and otherwise one of seventeen decorative objects. onAreaTouched counts taps on play
 * asteroids. After ten it stops relaunching, fades everything and slides in the play button, whose
 * tap shows the win dialog. The ObjectData flag on each play sprite marks whether that sprite has
 * already been counted during its current flight.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.ObjectData;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task38Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {
    private static final String TAG = Task38Scene.class.getSimpleName();

    private TaskSprite play;
    private ArrayList<TaskSprite> plays;
    private ArrayList<TaskSprite> meteors;

    private Random random;
    private TimerHandler timerHandler;
    /**
     * Counts accepted taps on play asteroids. The same sprite can add to it again after a
     * relaunch, because moveSprite clears its flag.
     */
    private int playsTapCounter = 0;
    /**
     * Set when the tenth tap is counted; after that, taps on play asteroids are ignored.
     */
    private boolean isPlayReady = false;
    /**
     * When true, the launch timer is not reset, so no launch follows the tick that sees it.
     */
    private boolean stopAll = false;

    public Task38Scene(GameScene scene) {
        super(scene, 1024, 1024);
    }

    @Override
    protected void initTask() {
        super.initTask();

        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));
        // Starts left of the visible area at x -144, and is made touchable and moved in only after
        // the goal is reached.
        play = new TaskSprite(-144, 226, getTexture("PlayButton.png"), 3);

        // Every pooled sprite starts at (-400, -400), outside the view, with its counted flag
        // false, until moveSprite launches it.
        plays = new ArrayList<TaskSprite>() {{
            add(new TaskSprite(-400, -400, getTexture("AsterBroniePlay.png"), 1).setData(new ObjectData(false)));
            add(new TaskSprite(-400, -400, getTexture("AsterPinkPlay.png"), 1).setData(new ObjectData(false)));
            add(new TaskSprite(-400, -400, getTexture("AsterRughtPlay.png"), 1).setData(new ObjectData(false)));
            add(new TaskSprite(-400, -400, getTexture("AsterTelBrownPlay.png"), 1).setData(new ObjectData(false)));
        }};

        meteors = new ArrayList<TaskSprite>() {{
            add(new TaskSprite(-400, -400, getTexture("AsterBlue.png"), 1).setData(new ObjectData(false)));
            add(new TaskSprite(-400, -400, getTexture("AsterBronie.png"), 1).setData(new ObjectData(false)));
            add(new TaskSprite(-400, -400, getTexture("AsterGreen.png"), 1).setData(new ObjectData(false)));
            add(new TaskSprite(-400, -400, getTexture("AsterPink.png"), 1).setData(new ObjectData(false)));
            add(new TaskSprite(-400, -400, getTexture("AsterRough.png"), 1).setData(new ObjectData(false)));
            add(new TaskSprite(-400, -400, getTexture("AsterTelBrown.png"), 1).setData(new ObjectData(false)));
            add(new TaskSprite(-400, -400, getTexture("AsterViolette.png"), 1).setData(new ObjectData(false)));
            add(new TaskSprite(-400, -400, getTexture("AsterYellow.png"), 1).setData(new ObjectData(false)));
            add(new TaskSprite(-400, -400, getTexture("CometViolette.png"), 1).setData(new ObjectData(false)));
            add(new TaskSprite(-400, -400, getTexture("CometYelow.png"), 1).setData(new ObjectData(false)));
            add(new TaskSprite(-400, -400, getTexture("Flymoon.png"), 1).setData(new ObjectData(false)));
            add(new TaskSprite(-400, -400, getTexture("GroupofSmall.png"), 1).setData(new ObjectData(false)));
            add(new TaskSprite(-400, -400, getTexture("Moona.png"), 1).setData(new ObjectData(false)));
            add(new TaskSprite(-400, -400, getTexture("Rocket.png"), 1).setData(new ObjectData(false)));
            add(new TaskSprite(-400, -400, getTexture("Star.png"), 1).setData(new ObjectData(false)));
            add(new TaskSprite(-400, -400, getTexture("StarTail.png"), 1).setData(new ObjectData(false)));
            add(new TaskSprite(-400, -400, getTexture("UFO.png"), 1).setData(new ObjectData(false)));
        }};

        // Mirrors the two comets, the rocket, the star and the star tail; these indexes depend on
        // the order of the list above.
        meteors.get(8).setFlippedHorizontal(true);
        meteors.get(9).setFlippedHorizontal(true);
        meteors.get(13).setFlippedHorizontal(true);
        meteors.get(14).setFlippedHorizontal(true);
        meteors.get(15).setFlippedHorizontal(true);

        random = new Random();
        // Starts the launch timer before the sprites are attached; its first tick fires after 0.5
        // s.
        moveMeteors();

        // Only play asteroids get touch areas; the meteors are scenery and can't be tapped.
        for (TaskSprite obj : plays) {
            scene.attachChild(obj);
            scene.registerTouchArea(obj);
        }

        for (TaskSprite obj : meteors) {
            scene.attachChild(obj);
        }

        // Attached last, so it follows every pooled sprite in the child list.
        scene.attachChild(play);
    }

    public void moveMeteors() {
        // The handler is kept in a field so the callback can reset the same timer, repeating it
        // every 0.5 s until stopAll is set.
        scene.registerUpdateHandler(timerHandler = new TimerHandler(0.5f, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {
                // nextInt(7) yields 0 to 6, so a play asteroid is chosen with probability 1/7 and
                // a meteor with 6/7.
                int typeofMeteor = random.nextInt(7);

                if (typeofMeteor == 0) {
                    moveSprite(plays);
                } else {
                    moveSprite(meteors);
                }

                if (!stopAll)
                    timerHandler.reset();
            }
        }));
    }

    /**
     * Keeps a random index if that sprite reports isStop, otherwise takes the first stopped sprite
     * in list order; if none is stopped, nothing launches this tick. For example, with four play
     * sprites, if random index 2 is still flying and index 0 is stopped, index 0 is launched
     * instead.
     */
    public void moveSprite(ArrayList<TaskSprite> sprites) {
        boolean haveFreeMeteorToMove = true;
        int index = random.nextInt(sprites.size());

        if (!sprites.get(index).isStop()) {
            for (int i = 0; i < sprites.size(); i++) {
                if (sprites.get(i).isStop()) {
                    index = i;
                    haveFreeMeteorToMove = true;
                    break;
                } else {
                    haveFreeMeteorToMove = false;
                }
            }
        }


        if (haveFreeMeteorToMove) {
            // Speed lies in [1, 11) before scaling. y keeps the whole sprite within the top
            // applyV(600) of the stage: a sprite 100 high gets y in [0, applyV(600) - 100).
            float speed = random.nextFloat() * 10 + 1;
            float spin = random.nextFloat() * 3;
            float y = random.nextFloat() * (StagePosition.applyV(600) - sprites.get(index).getHeight());

            // Clearing the flag and restoring full alpha lets a play asteroid that was tapped and
            // faded on an earlier flight be counted again.
            sprites.get(index).setData(new ObjectData(false));
            sprites.get(index).setAlpha(1);
            // Puts the sprite just left of the edge, its right side at x 0, then hands
            // moveXTaskSprite the scaled 480 and the scaled speed.
            sprites.get(index).setPosition(-sprites.get(index).getWidth(), y);
            sprites.get(index).moveXTaskSprite(scene, StagePosition.applyH(480), StagePosition.applyH(speed), StagePosition.applyH(0));

        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(touchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        // Only the press is handled, so one tap counts once and not again on move or release.
        if (touchEvent.isActionDown()) {
            for (TaskSprite obj : plays) {
                if (obj.equals(iTouchArea)) {
                    // Skips a sprite already counted on this flight and any tap after the goal.
                    // setStop(true) makes the sprite eligible for relaunch in moveSprite.
                    if (!isPlayReady && !((ObjectData) obj.getData()).getBoolean()) {
                        SoundsEnum.STAR.play();
                        obj.setStop(true);
                        obj.setData(new ObjectData(true));
                        obj.setAlpha(scene, 0.5f, 1, 0);
                        ++playsTapCounter;
                    }
                }
            }

            // The exact comparison with 10 holds because the counter rises by one per accepted tap
            // and stops rising once isPlayReady is set.
            if (playsTapCounter == 10 && !isPlayReady) {
                isPlayReady = true;
                stopAll = true;
                for (TaskSprite obj : plays) {
                    obj.setAlpha(scene, 3, 1, 0);
                }

                for (TaskSprite obj : meteors) {
                    obj.setAlpha(scene, 3, 1, 0);
                }


                // The play button becomes touchable only here, so the win branch below can't fire
                // before ten taps.
                scene.registerTouchArea(play);
                play.moveXTaskSprite(scene, StagePosition.applyH(168), 5, 2);

            }

            if (play.equals(iTouchArea)) {

                showWinDialog();
                return true;
            }

        }
        return false;
    }
}
