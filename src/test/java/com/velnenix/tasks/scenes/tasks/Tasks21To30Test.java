/*
 * Wins tasks 21 to 30 through each puzzle's input. Several puzzles depend on timing, so those
 * tests step the engine frame by frame. Each frame they read the task's fields and act only when a
 * computed window opens, with an iteration cap. at and tapAt pass stage points through h and v,
 * and tapTimes taps shapes by per-shape counts.
 */
package com.velnenix.tasks.scenes.tasks;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.velnenix.tasks.GameTest;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.TaskTiledSprite;
import com.velnenix.tasks.vo.Constants;

import java.util.List;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.junit.Test;

/**
 * Plays tasks 21 to 30 to their win. Points are in stage units (480x800).
 */
public class Tasks21To30Test extends GameTest {

    private void at(int action, float x, float y) {
        touch(action, h(x), v(y));
    }

    private void tapAt(float x, float y) {
        tap(h(x), v(y));
    }

    /** Taps shape i times[i] times. */
    private void tapTimes(List<? extends RectangularShape> shapes, int... times) {
        // Shapes past times.length are not tapped. More counts than shapes throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < times.length; i++) {
            for (int k = 0; k < times[i]; k++) {
                tap(shapes.get(i));
            }
        }
    }

    @Test
    public void task21CutsTheAppleWithTheKnife() {
        TopTask task = startTask(20);
        TaskSprite part = field(task, "apple_part");
        at(MotionEvent.ACTION_DOWN, 192, 108);
        for (int i = 1; i <= 50; i++) {
            // Pushes the knife straight down from y 108 to 358 in 50 moves of 5 units.
            at(MotionEvent.ACTION_MOVE, 192, 108 + 5 * i);
        }
        // Sawing sideways lowers the cut until it reaches the part's bottom; one more stroke
        // starts the slide.
        for (int i = 0; (Float) field(task, "lowerBound") < part.getY() + part.getHeight() && i < 400; i++) {
            // Each group of 10 moves sweeps one way: i / 10 even runs x 202 to 292, odd runs 292
            // back to 202. The loop is capped at 400 moves.
            at(MotionEvent.ACTION_MOVE, (i / 10) % 2 == 0 ? 202 + 10 * (i % 10) : 292 - 10 * (i % 10), 358);
        }
        at(MotionEvent.ACTION_MOVE, 192, 358);
        run(1);
        // The release waits a second so the slide can run first.
        at(MotionEvent.ACTION_UP, 192, 358);
        tapAt(200, 390);
        assertWon(20);
        // Tapping next where it overlaps play starts no second win.
        int stars = Constants.totalSumOfStars;
        run(3);
        tapAt(200, 432);
        assertEquals(stars, Constants.totalSumOfStars);
    }

    @Test
    public void task22OpensTheCurtainsAndLiftsTheGlass() {
        startTask(21);
        tapAt(240, 230);
        tapAt(242, 382);
        drag(h(242), v(350), h(242), v(50), 30);
        run(1);
        tapAt(249, 222);
        assertWon(21);
    }

    @Test
    public void task23SetsTheCode() {
        TopTask task = startTask(22);
        enterCode(task, "5473");
        tap((TaskSprite) field(task, "play"));
        assertWon(22);
    }

    @Test
    public void task24UnscrewsTheCapAndTurnsTheParts() {
        TopTask task = startTask(23);
        List<TaskSprite> bolts = field(task, "bolts");
        tapTimes(bolts, 1, 1, 1, 1);
        // Waits 3.5 seconds after the bolts before turning the parts.
        run(3.5);
        tapTimes(field(task, "parts"), 3, 2, 1, 2);
        tap((TaskSprite) field(task, "play"));
        assertWon(23);
    }

    @Test
    public void task25TurnsTheClockUntilSunrise() {
        TopTask task = startTask(24);
        at(MotionEvent.ACTION_DOWN, 245, 440);
        // Circles a radius of 80 around 245, 488 in 30-degree steps, starting at 15 degrees. Angle
        // 0 is the top at y 408, and rising angles move clockwise. The a < 8000 cap allows about
        // 22 turns.
        for (int a = 15; !(Boolean) field(task, "isPlayReady") && a < 8000; a += 30) {
            double r = Math.toRadians(a);
            at(MotionEvent.ACTION_MOVE, 245 + 80 * (float) Math.sin(r), 488 - 80 * (float) Math.cos(r));
        }
        // The finger is released at the top of the circle.
        at(MotionEvent.ACTION_UP, 245, 408);
        run(1.2);
        tapAt(54, 248);
        assertWon(24);
    }

    @Test
    public void task26BreaksTheWoodAndPushesTheCircleIntoTheRock() {
        TopTask task = startTask(25);
        TaskTiledSprite wood = field(task, "wood");
        // Taps the wood 20 times to break it.
        for (int i = 0; i < 20; i++) {
            tap(wood);
        }
        drag(h(409), v(100), h(179), v(100), 23);
        TaskSprite circle = field(task, "circle");
        float x = circle.getX() + circle.getWidth() / 2;
        // Pushes the circle straight up along its own centre x, from y 455 to 115.
        drag(x, v(455), x, v(115), 34);
        run(0.5);
        tapAt(70, 30);
        assertWon(25);
    }

    @Test
    public void task27PressesTheButtonAndRaisesTheBridge() {
        startTask(26);
        tapAt(69, 506);
        tapAt(67, 500);
        drag(h(240), v(480), h(240), v(140), 34);
        run(1);
        tapAt(240, 81);
        assertWon(26);
    }

    @Test
    public void task28BombsTheThreeHouses() {
        TopTask task = startTask(27);
        TaskSprite plane = field(task, "plane");
        TaskSprite bomb = field(task, "bomb");
        List<?> houses = field(task, "houses");
        // Steps 0.02 seconds at a time for up to 4000 steps, or 80 seconds, until three houses are
        // down.
        for (int i = 0; i < 4000 && (Integer) field(task, "destroyedHouses") < 3; i++) {
            run(0.02);
            // Never drops while a bomb is already falling or while the plane is off the stage.
            if ((Boolean) field(task, "bombIsDropped") || plane.getX() < 0 || plane.getX() >= h(480)) {
                continue;
            }
            for (Object house : houses) {
                List<TaskSprite> sections = field(house, "sections");
                if (sections.isEmpty()) {
                    continue;
                }
                // The last section is the top of the house. The drop fires when the bomb's centre
                // is within a quarter of that section's width from its centre.
                TaskSprite roof = sections.get(sections.size() - 1);
                float bombX = bomb.getX() + bomb.getWidth() / 2;
                if (Math.abs(bombX - roof.getX() - roof.getWidth() / 2) < roof.getWidth() / 4) {
                    tap(plane);
                    break;
                }
            }
        }
        run(2.5);
        tap((TaskSprite) field(task, "play"));
        assertWon(27);
    }

    @Test
    public void task29ScalesThePlanets() {
        TopTask task = startTask(28);
        // Planet 1 gets no taps.
        tapTimes(field(task, "planets"), 2, 0, 1, 3);
        run(1.2);
        tap((TaskSprite) field(task, "play"));
        assertWon(28);
    }

    @Test
    public void task30LowersTheCraneOntoTheBox() {
        TopTask task = startTask(29);
        TaskSprite crane = field(task, "crane"), box = field(task, "box"), telpher = field(task, "telpher");
        float gap = 0;
        for (int i = 0; i < 3000 && !(Boolean) field(task, "stopMove"); i++) {
            float last = gap;
            run(1 / 60f);
            // The crane and the box close in by 10 px a tick; the crane takes about 30 ticks to
            // reach the box's height.
            gap = crane.getX() + crane.getWidth() / 2 - box.getX() - box.getWidth() / 2;
            // Taps only while the gap closes by exactly 10 a tick and its size is between 265 and
            // 325. That brackets about 30 ticks of 10 units, so the drop meets the box. The sign
            // of the gap is ignored.
            if ((Boolean) field(task, "isCraneReady") && Math.abs(gap - last) == 10
                    && Math.abs(gap) < Math.abs(last) && Math.abs(gap) > 265 && Math.abs(gap) < 325) {
                tap(telpher);
            }
        }
        run(1.5);
        tap((TaskSprite) field(task, "play"));
        assertWon(29);
    }
}
