/*
 * A lamp puzzle: four lamps each blink a digit as a sequence of five short or long signals. The
 * player must read the digits and enter them on a `CodePanel`, whose code uses the same digits in
 * lamp order. Tapping a lamp starts a timer that steps through that lamp's signals every 0.4 s.
 * Tapping play wins once the panel reports that it is done.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.CodePanel;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.TaskTiledSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task33Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {
    private static final String TAG = Task1Scene.class.getSimpleName();
    private TaskSprite play;
    private final String code;
    private CodePanel codePanel;
    private ArrayList<Lamp> lamps;

    public Task33Scene(GameScene scene) {
        super(scene, 512, 256);
        code = "2946";
    }

    @Override
    protected void initTask() {
        super.initTask();
        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));
        play = new TaskSprite(185, 465, getTexture("play.png"), 1);
        codePanel = new CodePanel(scene, 0, 438, code);

        lamps = new ArrayList<Lamp>(){{
            // Lamps from left to right at x 0, 115, 230 and 345 blink 2, 9, 4 and 6, matching
            // `code` "2946".
            add(new Lamp(0, 0, 2));
            add(new Lamp(115, 0, 9));
            add(new Lamp(230, 0, 4));
            add(new Lamp(345, 0, 6));
        }};

        for(Lamp l : lamps){
            l.attachToScene(scene);
        }

        scene.attachChild(play);
        scene.registerTouchArea(play);
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(touchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        if (touchEvent.isActionDown()) {
            codePanel.processTap(iTouchArea);
            if (play.equals(iTouchArea) && codePanel.isDone()) {
                showWinDialog();
                return true;
            }
            for(Lamp l : lamps){
                if(l.equals(iTouchArea)){
                    l.flash();
                }
            }
        }
        return false;
    }

    private class Lamp{
        TaskTiledSprite lamp;

        /**
         * Signals per digit; the constructor and the timer both rely on this length.
         */
        int NUMBER_OF_FLASHES = 5;
        /**
         * The latest flash's timer. A tap during a flash starts it again, and the older timer stops.
         */
        TimerHandler flashTimer;
        int[] morseCode;

        Lamp(float x, float y, int number){
            lamp = new TaskTiledSprite(x, y, getTiledTexture("lamp.png", 2, 1), 0, 1);

            // Morse code of the digit: 0 is a short flash, 1 a long one
            morseCode = new int[NUMBER_OF_FLASHES];
            // Traced for these lamps: 2 gives [0,0,1,1,1] and 4 gives [0,0,0,0,1]. Above five the
            // count is taken from number minus 5, with the signals inverted: 9 gives [1,1,1,1,0]
            // and 6 gives [1,0,0,0,0].
            if(number <= NUMBER_OF_FLASHES){
                for(int i = 0; i < NUMBER_OF_FLASHES;i++){
                    morseCode[i] = (i / number >= 1) ? 1 : 0;
                }
            } else {
                for(int i = 0; i < NUMBER_OF_FLASHES;i++){
                    morseCode[i] = (i/(number-NUMBER_OF_FLASHES) >= 1) ? 0 : 1;
                }
            }
        }

        void flash(){
            SoundsEnum.SWITCHER.play();
            // Tile 1 is the on state; the timer below switches between tiles 1 and 0.
            lamp.setCurrentTileIndex(1);

            // The callback decrements long signals to time them, so it works on a copy;
            // `morseCode` stays intact for the next flash.
            final int[] morseCodeTmp = new int[NUMBER_OF_FLASHES];
            System.arraycopy(morseCode, 0, morseCodeTmp, 0, NUMBER_OF_FLASHES);

            scene.registerUpdateHandler(flashTimer = new TimerHandler(0.4f, new ITimerCallback() {
                int flashCntr = 0;
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    // A superseded handler returns here without calling reset, so it never fires
                    // again.
                    if(pTimerHandler != flashTimer){
                        return;
                    }
                    // Every 0.4 s tick acts on the current state. On with a 0 turns off and moves
                    // to the next signal, giving 0.4 s on. On with a 1 becomes 0 and stays on one
                    // more tick, giving 0.8 s on. Off turns back on.
                    if(lamp.getCurrentTileIndex() == 1){
                        if(morseCodeTmp[flashCntr] == 0){
                            SoundsEnum.SWITCHER.play();
                            lamp.setCurrentTileIndex(0);
                            flashCntr++;
                        } else if(morseCodeTmp[flashCntr] == 1){
                            morseCodeTmp[flashCntr]--;
                        }
                    } else {
                        SoundsEnum.SWITCHER.play();
                        lamp.setCurrentTileIndex(1);
                    }

                    // The counter only advances when the lamp turns off, so after the fifth signal
                    // the lamp is already at tile 0. The timer then stops, setting tile 0 again
                    // with a click.
                    if(flashCntr < NUMBER_OF_FLASHES){
                        pTimerHandler.reset();
                    } else {
                        SoundsEnum.SWITCHER.play();
                        lamp.setCurrentTileIndex(0);
                    }
                }
            }));
        }

        boolean equals(Scene.ITouchArea touchArea){
            return lamp.equals(touchArea);
        }

        void attachToScene(Scene scene){
            scene.attachChild(lamp);
            scene.registerTouchArea(lamp);
        }
    }
}
