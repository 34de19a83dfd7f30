/*
 * Runs a petal-plucking puzzle in which sixteen petal sprites are fanned around a flower and must
 * be tapped away one at a time, in index order. Each tap must land outside a circle around the
 * flower's centre. initTask builds the scene and makes only the first petal touchable. Each
 * accepted tap in onAreaTouched hides the current petal and registers the next one, so
 * currentPetal and the touch-area registrations advance together. Once no petal is visible, the
 * sunflower is hidden and the play sprite becomes touchable; tapping it shows the win dialog.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.Clouds;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.Constants;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Task5Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {

    private static final String TAG = Task5Scene.class.getSimpleName();

    private TextureRegion petalTextureRegion;
    private TaskSprite sunFlower;
    private ArrayList<TaskSprite> petals;

    /**
     * Index of the only petal a tap may remove; it runs from 0 to 16, where 16 means every petal
     * has been plucked.
     */
    private int currentPetal = 0;
    /**
     * Set once all petals are hidden; after that, petal taps are skipped and only the play sprite
     * reacts.
     */
    private boolean levelComplete = false;

    private TaskSprite stem;
    private TaskSprite play;

    public Task5Scene(final GameScene gameScene) {
        super(gameScene, 512, 1024);
    }

    @Override
    protected void initTask() {
        super.initTask();


        scene.setBackground(new SpriteBackground(new Sprite(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT, getBackgroundTexture("background.jpg"))));

        play = new TaskSprite(140, 90, getTexture("play.png"), 18);
        sunFlower = new TaskSprite(140, 90, getTexture("sunflower.png"), 19);
        stem = new TaskSprite(0, 0, getTexture("stem.png"), 2);

        petalTextureRegion = getTexture("petal.png");

        petals = new ArrayList<TaskSprite>();
        // Petal 0 keeps rotation 0 and is the only touchable petal at the start; each later petal
        // becomes touchable only after the one before it is plucked.
        petals.add(new TaskSprite(214, 44, petalTextureRegion.deepCopy(), 18));
        scene.attachChild(petals.get(0));
        scene.registerTouchArea(petals.get(0));

        for (int i = 1; i < 16; i++) {
            petals.add(new TaskSprite(214, 44, petalTextureRegion.deepCopy(), i + 1));
            // Every petal pivots on petal 0's bottom-centre, and 16 steps of 22.5 degrees make
            // 360, so the petals close a full ring; for example, petal 4 sits at 90 degrees.
            petals.get(i).setRotationCenter(petals.get(0).getWidth() / 2, petals.get(0).getHeight());
            petals.get(i).setRotation(i * 22.5f);
            scene.attachChild(petals.get(i));
        }

        Clouds clouds = new Clouds(scene, (int) Constants.CAMERA_WIDTH, 300, 3, getTexture("cloud.png"));
        clouds.attachToScene();
        clouds.move();

        scene.attachChild(play);
        scene.attachChild(stem);
        scene.attachChild(sunFlower);
    }

    /**
     * Plain Euclidean distance; for example, (0,0) to (3,4) gives 5.
     */
    public double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(touchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        if (touchEvent.isActionDown()) {

            if (!levelComplete) {
                for (int i = 0; i < petals.size(); i++) {
                    if (petals.get(i).equals(iTouchArea)) {
                        // A tap counts only if it is farther than applyH(80) from the point
                        // applyH(253), applyV(202), so a tap near the flower's centre removes
                        // nothing.
                        if (distance(touchEvent.getX(), touchEvent.getY(), StagePosition.applyH(253), StagePosition.applyV(202)) > StagePosition.applyH(80)) {
                            // A hidden petal stays registered, but its index is below
                            // currentPetal, so tapping it again does nothing.
                            if (currentPetal == i) {
                                SoundsEnum.POP.play();
                                petals.get(i).setVisible(false);
                                currentPetal++;
                                if (i < petals.size() - 1) {
                                    scene.registerTouchArea(petals.get(i + 1));
                                }
                                break;
                            }
                        }
                    }
                }

                // Recomputed on every down event while the level is open; it becomes true only
                // after all 16 petals are invisible.
                boolean isPlayReady = true;
                for (TaskSprite obj : petals) {
                    if (obj.isVisible()) {
                        isPlayReady = false;
                        break;
                    }
                }

                if (isPlayReady) {
                    sunFlower.hide();
                    scene.registerTouchArea(play);
                    levelComplete = true;
                }
            }

            // The play sprite is registered only after completion, so this branch can fire only
            // then.
            if (play.equals(iTouchArea)) {
                showWinDialog();
                return true;
            }
        }
        return false;
    }

}
