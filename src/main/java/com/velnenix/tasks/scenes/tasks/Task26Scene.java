/*
 * Runs a puzzle in three steps: twenty taps break a wooden plank, dragging slides a ladder into
 * the room, and dragging carries a circle up the ladder until it sits inside the rock, which
 * reveals play. onAreaTouched counts the taps. Once the plank is broken and play is still
 * invisible, it also forwards area touches to a SurfaceScrollDetector whose onScroll callback
 * moves the pieces. onScroll keeps two flags. ladderInsideRoom switches the ladder from free
 * movement to a clamped range, and circleOnLadder makes the circle climb vertically and follow the
 * ladder sideways.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.TaskTiledSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.Constants;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;

public class Task26Scene extends TopTask implements
        Scene.IOnAreaTouchListener, ScrollDetector.IScrollDetectorListener, Tasks {
    private static final String TAG = Task1Scene.class.getSimpleName();
    private TaskSprite rock, circle, ladder, play;
    private TaskTiledSprite wood;

    private SurfaceScrollDetector mScrollDetector;
    private float circleBottomMoveBound = StagePosition.applyV(425);
    private float ladderLeftMoveBound = StagePosition.applyH(45);
    private float ladderRightMoveBound = StagePosition.applyH(168);
    private float circleShiftOnLadder = StagePosition.applyH(5);

    private boolean ladderInsideRoom = false;
    private boolean circleOnLadder = false;
    private boolean woodBroken = false;
    private int woodTapCounter = 0;

    public Task26Scene(GameScene scene) {
        super(scene, 512, 1024);
    }

    @Override
    protected void initTask() {
        super.initTask();

        mScrollDetector = new SurfaceScrollDetector(this);

        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));
        play = new TaskSprite(52, 17, getTexture("play.png"), 4);
        play.setAlpha(0);

        rock = new TaskSprite(45, 0, getTexture("rock.png"), 4);
        circle = new TaskSprite(110, 425, getTexture("circle.png"), 3);

        ladder = new TaskSprite(344, 32, getTexture("ladder.png"), 2);

        wood = new TaskTiledSprite(37, 172, getTiledTexture("wood.png", 1, 4), 0, 1);

        scene.attachChild(play);
        scene.attachChild(rock);
        scene.attachChild(circle);
        scene.registerTouchArea(circle);
        scene.attachChild(ladder);
        scene.registerTouchArea(ladder);
        scene.attachChild(wood);
        scene.registerTouchArea(wood);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        // Only area touches reach the detector, so a drag scrolls only while the finger is over a
        // registered area.
        if (woodBroken && play.getAlpha() == 0)
            this.mScrollDetector.onTouchEvent(pSceneTouchEvent);

        if (pSceneTouchEvent.isActionDown()) {
            if (play.equals(pTouchArea)) {
                showWinDialog();
                return true;
            }
            if (wood.equals(pTouchArea) && !woodBroken) {
                woodTapCounter++;
                SoundsEnum.WOOD_TAP.play();
                // Taps 1 to 4 show tile 0, taps 5 to 9 show tile 1, taps 10 to 14 show tile 2 and
                // taps 15 to 19 show tile 3. The 20th tap fades the plank out and ends tapping.
                if (woodTapCounter<20)
                    wood.setCurrentTileIndex(woodTapCounter/5);
                else {
                    wood.setAlpha(scene, 1, 1, 0);
                    woodBroken = true;
                    SoundsEnum.WOOD_BREAK.play();
                }
            }
        }
        return false;
    }

    @Override
    public void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent, float pDistanceX, float pDistanceY) {
        // The climb keeps y within (0, circleBottomMoveBound]; a step that would leave that range
        // is dropped whole rather than clamped.
        if (circle.contains(pTouchEvent.getX(), pTouchEvent.getY()) && circleOnLadder) {
            if (circle.getY() + pDistanceY <= circleBottomMoveBound
                    && circle.getY() + pDistanceY > 0)
                circle.setPosition(circle.getX(), circle.getY() + pDistanceY);
        } else if (ladder.contains(pTouchEvent.getX(), pTouchEvent.getY()) &&
                ladder.getX() + pDistanceX + StagePosition.applyH(100) < Constants.CAMERA_WIDTH) {
            if (ladderInsideRoom) {
                // The step is clamped so x stays between the two bounds. In unscaled units, with x
                // at 160 and a step of 20, the step becomes 8 so x lands on 168. The circle moves
                // by the same 8 and stays on the ladder.
                if (ladder.getX() + pDistanceX < ladderLeftMoveBound)
                    pDistanceX = ladderLeftMoveBound - ladder.getX();
                else if (ladder.getX() + pDistanceX > ladderRightMoveBound)
                    pDistanceX = ladderRightMoveBound - ladder.getX();
                ladder.setPosition(ladder.getX() + pDistanceX, ladder.getY());
                if (circleOnLadder)
                    circle.setPosition(circle.getX() + pDistanceX, circle.getY());
            } else {
                ladder.setPosition(ladder.getX() + pDistanceX, ladder.getY());
                // Once set, the flag never clears, so from then on the ladder stays inside the
                // clamped range.
                if (ladder.getX() < ladderRightMoveBound)
                    ladderInsideRoom = true;
            }
        }
        if (circleOnLadder) {
            // Both the top-left and bottom-right corners must lie in the rock, so the circle has
            // to be wholly over it.
            if (rock.contains(circle.getX(), circle.getY()) && rock.contains(circle.getX() + circle.getWidth(), circle.getY() + circle.getHeight())) {
                rock.setAlpha(scene, 2, 1, 0);
                circle.setAlpha(scene, 2, 1, 0);
                play.setAlpha(scene, 2, 0, 1);
                scene.registerTouchArea(play);
            }
        } else if (ladder.contains(circle.getX() + circleShiftOnLadder, circle.getY()) &&
                ladder.contains(circle.getX() + circle.getWidth() + circleShiftOnLadder, circle.getY())) {
            // Reached after any scroll while the circle is not yet climbing. The circle's top
            // edge, shifted right by circleShiftOnLadder, must lie on the ladder at both ends; the
            // circle then snaps to the ladder's x minus that shift.
            circleOnLadder = true;
            circle.setPosition(ladder.getX() - circleShiftOnLadder, circle.getY());
        }
    }
}
