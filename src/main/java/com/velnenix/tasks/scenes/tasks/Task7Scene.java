/*
 * Runs a paper-roll task in which repeated downward drags on the roll shrink a sheet of paper,
 * built from several sprites, while keeping the pieces joined. Once the scale falls to 0.5, the
 * roll drops away and a play button appears. Every touch that reaches onAreaTouched is also fed to
 * a SurfaceScrollDetector, which calls onScroll with the drag distance. scale, widthOfPaper and
 * heightOfPaper persist between scroll events, so each event shrinks the sheet from its previous
 * state. dropPaper makes the final drop happen once.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;

public class Task7Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks, ScrollDetector.IScrollDetectorListener {

    private static final String TAG = Task7Scene.class.getSimpleName();
    private TaskSprite play, carton;
    private TaskSprite hole, stripe, metal, paperSide, paperLeft, paperRight, rollingPaper, back, back1, back2;
    /**
     * Current scaled width of paperSide; it starts at the unscaled width and is updated on each
     * shrink step, so the next step knows how much the sheet lost.
     */
    private float widthOfPaper;
    private float heightOfPaper;
    /**
     * Shared scale of the paper sprites; it drops by speed on each qualifying scroll event, so
     * about 125 events take it from 1 to 0.5.
     */
    private float scale = 1;
    private float speed = 0.004f;
    private float indent = 46;
    /**
     * Set when the roll has dropped, so the drop branch runs once even if scrolling continues.
     */
    private boolean dropPaper = false;

    private SurfaceScrollDetector mScrollDetector;

    public Task7Scene(final GameScene gameScene) {
        super(gameScene, 512, 512);
    }

    @Override
    protected void initTask() {
        super.initTask();

        // The detector reports drags to this object's onScroll.
        mScrollDetector = new SurfaceScrollDetector(this);

        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));

        play = new TaskSprite(190, 260, getTexture("Button.png"), 30);

        paperSide = new TaskSprite(238, 214, getTexture("paper_side.png"), 12);

        rollingPaper = new TaskSprite(132, 286, getTexture("Lent.png"), 11);

        stripe = new TaskSprite(135, 459, getTexture("Stripe.png"), 4);
        hole = new TaskSprite(269, 254, getTexture("Hole.png"), 1);
        // Narrows the hole horizontally to 90 percent while keeping its height.
        hole.setScale(0.9f, 1);

        paperLeft = new TaskSprite(189, 213, getTexture("paper_left.png"), 10);
        paperRight = new TaskSprite(132, 213, getTexture("paper_right.png"), 5);

        back = new TaskSprite(185, 213, getTexture("back.png"), 7);
        back1 = new TaskSprite(200, 213, getTexture("back.png"), 8);
        back2 = new TaskSprite(220, 213, getTexture("back.png"), 9);

        metal = new TaskSprite(129, 170, getTexture("Metal.png"), 2);

        carton = new TaskSprite(160, 250, getTexture("Karton.png"), 13);

        scene.attachChild(paperSide);
        // Read at scale 1, these give the unscaled size that the first shrink step compares
        // against.
        widthOfPaper = paperSide.getWidth();
        heightOfPaper = paperSide.getHeight();
        scene.attachChild(rollingPaper);

        scene.attachChild(hole);
        scene.attachChild(paperLeft);
        scene.attachChild(paperRight);
        scene.attachChild(back);
        scene.attachChild(back1);
        scene.attachChild(back2);
        scene.attachChild(metal);

        // Only the roll takes touches at first, so scrolling can start only from it.
        scene.registerTouchArea(rollingPaper);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(pSceneTouchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        // Every event goes to the detector before the down checks, so a drag that starts on the
        // roll produces onScroll calls.
        mScrollDetector.onTouchEvent(pSceneTouchEvent);

        if (pSceneTouchEvent.isActionDown()) {
            if (rollingPaper.equals(iTouchArea)) {
                SoundsEnum.PAPER.play();
            }

            if (play.equals(iTouchArea)) {
                showWinDialog();
                return true;
            }
        }
        return false;
    }


    @Override
    public void onScroll(ScrollDetector pScrollDetector, TouchEvent pTouchEvent, float pDistanceX, float pDistanceY) {
        // A positive pDistanceY is a downward drag. Upward drags and drags off the roll change
        // nothing.
        if (pDistanceY > 0) {
            // The current touch point must still lie on the roll for the drag to count.
            if (rollingPaper.contains(pTouchEvent.getX(), pTouchEvent.getY())) {
                scale -= speed;
                if (scale > 0.5f) {
                    // paperSide shrinks about its centre, paperRight and the back strips from
                    // their top-left, and paperLeft from its top-right.
                    paperSide.setScaleCenter(paperSide.getWidth() / 2, paperSide.getHeight() / 2);

                    paperRight.setScaleCenter(0, 0);
                    paperLeft.setScaleCenter(paperLeft.getWidth(), 0);
                    back.setScaleCenter(0, 0);
                    back1.setScaleCenter(0, 0);
                    back2.setScaleCenter(0, 0);

                    paperSide.setScale(scale, scale);
                    paperLeft.setScale(scale, scale);
                    paperRight.setScale(scale, scale);
                    back.setScale(scale, scale);
                    back1.setScale(scale, scale);
                    back2.setScale(scale, scale);

                    // getWidth stays the unscaled width, so this is half of what the sheet lost in
                    // this step; for example, with width 100, going from scale 1 to 0.996 gives
                    // widths 100 to 99.6 and an xShift of 0.2.
                    float xShift = (widthOfPaper - paperSide.getScaleX() * paperSide.getWidth()) / 2;
                    float yShift = (heightOfPaper - paperSide.getScaleY() * paperSide.getHeight()) / 2;

                    widthOfPaper = paperSide.getScaleX() * paperSide.getWidth();
                    heightOfPaper = paperSide.getScaleY() * paperSide.getHeight();


                    // The centred sheet's top edge moves down by yShift and its right side moves
                    // right by xShift, so the pieces anchored at their top or left are moved by
                    // the same amounts to stay attached; the roll follows the right side
                    // horizontally.
                    paperLeft.setPosition(paperLeft.getX(), paperLeft.getY() + yShift);
                    paperRight.setPosition(paperRight.getX() + xShift, paperRight.getY() + yShift);
                    rollingPaper.setPosition(rollingPaper.getX() + xShift, rollingPaper.getY());

                    back.setPosition(back.getX(), back.getY() + yShift);
                    back1.setPosition(back1.getX(), back1.getY() + yShift);
                    back2.setPosition(back2.getX(), back2.getY() + yShift);

                } else if (!dropPaper) {

                    // Reached on the first qualifying event once scale is 0.5 or less. The roll is
                    // handed to moveYTaskSprite toward applyV(800), the carton and play button are
                    // added, and the sheet pieces are hidden.
                    rollingPaper.moveYTaskSprite(scene, StagePosition.applyV(800), 5, 2);
                    scene.attachChild(carton);
                    paperSide.setVisible(false);
                    hole.setPosition(StagePosition.applyH(265), StagePosition.applyV(254));
                    paperLeft.setVisible(false);
                    paperRight.setVisible(false);
                    back.setVisible(false);
                    back1.setVisible(false);
                    back2.setVisible(false);
                    scene.attachChild(play);
                    scene.registerTouchArea(play);
                    dropPaper = true;
                }
            }
        }
    }


}
