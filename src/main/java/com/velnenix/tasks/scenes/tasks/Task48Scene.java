/*
 * Runs a hidden-button puzzle. Three invisible touch areas each add their list index to input, and
 * once input contains winCode the play sprite slides down from above the screen; tapping it opens
 * the win dialog.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.UnseenButton;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task48Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {
    private final static String TAG = Task48Scene.class.getSimpleName();
    /**
     * Means three taps on button 0, six on button 1, then three on button 2, with no other tap in
     * between.
     */
    private String winCode = "000111111222";
    private String input = "";
    private ArrayList<UnseenButton> buttons;
    private TaskSprite play;

    public Task48Scene(GameScene scene){
        super(scene, 512, 512);
    }

    @Override
    protected void initTask(){
        super.initTask();
        scene.setBackground(new SpriteBackground(
                new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));

        // Starts at y = -300, above the screen, and is brought down only when the code matches.
        play = new TaskSprite(94, -300, getTexture("play.png"), 1);

        // List order sets each button's digit: index 0 is the button at (46, 276), 1 at (180, 100)
        // and 2 at (323, 218).
        buttons = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(46, 276, 50, 50,2));
            add(new UnseenButton(180, 100, 50, 50,3));
            add(new UnseenButton(323, 218, 50, 50,4));
        }};
        for (UnseenButton obj: buttons){
            scene.attachChild(obj);
            scene.registerTouchArea(obj);
        }
        scene.attachChild(play);
        scene.registerTouchArea(play);
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(event, touchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        if (event.isActionDown()){
            for (int i = 0; i < buttons.size(); i++){
                if (buttons.get(i).equals(touchArea)){
                    // Appending i as a digit works because there are fewer than ten buttons, so
                    // each index is a single character.
                    input += i;
                    SoundsEnum.TAP.play();
                }
            }
            // contains, not equals: wrong taps before the sequence do not block the win, since
            // input keeps growing and the code only has to appear somewhere in it.
            if (input.contains(winCode)){
                play.moveYTaskSprite(scene, StagePosition.applyV(80), 5, 2);
            }
            // There is no visibility check here; while play sits at y = -300 it is off screen.
            if (play.equals(touchArea)){
                showWinDialog();
                return true;
            }
        }
        return false;
    }
}
