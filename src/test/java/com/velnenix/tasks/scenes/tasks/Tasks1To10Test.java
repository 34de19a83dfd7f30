/*
 * Wins tasks 1 to 10 through each puzzle's solution. The tests start each task by its zero-based
 * level and pass the same index to assertWon. get and tapSprite look up sprites by field name on
 * the task stored by the current test.
 */
package com.velnenix.tasks.scenes.tasks;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.velnenix.tasks.GameTest;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.List;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.junit.Test;

/**
 * Plays each of tasks 1 to 10 by its solution from the main menu and finds the win.
 */
public class Tasks1To10Test extends GameTest {

    private TopTask task;

    private <T> T get(String name) {
        // The result is an unchecked generic, so a wrong type only fails where the caller uses it.
        return field(task, name);
    }

    private void tapSprite(String name) {
        tap((RectangularShape) get(name));
    }

    /** Drags from the centre of a sprite to stage point x, y. */
    private void dragTo(RectangularShape s, float x, float y, int steps) {
        // The start point is the sprite's centre in scene coordinates; only the target goes
        // through h and v.
        drag(s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() / 2, h(x), v(y), steps);
    }

    @Test
    public void task1TapPlay() {
        task = startTask(0);
        tapSprite("play");
        assertWon(0);
    }

    @Test
    public void task2TapThePaintThenPlay() {
        task = startTask(1);
        tap(h(150), v(150));
        run(0.5);
        tapSprite("play");
        assertWon(1);
    }

    @Test
    public void task3TapTheSticksInOrderThenPlay() {
        task = startTask(2);
        for (TaskSprite stick : this.<List<TaskSprite>>get("sticks")) {
            tap(stick);
        }
        tapSprite("play");
        assertWon(2);
    }

    @Test
    public void task4FlagTwoChainsThenPullTheThird() {
        task = startTask(3);
        // Makes two short 20-unit pulls on the first two chains, then one long pull of 580 units
        // in 58 steps on the third.
        drag(h(102), v(300), h(102), v(280), 2);
        drag(h(231), v(300), h(231), v(280), 2);
        drag(h(360), v(590), h(360), v(10), 58);
        tapSprite("play");
        assertWon(3);
    }

    @Test
    public void task5PullThePetalsInOrderThenPlay() {
        task = startTask(4);
        for (TaskSprite petal : this.<List<TaskSprite>>get("petals")) {
            // Presses each petal at a local point that is converted to the scene, so the press
            // tracks the petal's position and rotation.
            float[] p = petal.convertLocalToSceneCoordinates(h(39), v(23));
            touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
            touch(MotionEvent.ACTION_UP, p[0], p[1]);
        }
        run(1);
        tapSprite("play");
        assertWon(4);
    }

    @Test
    public void task6DropEachPartOnItsTile() {
        task = startTask(5);
        List<TaskSprite> parts = get("parts");
        float[][] tiles = {{186, 368}, {293, 368}, {186, 474}, {293, 474}};
        for (int i = 0; i < 4; i++) {
            // Part i goes to tiles[i]; the tile order matches the order of the parts list.
            dragTo(parts.get(i), tiles[i][0], tiles[i][1], 20);
        }
        run(1);
        tapSprite("play");
        assertWon(5);
    }

    @Test
    public void task7PullTheRollDownThenPlay() {
        task = startTask(6);
        drag(h(185), v(300), h(185), v(300) + 300, 150);
        run(0.5);
        tapSprite("play");
        assertWon(6);
    }

    @Test
    public void task8DropRedBlackWhiteIntoTheirPipes() {
        task = startTask(7);
        dragTo(this.<RectangularShape>get("red_button"), 78, 150, 20);
        run(2.5);
        dragTo(this.<RectangularShape>get("black_button"), 404, 200, 30);
        run(2.5);
        dragTo(this.<RectangularShape>get("white_button"), 238, 200, 30);
        run(2.5);
        // One drop sound per button pushed out: a later release must not re-run an earlier drop.
        assertEquals(3, (int) field(SoundsEnum.DROP, "mPlayCount"));
        tapSprite("play");
        assertWon(7);
    }

    @Test
    public void task9HoldTheTubeUntilTheLiquidIsDrained() {
        task = startTask(8);
        touch(MotionEvent.ACTION_DOWN, h(436), v(50));
        // Holds the tube for seven seconds before releasing.
        run(7);
        touch(MotionEvent.ACTION_UP, h(436), v(50));
        tapSprite("play");
        assertWon(8);
    }

    @Test
    public void task10DropTheStarsWaveTheWandAndPullPlayUp() {
        task = startTask(9);
        for (TaskSprite star : this.<List<TaskSprite>>get("stars")) {
            // Drops every star on the same point, then waves the wand and pulls play up 280 units.
            dragTo(star, 225, 311, 30);
        }
        tapSprite("wand");
        run(0.5);
        drag(h(227), v(400), h(227), v(120), 28);
        tapSprite("playButton");
        assertWon(9);
    }
}
