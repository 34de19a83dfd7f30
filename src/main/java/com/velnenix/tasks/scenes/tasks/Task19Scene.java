/*
 * Runs a code-lock puzzle: six buttons show the digits 1 to 6 in shuffled positions, and the
 * player must press them in the order 123456. Each Digit pairs a digit tile with a cover sprite.
 * Hiding a digit starts a timer that later lets every digit be pressed, and a press appends the
 * digit to input and shows its tile. After each press, input that stops being a prefix of the code
 * is cleared, and the digits are reshuffled and hidden again. The full code opens the sliding
 * panels and registers play, which opens the win dialog.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.TaskTiledSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task19Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {

    private static final String TAG = Task1Scene.class.getSimpleName();
    private TaskSprite background;
    private TaskSprite play;
    private TaskSprite sliding_up;
    private TaskSprite sliding_down;
    private ArrayList<Digit> buttons;

    private final String code = "123456";
    private String input = "";
    private int[] numbers;

    public Task19Scene(GameScene scene) {
        super(scene, 1024, 1024);
    }

    /**
     * Randomize array of digits to shuffle their position on Buttons
     * @param n digits to shuffle in place
     * @return randomized array
     */
    private int[] shuffle(int[] n) {
        Random rgen = new Random();  // Random number generator

        // Walks every index once, swapping it with a random index anywhere in the array. It works
        // in place, so the returned array is the one passed in, and an empty array comes back
        // unchanged.
        for (int i=0; i < n.length; i++) {
            int randomPosition = rgen.nextInt(n.length);
            int temp = n[i];
            n[i] = n[randomPosition];
            n[randomPosition] = temp;
        }

        return n;
    }

    @Override
    protected void initTask() {
        super.initTask();

        background = new TaskSprite(0, 0, getTexture("background.png"), 2);
        play = new TaskSprite(146, 207, getTexture("play.png"), 0);
        play.setVisible(false);
        sliding_up = new TaskSprite(154, 206, getTexture("sliding_up.png"), 1);
        sliding_down = new TaskSprite(154, 299, getTexture("sliding_down.png"), 1);

        scene.attachChild(background);
        scene.attachChild(play);
        scene.attachChild(sliding_up);
        scene.attachChild(sliding_down);

        numbers = new int[6];
        for (int i = 0; i < 6; i++) {
            numbers[i] = i + 1;
        }
        numbers = shuffle(numbers);

        buttons = new ArrayList<Digit>(){{
            add(new Digit(338, 243, numbers[0]));
            add(new Digit(255, 387, numbers[1]));
            add(new Digit(102, 387, numbers[2]));
            add(new Digit(20, 243, numbers[3]));
            add(new Digit(102, 98, numbers[4]));
            add(new Digit(255, 98, numbers[5]));
        }};

        for (Digit d : buttons) {
            d.attachToScene(scene);
        }

        // Every digit starts covered and unclickable; each hide(4) schedules a timer, and after
        // four seconds the timers make every digit clickable.
        for (Digit d : buttons) {
            d.hide(4);
        }

    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(touchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        if (touchEvent.isActionDown()) {
            if (play.equals(iTouchArea)) {
                showWinDialog();
                return true;
            }
            for (Digit d : buttons) {
                // d.equals resolves to Digit's overload taking ITouchArea, since iTouchArea has
                // that static type, so it compares against the digit tile rather than testing the
                // Digit itself.
                if (d.equals(iTouchArea) && d.canBeClicked) {
                    SoundsEnum.TAP.play();

                    input += String.valueOf(d.getNumber());

                    d.show(0.1f);
                }
            }

            // Runs on every press, and an empty input always passes. Example: after pressing 1 and
            // 2, input "12" is a prefix; a press on 4 makes "124", which is not, so everything
            // resets. A digit already shown stays clickable, and pressing it again also breaks the
            // prefix.
            if(!code.startsWith(input)) {
                input = "";

                numbers = shuffle(numbers);
                for (int i = 0; i < 6; i++) {
                    buttons.get(i).setNumber(numbers[i]);
                }
                for (Digit d : buttons) {
                    d.hide(4);
                }

            } else if (input.equals(code) && !play.isVisible()) {
                SoundsEnum.FALL.play();

                play.setVisible(true);
                sliding_up.moveYTaskSprite(this.scene, sliding_up.getY() - sliding_up.getWidth(), 0.5f, 0.3f);
                sliding_down.moveYTaskSprite(this.scene, sliding_down.getY() + sliding_down.getWidth(), 0.5f, 0.3f);
                this.scene.registerTouchArea(play);
            }

        }
        return false;
    }

    /** Inner class Digit: a digit tile with a cover button, shown or hidden **/
    private class Digit {
        private TaskTiledSprite shown;
        private TaskSprite hidden;
        private int number;
        private boolean canBeClicked;

        Digit(float x, float y, int number) {
            // The tile index is number - 1, so digits 1 to 6 map to tiles 0 to 5 of the six-frame
            // strip; setNumber keeps the same mapping.
            shown = new TaskTiledSprite(x, y, getTiledTexture("digits.png", 6, 1), number - 1, 5);
            hidden = new TaskSprite(x, y, getTexture("button.png"), 4);
            this.number = number;
            canBeClicked = false;
        }

        void hide(float sec) {
            shown.hide(sec);

            canBeClicked = false;
            // The callback sets the flag on every digit, not just this one, so the whole keypad
            // unlocks as soon as any pending timer fires.
            scene.registerUpdateHandler(new TimerHandler(sec, new ITimerCallback() {
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    for (Digit d : buttons) {
                        d.canBeClicked = true;
                    }
                }
            }));
        }

        void show(float sec) {
            shown.show(sec);
        }
        boolean equals(Scene.ITouchArea touchArea) {
            return shown.equals(touchArea);
        }

        void attachToScene(Scene scene) {
            scene.attachChild(shown);
            scene.attachChild(hidden);
            scene.registerTouchArea(shown);
        }

        void setNumber(int n) {
            this.number = n;
            shown.setCurrentTileIndex(n-1);
        }

        int getNumber() {
            return this.number;
        }
    }


}
