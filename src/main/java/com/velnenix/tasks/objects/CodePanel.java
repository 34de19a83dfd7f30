/*
 * A four-digit combination dial: a panel sprite with four digit sprites from one atlas, where each
 * tap steps a digit through 0 to 9. When the digits spell winCode, the panel and digits slide off
 * to the left, and isDone turns true once the panel has stopped.
 */
package com.velnenix.tasks.objects;

import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.ImageSheet;
import com.velnenix.tasks.vo.TexturesUnloader;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;

public class CodePanel {
    private TaskSprite panel;
    private ArrayList<TaskTiledSprite> digits;
    private int padding = 75;
    private GameScene scene;
    private String winCode;
    private ImageSheet imageSheet;
    private boolean isDone = false;

    public CodePanel(GameScene scene, float x, float y, String winCode) {
        this.scene = scene;
        this.winCode = winCode;

        imageSheet = new ImageSheet("code/code.atlas", 1024, 256);
        TexturesUnloader.clearList.add(imageSheet.getAtlas());

        panel = new TaskSprite(x, y, imageSheet.getTexture("dial.png"), 100);

        digits = new ArrayList<TaskTiledSprite>() {
            {
                // Each digit gets its own deep copy of the tiled region, because the current tile
                // lives in the region; shared regions would make all four digits change together.
                add(new TaskTiledSprite(0, 0, imageSheet.getTiledTexture(
                        "digits.png", 10, 1).deepCopy(), 0, 101));
                add(new TaskTiledSprite(0, 0, imageSheet.getTiledTexture(
                        "digits.png", 10, 1).deepCopy(), 0, 102));
                add(new TaskTiledSprite(0, 0, imageSheet.getTiledTexture(
                        "digits.png", 10, 1).deepCopy(), 0, 103));
                add(new TaskTiledSprite(0, 0, imageSheet.getTiledTexture(
                        "digits.png", 10, 1).deepCopy(), 0, 104));
            }
        };

        for (int i = 0; i < digits.size(); i++) {
            // Digit i sits 75 * i + 92 stage units right of the panel's left edge and 42 below its
            // top, so the four digits start at 92, 167, 242 and 317.
            digits.get(i).setPosition(
                    panel.getX() + StagePosition.applyH(padding * i + 92),
                    panel.getY() + StagePosition.applyV(42));
        }

        this.scene.attachChild(panel);
        for (TaskTiledSprite obj : digits) {
            this.scene.attachChild(obj);
            this.scene.registerTouchArea(obj);
        }
    }

    public void move() {
        panel.moveXTaskSprite(scene, -panel.getWidth(), 5f, 2f);
        for (TaskTiledSprite obj : digits) {
            obj.moveXTaskSprite(scene, -panel.getWidth(), 5f, 2f);
        }
    }

    public void processTap(Scene.ITouchArea target) {
        for (TaskTiledSprite obj : digits) {
            if (obj.equals(target)) {
                SoundsEnum.TAP.play();
                obj.setCurrentTileIndex(obj.getCurrentTileIndex() == 9 ? 0 : obj.getCurrentTileIndex()+1);
            }
        }

        // Tile indices are joined in order, e.g. 0, 4, 7, 2 give "0472", so winCode must be
        // exactly four digits to match.
        String compareString = new String();
        for (TaskTiledSprite obj : digits) {
            compareString += obj.getCurrentTileIndex();
        }

        // isDone keeps the slide from starting twice when taps continue after the code is solved.
        if(winCode.equals(compareString) && !isDone) {
            move();
            isDone = true;
        }
    }

    public boolean isDone () {
        return isDone && panel.isStop();
    }
}
