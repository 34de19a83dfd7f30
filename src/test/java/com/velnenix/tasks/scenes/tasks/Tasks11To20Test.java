/*
 * Wins tasks 11 to 20 through the input that each task's puzzle needs. startTask takes the
 * zero-based level, so task 11 is 10, and assertWon checks the same index. Each test stores the
 * started task in the task field before using sprite or field lookups on it. Loops that wait on
 * game state, such as play becoming visible or isPlayReady, have an iteration cap so a failing
 * task ends the test rather than hanging it.
 */
package com.velnenix.tasks.scenes.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.velnenix.tasks.GameTest;
import com.velnenix.tasks.objects.TaskAnimatedSprite;
import com.velnenix.tasks.objects.TaskSprite;

import java.util.List;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.junit.Test;

/** Plays each of tasks 11 to 20 to its win, as a player does. */
public class Tasks11To20Test extends GameTest {

    private TopTask task;

    private RectangularShape sprite(String name) {
        return field(task, name);
    }

    /** Moves a pressed finger from y0 to y1 at x in steps of about step pixels. */
    private void slide(float x, float y0, float y1, float step) {
        // The number of moves is the distance divided by step, rounded. For example, 80 units in
        // steps of 5 gives 16 moves, and the last move lands exactly on y1. If the distance rounds
        // to zero steps, no move is sent.
        int steps = Math.round(Math.abs(y1 - y0) / step);
        for (int i = 1; i <= steps; i++) {
            touch(MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / steps);
        }
    }

    @Test
    public void task11FacePartsRaisePlay() {
        task = startTask(10);
        // Taps every face part in turn, with half a second between them.
        for (RectangularShape part : GameTest.<List<RectangularShape>>field(task, "objects")) {
            tap(part);
            run(0.5);
        }
        tap(sprite("play"));
        assertWon(10);
    }

    @Test
    public void task12PumpingPopsTheBalloon() {
        task = startTask(11);
        RectangularShape play = sprite("play");
        float x = h(119), top = v(200);
        // The finger stays down through all the pump strokes and is released once play shows or 40
        // strokes have been made.
        touch(MotionEvent.ACTION_DOWN, x, top);
        for (int i = 0; i < 40 && !play.isVisible(); i++) {
            slide(x, top, top + v(80), v(5));
            slide(x, top + v(80), top, v(5));
        }
        touch(MotionEvent.ACTION_UP, x, top);
        tap(play);
        assertWon(11);
    }

    @Test
    public void task13SightPopsEveryBalloon() {
        task = startTask(12);
        RectangularShape sight = sprite("sight");
        List<TaskSprite> balloons = field(task, "balloons");
        // Runs up to 3000 frames of 0.017 seconds each. On each frame it taps the sight's centre
        // if a visible balloon lies under it.
        for (int i = 0; i < 3000 && !(Boolean) field(task, "isPlayReady"); i++) {
            float x = sight.getX() + sight.getWidth() / 2, y = sight.getY() + sight.getHeight() / 2;
            for (TaskSprite balloon : balloons) {
                if (balloon.isVisible() && balloon.contains(x, y)) {
                    tap(x, y);
                    break;
                }
            }
            run(0.017);
        }
        tap(h(400), v(420));
        assertWon(12);
    }

    @Test
    public void task14CodeOpensPlay() {
        task = startTask(13);
        enterCode(task, "1254");
        tap(sprite("play"));
        assertWon(13);
    }

    @Test
    public void task15CodeOpensPlay() {
        task = startTask(14);
        enterCode(task, "5315");
        tap(sprite("play"));
        assertWon(14);
    }

    @Test
    public void task16ShapesPowerTheRobot() {
        task = startTask(15);
        RectangularShape lever = sprite("lever");
        // The grip is just inside the lever's right edge, converted from lever-local to scene
        // coordinates.
        float[] grip = lever.convertLocalToSceneCoordinates(lever.getWidth() - h(6), lever.getHeight() / 2);
        tap(grip[0], grip[1]);
        List<TaskAnimatedSprite> shapes = field(task, "objects");
        drag(h(49), v(415), h(100), v(415), 4);
        tap(sprite("play"));
        // After this short drag and an early tap on play, the first shape's data flag is still
        // false.
        assertFalse(shapes.get(0).getData().getBoolean());
        for (RectangularShape shape : shapes) {
            // Drags each shape from its centre to the robot at 369, 300, and waits a second after
            // each drop.
            drag(shape.getX() + shape.getWidth() / 2, shape.getY() + shape.getHeight() / 2, h(369), v(300), 20);
            run(1);
        }
        run(1);
        // A placed shape stays in the robot when it is tapped.
        tap(shapes.get(0));
        // The tapped shape still sits at y v(340), within a tolerance of 1.
        assertEquals(v(340), shapes.get(0).getY(), 1);
        tap(sprite("play"));
        assertWon(15);
    }

    @Test
    public void task17PetsInOrder() {
        task = startTask(16);
        List<RectangularShape> pets = field(task, "pets");
        // The pets must be tapped in this fixed order of list indices.
        for (int i : new int[]{2, 1, 4, 5, 0, 3}) {
            tap(pets.get(i));
        }
        run(1);
        tap(sprite("play"));
        assertWon(16);
    }

    @Test
    public void task18BulbSwapAndSwitch() {
        task = startTask(17);
        for (int i = 0; i < 7; i++) {
            // Seven taps at this point send the broken bulb down past v(800), off the stage.
            tap(h(220), v(140));
        }
        run(1);
        assertTrue(sprite("brokenBulb").getY() >= v(800));
        tap(sprite("bulb"));
        for (int i = 0; i < 7; i++) {
            // After the new bulb is tapped, seven more taps are made just below the first point.
            tap(h(220), v(150));
        }
        tap(sprite("switcher"));
        tap(sprite("play"));
        assertWon(17);
    }

    @Test
    public void task19DigitsInOrder() {
        task = startTask(18);
        run(4.5);
        List<Object> buttons = field(task, "buttons");
        for (int k = 1; k <= 6; k++) {
            for (Object digit : buttons) {
                // For each number from 1 to 6, scans every button and taps the shown sprite of
                // each button holding that number.
                if (GameTest.<Integer>field(digit, "number") == k) {
                    tap(GameTest.<RectangularShape>field(digit, "shown"));
                }
            }
        }
        tap(sprite("play"));
        assertWon(18);
    }

    @Test
    public void task20ToasterRaisesPlay() {
        task = startTask(19);
        tap(sprite("switch_off"));
        tap(sprite("jack"));
        for (int i = 0; i < 5; i++) {
            tap(sprite("controller"));
        }
        RectangularShape lever = sprite("lever");
        float x = lever.getX() + lever.getWidth() / 2, y = lever.getY() + v(15);
        touch(MotionEvent.ACTION_DOWN, x, y);
        slide(x, y, y + v(100), v(5));
        touch(MotionEvent.ACTION_UP, x, y + v(100));
        // Waits 13.5 seconds after the lever pull before play can be tapped.
        run(13.5);
        tap(sprite("play"));
        assertWon(19);
    }
}
