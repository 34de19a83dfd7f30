/*
 * Wins tasks 31 to 40. Four of them are code tasks, which go through winByCode. The others use tap
 * sequences, waits, or frame-by-frame loops that read the task's fields and give input only when a
 * computed condition holds. FRAME is one 60 Hz step for those loops, and each loop has an
 * iteration cap.
 */
package com.velnenix.tasks.scenes.tasks;

import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.velnenix.tasks.GameTest;
import com.velnenix.tasks.objects.CodePanel;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.vo.Constants;
import com.velnenix.tasks.vo.ObjectData;

import java.util.List;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.junit.Test;

/**
 * Tasks 31 to 40, each won by its puzzle's solution from MainActivity.
 */
public class Tasks31To40Test extends GameTest {
    private static final double FRAME = 1 / 60.0;

    /**
     * A count of zero or less taps nothing.
     */
    private void tap(RectangularShape shape, int times) {
        for (int i = 0; i < times; i++) {
            tap(shape);
        }
    }

    /** Dials code on the task's code panel, waits for it to slide out and taps play. */
    private void winByCode(int level, String code) {
        TopTask task = startTask(level);
        enterCode(task, code);
        // The panel must report done before play is tapped.
        assertTrue("panel done", ((CodePanel) field(task, "codePanel")).isDone());
        tap((RectangularShape) field(task, "play"));
        assertWon(level);
    }

    @Test
    public void task31SingersInTheCodesOrder() {
        TopTask task = startTask(30);
        List<?> vocalists = field(task, "vocalists");
        for (char note : "0030212".toCharArray()) {
            // Each digit is an index into vocalists, giving the order 0, 0, 3, 0, 2, 1, 2.
            tap((RectangularShape) field(vocalists.get(note - '0'), "face"));
        }
        run(1.1);
        tap((RectangularShape) field(task, "play"));
        assertWon(30);
    }

    @Test
    public void task32Code() {
        winByCode(31, "1475");
    }

    @Test
    public void task33MorseCode() {
        winByCode(32, "2946");
    }

    @Test
    public void task34AllStarsLitAtOnce() {
        TopTask task = startTask(33);
        List<RectangularShape> stars = field(task, "stars");
        for (RectangularShape star : stars) {
            tap(star);
        }
        // Waits 6.5 seconds after lighting the stars, before tapping play.
        run(6.5);
        tap((RectangularShape) field(task, "play"));
        assertWon(33);
    }

    @Test
    public void task35CarSteeredRoundTheRing() {
        TopTask task = startTask(34);
        RectangularShape car = field(task, "car");
        TaskSprite play = field(task, "play");
        float x = h(240), y = v(700);
        tap(x, y);
        // Holds while the heading points outside the ring's tangent (stage units), releases when
        // it points inside.
        boolean held = false;
        for (int i = 0; i < 600 && !play.isVisible(); i++) {
            // Gives the car's centre in stage units, relative to the ring centre at 240, 300.
            double cx = (car.getX() + car.getWidth() / 2) / h(1) - 240, cy = (car.getY() + car.getHeight() / 2) / v(1) - 300;
            // d is the heading minus the polar angle plus 0.02 per unit of radius over 170,
            // wrapped into minus pi to pi. For example, a radius of 185 alone adds 0.3.
            double d = Math.IEEEremainder(Math.toRadians(car.getRotation()) - Math.atan2(cy, cx) + 0.02 * (Math.hypot(cx, cy) - 170), 2 * Math.PI);
            // The ±0.3 band gives hysteresis: hold when d > 0.3, release when d < -0.3. A toggle
            // step advances no time.
            if (held ? d < -0.3 : d > 0.3) {
                held = !held;
                touch(held ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, x, y);
            } else {
                run(FRAME);
            }
        }
        // Lifts the finger if the loop ends while it is still held.
        if (held) {
            touch(MotionEvent.ACTION_UP, x, y);
        }
        tap(play);
        assertWon(34);
    }

    @Test
    public void task36RainOnTheFlowerFiveTimes() {
        TopTask task = startTask(35);
        RectangularShape cloud = field(task, "rainCloud");
        List<RectangularShape> stages = field(task, "flowerStages");
        // The shower hits when the rain (cloud + 74, 150 wide) is over the stage's top centre.
        for (int i = 0; i < 4000 && (Integer) field(task, "currentFlowerStage") < 4; i++) {
            RectangularShape stage = stages.get((Integer) field(task, "currentFlowerStage"));
            float dx = stage.getX() + stage.getWidth() / 2 - cloud.getX();
            // The rain's centre is 74 + 75 = 149 from the cloud's x, and this window is 149 ± 45.
            // A tap advances no time, and the loop stops at flower stage 4.
            if ((Boolean) field(task, "isCloudCanBeTapped") && dx > h(104) && dx < h(194)) {
                tap(cloud);
            } else {
                run(FRAME);
            }
        }
        tap((RectangularShape) field(task, "play"));
        assertWon(35);
    }

    @Test
    public void task37FiveCodesWithTheBattery() {
        TopTask task = startTask(36);
        List<RectangularShape> tiles = field(task, "tiles"), buttons = field(task, "buttons");
        // Tracks each button's current digit, starting at 0.
        int[] digits = new int[4];
        String[] codes = {"08", "21", "37", "64", "95"};
        for (int i = 0; i < codes.length; i++) {
            // Codes alternate between tile 0 (buttons 0, 2) and tile 1 (buttons 1, 3).
            int tile = i % 2;
            tap(tiles.get(tile));
            for (int b = tile; b < 4; b += 2) {
                // b / 2 picks the code's first character for buttons 0 and 1, and its second for
                // buttons 2 and 3. For example, "21" on tile 1 sets button 1 to 2 and button 3 to
                // 1.
                int digit = codes[i].charAt(b / 2) - '0';
                // Counts the taps as steps up mod 10. For example, going from 8 to 2 takes (2 - 8
                // + 10) % 10 = 4 taps.
                tap(buttons.get(b), (digit - digits[b] + 10) % 10);
                digits[b] = digit;
            }
        }
        run(1.1);
        tap((RectangularShape) field(task, "play"));
        assertWon(36);
    }

    @Test
    public void task38TenFlyingPlays() {
        TopTask task = startTask(37);
        List<TaskSprite> plays = field(task, "plays");
        // Taps each flying play once per pass while it is wholly on screen.
        for (int i = 0; i < 60 * 300 && !(Boolean) field(task, "isPlayReady"); i++) {
            TaskSprite target = null;
            for (TaskSprite s : plays) {
                // Skips plays that are stopped or whose data flag is set. The last qualifying play
                // in the list is the one tapped.
                if (!((ObjectData) s.getData()).getBoolean() && !s.isStop() && s.getX() >= 0 && s.getX() + s.getWidth() <= Constants.CAMERA_WIDTH) {
                    target = s;
                }
            }
            if (target != null) {
                tap(target);
            } else {
                run(FRAME);
            }
        }
        run(1);
        TaskSprite play = field(task, "play");
        // After a second the real play must have stopped moving before it is tapped.
        assertTrue("play in place", play.isStop());
        tap(play);
        assertWon(37);
    }

    @Test
    public void task39Code() {
        winByCode(38, "5789");
    }

    @Test
    public void task40Code() {
        winByCode(39, "7931");
    }
}
