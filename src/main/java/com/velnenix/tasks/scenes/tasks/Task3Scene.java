/*
 * Runs a pick-up-sticks task: eight overlapping sticks must be tapped away one at a time in list
 * order, since only the current stick is registered as a touch area. Removing the last stick
 * reveals the hidden play button, whose tap shows the win dialog. initTask builds and rotates the
 * sticks, and runTask attaches them and registers the first.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Task3Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {
    private static final String TAG = Task3Scene.class.getSimpleName();

    private TextureRegion stickTextureRegion;
    private TaskSprite play;
    private ArrayList<TaskSprite> sticks;
    /**
     * Index of the only stick that accepts touches, from 0 to sticks.size() - 1.
     */
    private int currentIndex = 0;

    public Task3Scene(GameScene scene) {
        super(scene, 64, 512);
    }

    @Override
    protected void runTask() {
        super.runTask();
        scene.attachChild(play);
        // Only the first stick is touchable at start; onAreaTouched makes the others touchable one
        // by one.
        scene.registerTouchArea(sticks.get(currentIndex));
        for (TaskSprite obj : sticks) {
            scene.attachChild(obj);
        }
        // Reorders the children by z-index, since play was attached before the sticks.
        scene.sortChildren();
    }

    @Override
    protected void initTask() {
        super.initTask();

        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));

        play = new TaskSprite(365, 208, getTexture("play.png"), 1);
        play.setVisible(false);

        stickTextureRegion = getTexture("stick.png");

        // Each stick gets its own deepCopy of the shared region, so the sprites don't share one
        // region object.
        sticks = new ArrayList<TaskSprite>() { {
            add(new TaskSprite(213, 145, stickTextureRegion.deepCopy(), 9));
            add(new TaskSprite(285, 65, stickTextureRegion.deepCopy(), 8));
            add(new TaskSprite(202, 43, stickTextureRegion.deepCopy(), 7));
            add(new TaskSprite(212, 42, stickTextureRegion.deepCopy(), 6));
            add(new TaskSprite(177, 67, stickTextureRegion.deepCopy(), 5));
            add(new TaskSprite(179, 49, stickTextureRegion.deepCopy(), 4));
            add(new TaskSprite(251, 59, stickTextureRegion.deepCopy(), 3));
            add(new TaskSprite(206, 108, stickTextureRegion.deepCopy(), 2));
        }};

        // Puts the rotation center in the middle, so each stick turns about its own midpoint.
        for (TaskSprite obj : sticks) {
            obj.setRotationCenter(obj.getWidth() / 2, obj.getHeight() / 2);
        }

        sticks.get(0).setRotation(-52);
        sticks.get(1).setRotation(17);
        sticks.get(2).setRotation(54);
        sticks.get(3).setRotation(-68);
        sticks.get(4).setRotation(-3);
        sticks.get(5).setRotation(28);
        sticks.get(6).setRotation(-25);
        sticks.get(7).setRotation(60);
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(touchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);

        if (touchEvent.isActionDown()) {

            if (sticks.get(currentIndex).equals(iTouchArea)) {
                SoundsEnum.WOOD_TAP.play();
                // Detached and unregistered before advancing, so a removed stick can be neither
                // drawn nor tapped again.
                scene.detachChild(sticks.get(currentIndex));
                scene.unregisterTouchArea(sticks.get(currentIndex));
                // With eight sticks the last index is 7. Tapping it shows and registers play
                // instead of advancing past the end of the list.
                if (currentIndex == sticks.size() - 1) {
                    play.setVisible(true);
                    scene.registerTouchArea(play);
                } else {
                    ++currentIndex;
                    scene.registerTouchArea(sticks.get(currentIndex));
                }
            }


            if (play.equals(iTouchArea)) {

                showWinDialog();
                scene.sortChildren();
                return true;
            }
        }
        return false;
    }
}
