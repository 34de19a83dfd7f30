/*
 * Drives tasks 41 to 50 of the game through GameTest's helpers: each test starts a task, reads its
 * private objects with field, feeds taps, presses and drags, and runs frames until the task's play
 * sprite can be tapped and assertWon holds. The index passed to startTask and assertWon is the
 * task number less one, so task 41 uses 40. Three local helpers sit on top: runUntil polls a
 * condition frame by frame and fails once its time is up, hold presses and moves without
 * releasing, and drop drags a shape from its centre. Several steps wait for an object to stop,
 * appear or vanish before the next input.
 */
package com.velnenix.tasks.scenes.tasks;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.velnenix.tasks.GameTest;
import com.velnenix.tasks.objects.TaskAnimatedSprite;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.TaskTiledSprite;
import com.velnenix.tasks.objects.UnseenButton;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.junit.Test;

/**
 * Plays tasks 41 to 50 from the main menu to their win dialog, with the puzzles' solutions.
 */
public class Tasks41To50Test extends GameTest {

    /** Runs frames until the condition holds, at most the given seconds. */
    private void runUntil(double seconds, BooleanSupplier condition) {
        // The condition is checked before each 0.02 s frame, so a condition that already holds
        // runs no frames; the cap is seconds × 50 frames, e.g. 3 s gives 150.
        for (int i = 0; i < seconds * 50 && !condition.getAsBoolean(); i++) {
            run(0.02);
        }
        // Fails with the waited time when the cap ran out before the condition held.
        assertTrue("waited " + seconds + " s", condition.getAsBoolean());
    }

