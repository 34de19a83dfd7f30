/*
 * Runs a sequence puzzle: six animated pet sprites each carry a one-letter code, and every press
 * on a pet plays a bark, animates it and appends its letter to a running string. Once that string
 * contains the target sequence, the pets hide, the play sprite moves down from y -300 to y 150,
 * and further pet presses are ignored. Touching play opens the win dialog. initTask must run
 * first, since it creates the sprites, the target and the empty string that onAreaTouched reads.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.TaskAnimatedSprite;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.ObjectData;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task17Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {

    private static final String TAG = Task17Scene.class.getSimpleName();
    private TaskSprite play;

    private ArrayList<TaskAnimatedSprite> pets;
    private String clickedData;
    private boolean levelComplete = false;
    private String wonPhrase;

    public Task17Scene(GameScene scene) {
        super(scene, 1024, 1024);
    }

    @Override
    protected void initTask(){
        super.initTask();

        this.scene.setBackground(new SpriteBackground(
                new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));
        this.play = new TaskSprite(90, -300, getTexture("play.png"), 7);

        // The codes by list position are e, b, a, f, c, d, so the winning order "abcdef" does not
        // follow the grid layout: the third, second, fifth, sixth, first and fourth sprites must
        // be pressed in turn.
        pets = new ArrayList<TaskAnimatedSprite>(){{
            add(new TaskAnimatedSprite(52, 20, getTiledTexture("elsa.png", 3, 1), 0, 1)
                    .setData(new ObjectData("e")));
            add(new TaskAnimatedSprite(266, 20, getTiledTexture("bob.png", 3, 1), 0, 1)
                    .setData(new ObjectData("b")));
            add(new TaskAnimatedSprite(52, 212, getTiledTexture("al.png", 3, 1), 0, 1)
                    .setData(new ObjectData("a")));
            add(new TaskAnimatedSprite(266, 212, getTiledTexture("fay.png", 3, 1), 0, 1)
                    .setData(new ObjectData("f")));
            add(new TaskAnimatedSprite(52, 405, getTiledTexture("chip.png", 3, 1), 0, 1)
                    .setData(new ObjectData("c")));
            add(new TaskAnimatedSprite(266, 405, getTiledTexture("dee.png", 3, 1), 0, 1)
                    .setData(new ObjectData("d")));
        }};

        // The string is never cleared, so wrong presses before the sequence do no harm: "ebabcdef"
        // contains "abcdef" and wins. A wrong press inside the run breaks it, and the run has to
        // start again.
        clickedData = "";
        wonPhrase = "abcdef";

        this.scene.attachChild(play);
        this.scene.registerTouchArea(this.play);
        for (final TaskAnimatedSprite obj : pets) {
            this.scene.attachChild(obj);
            this.scene.registerTouchArea(obj);
        }
    }
    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(touchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        if (touchEvent.isActionDown()) {

            if (!levelComplete) {
                for (TaskAnimatedSprite obj : pets) {
                    if (obj.equals(iTouchArea)) {
                        SoundsEnum.DOG_BARK.play();
                        clickedData += obj.getData().getObjectCode();

                        obj.animate(100, 0);

                    }
                }
                // Checked after every press, including presses on play or elsewhere; because
                // clickedData only grows, the first match sets levelComplete for good.
                if (clickedData.contains(wonPhrase)) {
                    play.moveYTaskSprite(this.scene, StagePosition.applyV(150), 5, 2);
                    for (TaskAnimatedSprite obj : pets) {
                        obj.hide();
                    }
                    levelComplete = true;
                }
            }

            if (play.equals(iTouchArea)) {
                showWinDialog();
                return true;
            }
        }
        return false;
    }
}
