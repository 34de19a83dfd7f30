/*
 * Runs a bulb-changing puzzle as a chain of taps, where each stage unlocks the next by registering
 * its touch area. Seven taps lower the broken bulb step by step and then send it down to y 800. A
 * tap on the bulb lying on the table mounts the replacement, which takes seven more taps to raise.
 * The switch then becomes touchable, and flipping it swaps the shadow overlays and registers play,
 * whose touch opens the win dialog. count is shared by both screwing stages, and the two flags
 * record which stage is active.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.TaskAnimatedSprite;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.TaskTiledSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task18Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {

    private static final String TAG = Task18Scene.class.getSimpleName();
    private TaskSprite play;
    private TaskSprite lamp;
    private TaskSprite bulb;
    private TaskAnimatedSprite brokenBulb;
    private TaskAnimatedSprite correctBulb;
    private TaskTiledSprite switcher;
    private TaskSprite shadow1;
    private TaskSprite shadow2;

    private int count = 0;
    /**
     * Seven taps of three units each: the replacement starts 21 units below the broken bulb, at y
     * 110, and seven upward steps bring it back to 89.
     */
    private int numberOfScrews = 7;
    private int slide = 3;

    private boolean bulbIsReady = false;
    private boolean switcherIsReady = false;

    public Task18Scene(GameScene scene) {
        super(scene, 1024, 2048);
    }

    @Override
    protected void initTask() {
        super.initTask();

        this.scene.setBackground(new SpriteBackground(
                new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));

        this.play = new TaskSprite(15, 485, getTexture("play.png"), 1);
        this.shadow1 = new TaskSprite(0, 0, getTexture("shadow_1.png"), 10);
        this.shadow2 = new TaskSprite(0, 0, getTexture("shadow_2.png"), 11);
        this.lamp = new TaskSprite(110, 0, getTexture("lamp.png"), 3);
        this.bulb = new TaskSprite(285, 302, getTexture("bulb_on_table.png"), 4);
        this.brokenBulb = new TaskAnimatedSprite(190, 89, getTiledTexture("broken_bulb.png", 5, 1), 0, 2);
        this.correctBulb = new TaskAnimatedSprite(190, 89 + numberOfScrews * slide, getTiledTexture("bulb.png", 5, 1), 0, 2);
        this.switcher = new TaskTiledSprite(26, 256, getTiledTexture("switcher.png", 2, 1), 0, 2);

        this.scene.attachChild(this.play);
        this.scene.attachChild(this.lamp);
        this.scene.attachChild(this.bulb);
        this.scene.attachChild(this.switcher);
        this.scene.attachChild(this.shadow1);
        this.scene.attachChild(this.shadow2);
        shadow2.setVisible(false);
        this.scene.attachChild(this.brokenBulb);
        this.scene.attachChild(this.correctBulb);

        correctBulb.setVisible(false);

        // Only these two start out touchable; correctBulb, switcher and play are registered as
        // their stages are reached.
        this.scene.registerTouchArea(this.brokenBulb);
        this.scene.registerTouchArea(this.bulb);

    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(touchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        if (touchEvent.isActionDown()) {

            if (brokenBulb.equals(iTouchArea) && !bulbIsReady) {
                brokenBulb.animate(100, 0);
                // Each tap shifts the bulb down by slide; on the seventh tap count reaches
                // numberOfScrews, so the bulb falls away and count resets for the replacement
                // stage.
                brokenBulb.setPosition(brokenBulb.getX(), brokenBulb.getY() + slide);
                count++;
                if (count < numberOfScrews) {
                    SoundsEnum.PICK.play();
                } else {
                    brokenBulb.moveYTaskSprite(this.scene, StagePosition.applyV(800), 5, 2);
                    bulbIsReady = true;
                    count = 0;
                }
            }

            // Needs bulbIsReady, so the table bulb does nothing until the broken one is gone; it
            // is then unregistered and detached, so this branch runs once.
            if (bulb.equals(iTouchArea) && bulbIsReady) {
                correctBulb.setVisible(true);
                SoundsEnum.PICK.play();

                this.scene.registerTouchArea(correctBulb);
                this.scene.unregisterTouchArea(bulb);
                scene.detachChild(bulb);
            }

            // correctBulb only becomes a touch area in the block above, and a single press matches
            // just one area, so mounting the bulb and the first raising step never happen on the
            // same press.
            if (bulbIsReady && correctBulb.equals(iTouchArea)) {
                correctBulb.animate(100, 0);
                correctBulb.setPosition(correctBulb.getX(), correctBulb.getY() - slide);
                count++;
                if (count < numberOfScrews) {
                    SoundsEnum.PICK.play();
                } else {
                    // Clearing bulbIsReady stops both the table-bulb branch and the raising branch
                    // from firing again.
                    bulbIsReady = false;
                    this.scene.registerTouchArea(switcher);
                    switcherIsReady = true;
                    count = 0;
                }
            }

            if (switcherIsReady && switcher.equals(iTouchArea)) {
                SoundsEnum.SWITCHER.play();

                switcher.setCurrentTileIndex(1);
                shadow1.setVisible(false);
                shadow2.setVisible(true);
                this.scene.registerTouchArea(play);
                this.scene.unregisterTouchArea(switcher);
                return true;
            }

            if (play.equals(iTouchArea)) {
                showWinDialog();
                return true;
            }
        }
        return false;
    }
}