    /** Presses at x0, y0 and moves in steps to x1, y1 (screen pixels), still holding. */
    private void hold(float x0, float y0, float x1, float y1, int steps) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        // Counting from 1 puts the last move exactly on x1, y1; e.g. 10 steps from h(290) to h(90)
        // each cover a tenth of the distance. No ACTION_UP is sent, so the caller must release.
        for (int i = 1; i <= steps; i++) {
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
        }
    }

    /** Drags the shape by its centre to x, y and lets go there. */
    private void drop(RectangularShape s, float x, float y) {
        // Aims from the shape's current centre, its corner plus half its size, in 12 steps.
        drag(s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() / 2, x, y, 12);
    }

    @Test
    public void task41SwapsTheFrogs() {
        TopTask task = startTask(40);
        List<TaskAnimatedSprite> g = field(task, "greenMonsters"), c = field(task, "cyanMonsters");
        // The order is the puzzle's solution; a monster appears again each time it must move
        // again.
        for (TaskAnimatedSprite m : new TaskAnimatedSprite[]{g.get(2), c.get(0), c.get(1), g.get(2), g.get(1), g.get(0),
                c.get(0), c.get(1), c.get(2), g.get(2), g.get(1), g.get(0), c.get(1), c.get(2), g.get(0)}) {
            tap(m);
            run(3.1);
        }
        tap(this.<TaskSprite>field(task, "play"));
        assertWon(40);
    }

    @Test
    public void task42DropsFifteenFoodsInTheTrash() {
        TopTask task = startTask(41);
        List<TaskSprite> foods = field(task, "foods");
        RectangularShape trash = field(task, "trash");
        for (int n = 0; n < 15; n++) {
            // A food is taken only once one sits still at h(200); the 3 s limit applies to each of
            // the 15 foods separately.
            runUntil(3, () -> foods.stream().anyMatch(f -> f.getX() == h(200) && f.isStop()));
            TaskSprite food = foods.stream().filter(f -> f.getX() == h(200)).findFirst().get();
            drop(food, trash.getX() + trash.getWidth() / 2, trash.getY() + trash.getHeight() / 2);
        }
        TaskSprite play = field(task, "play");
        runUntil(3, () -> play.getX() == h(200));
        tap(play);
        assertWon(41);
    }

    @Test
    public void task43OpensEachPieceUnderTheFrame() {
        TopTask task = startTask(42);
        List<TaskSprite> parts = field(task, "smallParts");
        // At most 300 rounds of 0.5 s, 150 s in all; the loop ends as soon as openParts reaches
        // 16.
        for (int i = 0; i < 300 && this.<Integer>field(task, "openParts") < 16; i++) {
            int k = field(task, "currentFramePosition");
            // Only a position still marked closed is tapped; an open one is passed over and the
            // frame position is read again next round.
            if (!this.<boolean[]>field(task, "positionsStatus")[k]) {
                tap(parts.get(k));
            }
            run(0.5);
        }
        run(0.2);
        tap(this.<TaskSprite>field(task, "play"));
        assertWon(42);
    }

    @Test
    public void task44FollowsTheLightToItsEnd() {
        TopTask task = startTask(43);
        TaskSprite light = field(task, "light");
        // The press at the light's centre is held, with no moves, for up to 60 s until
        // isTaskComplete is true; the release point 10, 10 only ends the press.
        touch(MotionEvent.ACTION_DOWN, light.getX() + light.getWidth() / 2, light.getY() + light.getHeight() / 2);
        runUntil(60, () -> field(task, "isTaskComplete"));
        touch(MotionEvent.ACTION_UP, 10, 10);
        tap(this.<TaskSprite>field(task, "play"));
        assertWon(43);
    }

    @Test
    public void task44StartsANewPathOnEachPress() {
        TopTask task = startTask(43);
        TaskSprite light = field(task, "light"), play = field(task, "play");
        float x = light.getX() + light.getWidth() / 2, y = light.getY() + light.getHeight() / 2;
        // Ten short presses, then one held: each follows only the first leg of its own path.
        for (int i = 0; i < 10; i++) {
            tap(x, y);
        }
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Checked right after the press, with no frames run in between.
        assertTrue("play stays off-screen", play.getX() < 0);
    }

    @Test
    public void task45CombinesTheShapesIntoPlay() {
        TopTask task = startTask(44);
        // Each pair dropped on the wood makes the next shape; "" waits for the used shapes to return.
        for (String shape : new String[]{"star", "ellipse", "line", "octagon", "", "star", "rectangle", "", "rhomb",
                "octagon", "circle", "triangle"}) {
            if (shape.isEmpty()) {
                run(2);
                continue;
            }
            // Every shape is dropped on the same point, h(37), v(387).
            drop(field(task, shape), h(37), v(387));
        }
        run(2.1);
        tap(this.<TaskSprite>field(task, "play"));
        assertWon(44);
    }

    @Test
    public void task45LeavesTheShapesNotYetMadeAlone() {
        TopTask task = startTask(44);
        // Circle and triangle would make play, but they are still transparent.
        drop(field(task, "circle"), h(37), v(387));
        drop(field(task, "triangle"), h(37), v(387));
        run(2.1);
        tap(this.<TaskSprite>field(task, "play"));
        // A null winDialog after tapping play means the task was not won.
        assertNull(field(task, "winDialog"));
    }

    @Test
    public void task46HoldsEachLogOutOfTheBoatsWay() {
        TopTask task = startTask(45);
        TaskAnimatedSprite boat = field(task, "boat");
        tap(h(219), v(20));
        // Each hold lasts until the boat is past its row: the argument to v in the boat check is
        // 22 more than the row's, 152 → 174, 315 → 337, 476 → 498. The three drags go left, right,
        // then left again.
        hold(h(290), v(152), h(90), v(152), 10);
        runUntil(5, () -> boat.getY() > v(174));
        // Lets go at the hold's end point only once the boat is past.
        touch(MotionEvent.ACTION_UP, h(90), v(152));
        hold(h(20), v(315), h(320), v(315), 10);
        runUntil(5, () -> boat.getY() > v(337));
        touch(MotionEvent.ACTION_UP, h(320), v(315));
        hold(h(290), v(476), h(90), v(476), 10);
        runUntil(5, () -> boat.getY() > v(498));
        touch(MotionEvent.ACTION_UP, h(90), v(476));
        TaskSprite play = field(task, "play");
        runUntil(2, play::isVisible);
        tap(play);
        assertWon(45);
    }

    @Test
    public void task47TurnsFourArrowsDownIntoTheBox() {
        TopTask task = startTask(46);
        List<TaskSprite> arrows = field(task, "arrows");
        // Only arrows 1, 6, 10 and 14 are tapped, once each.
        for (int i : new int[]{1, 6, 10, 14}) {
            tap(arrows.get(i));
        }
        TaskSprite bomb = field(task, "bomb");
        tap(bomb);
        // Up to 20 s for the bomb to become invisible before play is tapped.
        runUntil(20, () -> !bomb.isVisible());
        tap(this.<TaskSprite>field(task, "play"));
        assertWon(46);
    }

    @Test
    public void task48TapsTheCode() {
        TopTask task = startTask(47);
        List<UnseenButton> buttons = field(task, "buttons");
        // Three taps on button 0, six on button 1, then three on button 2.
        for (int i : new int[]{0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2}) {
            tap(buttons.get(i));
        }
        TaskSprite play = field(task, "play");
        // Waits until play has stopped at v(80), so the tap lands where it rests.
        runUntil(2, () -> play.isStop() && play.getY() == v(80));
        tap(play);
        assertWon(47);
    }

    @Test
    public void task49MixesTheFourColours() {
        TopTask task = startTask(48);
        List<TaskTiledSprite> tubes = field(task, "tubes");
        TaskSprite trolley = field(task, "trolley"), play = field(task, "play");
        // t: the trolley steps one tube; 0-4: pour that tube; x: test the mix in the box.
        for (char c : "0t1x0tt2xt1t2xt1t22x".toCharArray()) {
            if (c == 't') {
                tap(trolley);
                runUntil(4, trolley::isStop);
            } else if (c == 'x') {
                // The ray is chosen before the box is tapped, from the colours counted so far: the
                // first x reads countOfColors 0 and waits for orangeRay, the fourth reads 3 and
                // waits for babyBlueRay.
                TaskSprite ray = field(task, new String[]{"orangeRay", "violetteRay", "greenRay", "babyBlueRay"}
                        [this.<Integer>field(task, "countOfColors")]);
                tap(h(75), v(475));
                runUntil(3, () -> ray.getAlpha() > 0);
                // Then waits until the trolley rests at tube 0's x minus h(26) before the next
                // character.
                runUntil(4, () -> trolley.isStop() && trolley.getX() == tubes.get(0).getX() - h(26));
            } else {
                tap(tubes.get(c - '0'));
            }
        }
        tap(play);
        assertWon(48);
    }

    @Test
    public void task50EntersTheSwitchCode() {
        TopTask task = startTask(49);
        List<TaskTiledSprite> digits = field(task, "digits");
        TaskTiledSprite switcher = field(task, "switcher");
        tap(digits.get(0));
        // Digit 0 is tapped once first; then each of the seven rounds taps the switcher before a
        // digit, with indices 2, 0, 0, 1, 1, 1, 0.
        for (int i : new int[]{2, 0, 0, 1, 1, 1, 0}) {
            tap(switcher);
            tap(digits.get(i));
        }
        run(0.2);
        tap(this.<TaskSprite>field(task, "play"));
        assertWon(49);
    }
}
