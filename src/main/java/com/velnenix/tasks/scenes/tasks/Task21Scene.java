/*
 * Runs a cutting puzzle in which the player drags a knife down into an apple with a sawing motion
 * until the cut reaches the bottom of the apple piece. The piece then slides to x 0, and the play
 * button becomes tappable. initTask builds the sprites and sets the starting cut depth,
 * lowerBound. onAreaTouched passes each touch to a scroll detector, and onScroll moves either the
 * piece or the knife and deepens the cut. The knifeTouched flag links the two methods: onScroll
 * sets it while the knife is dragged, and onAreaTouched clears it on release, which the win check
 * requires.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.UnseenButton;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.Constants;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;

public class Task21Scene extends TopTask implements Scene.IOnAreaTouchListener, ScrollDetector.IScrollDetectorListener, Tasks {
    private static final String TAG = Task1Scene.class.getSimpleName();

    private TaskSprite apple_part;
    private TaskSprite apple;
    private TaskSprite knife;
    private UnseenButton play;

    private SurfaceScrollDetector mScrollDetector;
    /**
     * Deepest y the knife's bottom edge may reach. It starts 15 scaled units below the top of the
     * apple piece and only grows as the knife saws.
     */
    private float lowerBound;
    private boolean knifeTouched;
    /**
     * Height of the band just above lowerBound in which a drag counts as sawing rather than a free
     * move.
     */
    private float reservedArea;


    public Task21Scene(GameScene mainScene){
        super(mainScene, 512, 512);
    }

    @Override
    protected void initTask() {
        super.initTask();
        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));
        mScrollDetector = new SurfaceScrollDetector(this);
        play = new UnseenButton(150, 340, 100, 100, 4);
        apple = new TaskSprite(89, 208, getTexture("apple.png"), 1);
        apple_part = new TaskSprite(124, 327, getTexture("apple_part.png"), 3);
        knife = new TaskSprite(72, 88, getTexture("knife.png"), 2);
        lowerBound = apple_part.getY() + StagePosition.applyV(15);
        reservedArea = StagePosition.applyH(15);
        knifeTouched = false;

        scene.attachChild(apple);
        scene.attachChild(apple_part);
        scene.attachChild(knife);
        scene.attachChild(play);
        scene.registerTouchArea(knife);

        // A full-camera rectangle that is registered but never attached, so a touch anywhere on
        // screen reaches onAreaTouched and the scroll detector, not only touches on the knife.
        scene.registerTouchArea(new Rectangle(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT));
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        // Play becomes a touch area, once, when the part sits at x 0 and the knife is released.
        if (apple_part.getX() == 0 && !knifeTouched && !levelComplete){
            levelComplete = true;
            scene.registerTouchArea(play);
        }
        if (play.equals(pTouchArea)){
            showWinDialog();
            return true;
        } else {
            // The release clears knifeTouched before the event reaches the detector, so a new drag
            // must start on the knife again.
            if (pSceneTouchEvent.isActionUp()){
                knifeTouched = false;
            }
            mScrollDetector.onTouchEvent(pSceneTouchEvent);
        }
        return false;
    }

    @Override
    public void onScroll(ScrollDetector scrollDetector, TouchEvent pSceneTouchEvent, float pDistanceX, float pDistanceY) {
        // Once the cut depth has reached the piece's bottom edge, scrolls move the piece toward x
        // 0 instead of the knife, but only while it is not yet at x 0.
        if (lowerBound >= (apple_part.getY() + apple_part.getHeight()) && apple_part.getX() != 0 ) {
            apple_part.moveXTaskSpriteWithRotation(scene, 0, 2, 3);
        }else if (knife.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) || knifeTouched){
            knifeTouched = true;


            // A drag that would take the knife's centre outside the camera width, or outside 0 to
            // applyV(600) vertically, loses that axis of movement for this event only.
            if (knife.getX() + knife.getWidth() / 2 + pDistanceX < 0 || knife.getX() + knife.getWidth() / 2 + pDistanceX > Constants.CAMERA_WIDTH)    {
                pDistanceX = 0;

            }
            if (knife.getY() + knife.getHeight() / 2 + pDistanceY < 0 || knife.getY() + knife.getHeight() / 2 + pDistanceY > StagePosition.applyV(600)) {
                pDistanceY = 0;
            }



            // Checks whether the knife and the apple overlap horizontally; only then does
            // lowerBound limit how far the knife descends.
            if (knife.getX() < apple.getX() + apple.getWidth() && apple.getX() < knife.getX() + knife.getWidth()) {
                float knifeBottomY = knife.getY() + knife.getHeight() + pDistanceY;
                if (knifeBottomY <= lowerBound) {
                    // Inside the reserved band, the knife is pinned with its bottom on lowerBound
                    // and the cut deepens by |dx| * applyH(1) / 25. With applyH(1) = 1, a 50-unit
                    // sideways drag lowers it by 2. A move that would put the bottom below
                    // lowerBound is dropped.
                    if (lowerBound - reservedArea <= knifeBottomY) {
                        lowerBound += Math.abs(pDistanceX) / (25f / StagePosition.applyH(1));
                        knife.setPosition(knife.getX(), lowerBound - knife.getHeight());
                    } else {
                        knife.setPosition(knife.getX(), knife.getY() + pDistanceY);
                    }
                }
            } else {
                knife.setPosition(knife.getX(), knife.getY() + pDistanceY);
            }
            // Horizontal movement is applied in every case, after the vertical step.
            knife.setPosition(knife.getX() + pDistanceX, knife.getY());
        }
    }
}
