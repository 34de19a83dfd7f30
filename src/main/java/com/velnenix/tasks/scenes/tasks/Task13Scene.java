/*
 * Runs a balloon-popping round. A sight sprite is set on a polar spin, and each tap on it pops any
 * balloon under its centre and uncovers the stain at the same list index. When the first eight
 * balloons are gone, the sight is stopped and a repeating timer steps it between three inner
 * points until the last three balloons are popped. The sight is then hidden and the invisible play
 * button becomes touchable; tapping it shows the win dialog. Stains and balloons are paired only
 * by their position in the two lists, so both lists must keep the same length and order.
 */
package com.velnenix.tasks.scenes.tasks;

import android.graphics.Point;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.UnseenButton;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;
import java.util.Iterator;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task13Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {
    private static final String TAG = Task13Scene.class.getSimpleName();

    private TaskSprite sight;
    /**
     * Eleven stains, all hidden at start. Stain i is shown when balloon i pops, and the last three
     * are the dark stains.
     */
    private ArrayList<TaskSprite> stains;
    /**
     * Eleven balloons laid over the stains index for index. The round logic requires the first
     * eight before the last three.
     */
    private ArrayList<TaskSprite> balloons;
    private UnseenButton play;
    /**
     * Set once balloons 0 to 7 are hidden. From then on, taps skip the first-phase check and run
     * the all-balloons check.
     */
    private boolean isRoundDone = false;
    /**
     * Set once every balloon is hidden. Only after that is play registered as a touch area.
     */
    boolean isPlayReady = false;
    /**
     * Three stage points, converted through StagePosition, that moveToPoints steps the sight
     * through after the first phase.
     */
    private Point movePoints[];

    public Task13Scene(GameScene scene) {
        super(scene, 512, 512);
    }

    @Override
    protected void initTask() {
        super.initTask();
        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));
        movePoints = new Point[3];
        movePoints[0] = new Point((int) StagePosition.applyH(143), (int) StagePosition.applyV(177));
        movePoints[1] = new Point((int) StagePosition.applyH(215), (int) StagePosition.applyV(205));
        movePoints[2] = new Point((int) StagePosition.applyH(145), (int) StagePosition.applyV(264));
        // Double-brace initialisation builds an anonymous ArrayList subclass, and the add order
        // fixes the index that pairs each stain with a balloon.
        stains = new ArrayList<TaskSprite>() {
            {
                add(new TaskSprite(170, 77, getTexture("stain-1.png"), 1));
                add(new TaskSprite(312, 101, getTexture("stain-2.png"), 1));
                add(new TaskSprite(370, 211, getTexture("stain-3.png"), 1));
                add(new TaskSprite(309, 336, getTexture("stain-4.png"), 1));
                add(new TaskSprite(182, 385, getTexture("stain-5.png"), 1));
                add(new TaskSprite(85, 338, getTexture("stain-6.png"), 1));
                add(new TaskSprite(56, 210, getTexture("stain-7.png"), 1));
                add(new TaskSprite(74, 107, getTexture("stain-8.png"), 1));
                add(new TaskSprite(153, 178, getTexture("darkstain-1.png"), 1));
                add(new TaskSprite(217, 195, getTexture("darkstain-2.png"), 1));
                add(new TaskSprite(151, 232, getTexture("darkstain-3.png"), 1));
            }
        };

        balloons = new ArrayList<TaskSprite>() {
            {
                add(new TaskSprite(205, 45, getTexture("balloon.png"), 2));
                add(new TaskSprite(328, 96, getTexture("balloon.png"), 2));
                add(new TaskSprite(375, 203, getTexture("balloon.png"), 2));
                add(new TaskSprite(324, 309, getTexture("balloon.png"), 2));
                add(new TaskSprite(205, 350, getTexture("balloon.png"), 2));
                add(new TaskSprite(104, 317, getTexture("balloon.png"), 2));
                add(new TaskSprite(52, 194, getTexture("balloon.png"), 2));
                add(new TaskSprite(86, 92, getTexture("balloon.png"), 2));
                add(new TaskSprite(174, 165, getTexture("balloon.png"), 2));
                add(new TaskSprite(256, 207, getTexture("balloon.png"), 2));
                add(new TaskSprite(170, 259, getTexture("balloon.png"), 2));
            }
        };
        // The sight gets a polar spin with centre applyH(240), applyV(256), a radius argument of
        // applyH(150) and a step of 0.05. It is the only touch area registered here.
        sight = new TaskSprite(90, 150, getTexture("sight.png"), 24);
        sight.polarSpin(scene, StagePosition.applyH(240),
                StagePosition.applyV(256), StagePosition.applyH(150), 0.05f);
        scene.attachChild(sight);
        // Play is attached now but registered for touches only in the second-phase branch, so it
        // cannot be tapped early.
        play = new UnseenButton(37, 57, 403, 398, 25);
        scene.attachChild(play);
        scene.registerTouchArea(sight);

        Iterator<TaskSprite> stainsIterator = stains.iterator();
        while (stainsIterator.hasNext()) {
            TaskSprite stain = stainsIterator.next();
            scene.attachChild(stain);
            stain.setVisible(false);
        }
        Iterator<TaskSprite> balloonsIterator = balloons.iterator();
        while (balloonsIterator.hasNext()) {
            TaskSprite balloon = balloonsIterator.next();
            scene.attachChild(balloon);
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent,
                                 Scene.ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(touchEvent, touchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        if (touchEvent.isActionDown()) {
            // Only down events on the sight count. The hit test uses the sight's centre point, not
            // where the finger landed.
            if (sight.equals(touchArea)) {
                for (int i = 0; i < balloons.size(); i++) {
                    // Every balloon containing that centre pops on the same tap, so overlapping
                    // balloons can go together.
                    if (balloons.get(i).contains(sight.getX() + sight.getWidth() / 2,
                            sight.getY() + sight.getHeight() / 2)) {
                        // The sound plays only for a balloon that is still visible. Tapping over
                        // an already popped balloon stays silent and leaves its stain shown.
                        if (balloons.get(i).isVisible()) {
                            SoundsEnum.POPPING.play();
                        }
                        balloons.get(i).setVisible(false);
                        stains.get(i).setVisible(true);
                    }
                }
                // First phase: balloons.size() - 3 is 8 for eleven balloons, so only indexes 0 to
                // 7 must be hidden. Any visible one resets the flag.
                if (!isRoundDone) {
                    isRoundDone = true;
                    for (int i = 0; i < balloons.size() - 3; i++) {
                        if (balloons.get(i).isVisible()) {
                            isRoundDone = false;
                            break;
                        }
                    }
                    if (isRoundDone) {
                        // setStop(true) marks the sight stopped. The moveToPoints timer polls
                        // isStop(), so its first tick sends the sight to point 0.
                        sight.setStop(true);
                        moveToPoints();
                    }
                } else if (!isPlayReady) {
                    isPlayReady = true;
                    for (int i = 0; i < balloons.size(); i++) {
                        if (balloons.get(i).isVisible()) {
                            isPlayReady = false;
                            break;
                        }
                    }
                    if (isPlayReady) {
                        sight.setStop(true);
                        sight.hide();
                        scene.registerTouchArea(play);
                    }
                }
            }
            if (play.equals(touchArea)) {
                showWinDialog();
                return true;
            }
        }
        return false;
    }

    // Cycles the sight through the three inner move points whenever it has stopped
    private void moveToPoints() {
        // The 0.01 timer is reset at the end of every tick, so it keeps firing for the rest of the
        // scene.
        scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
            // i starts at -1, so the first step lands on index 0. After that the wrap gives 0, 1,
            // 2, 0; for example, from i = 2, i + 1 = 3 > 2 gives 0.
            int i = -1;

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                // Ticks where isStop() is false leave both i and the sight unchanged.
                if (sight.isStop()) {
                    i = i + 1 > 2 ? 0 : i + 1;
                    sight.moveTaskSprite(scene, movePoints[i].x, movePoints[i].y, 10, 0);
                }
                pTimerHandler.reset();
            }
        }));
    }
}
