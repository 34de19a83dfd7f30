package com.velnenix.tasks;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.scenes.tasks.TopTask;
import com.velnenix.tasks.utils.Saver;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.Constants;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the game as a player does: MainActivity on a 1080x1920 phone, touches through its
 * RenderSurfaceView, the engine advanced by the main looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class GameTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    private long downTime;

    @Before
    public void startGame() {
        // The game keeps its progress in static fields, which outlive one test in this JVM.
        Arrays.fill(Constants.numberOfStarsForLevels, 0);
        Constants.COMPLETED_LEVELS = 0;
        Constants.CURRENT_PACK = 0;
        Constants.CURRENT_LEVEL = 0;
        Constants.CURRENT_LEVEL_STARS = 3;
        Constants.isLevelComplete = false;
        Constants.isNeedRefresh = false;
        Constants.REFRESH_COUNT = 0;
        Constants.NUMBER_OF_UNLOCKED_PACKS = 0;
        Constants.totalSumOfStars = 0;
        Constants.sceneManager = null;
        // A phone runs AsyncTasks on another thread, after the code that starts them; here they
        // run on the main looper, next in line.
        final Handler main = new Handler(Looper.getMainLooper());
        ShadowPausedAsyncTask.overrideExecutor(main::post);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        run(1);
    }

    /** Advances the clock; the engine updates about 60 times a second with it. */
    protected void run(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** One touch at screen pixels x, y through the engine's surface view, then one frame. */
    protected void touch(int action, float x, float y) {
        View surface = activity.findViewById(R.id.xmllayoutRenderSurfaceView);
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        float sx = surface.getWidth() > 0 ? x * surface.getWidth() / Constants.CAMERA_WIDTH : x;
        float sy = surface.getHeight() > 0 ? y * surface.getHeight() / Constants.CAMERA_HEIGHT : y;
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, sx, sy, 0);
        surface.dispatchTouchEvent(event);
        event.recycle();
        run(0.02);
    }

    protected void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Taps the centre of a sprite or rectangle that is not inside another one. */
    protected void tap(RectangularShape shape) {
        tap(shape.getX() + shape.getWidth() / 2, shape.getY() + shape.getHeight() / 2);
    }

    protected void drag(float x0, float y0, float x1, float y1, int steps) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= steps; i++) {
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
        }
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    protected static float h(float stageX) {
        return StagePosition.applyH(stageX);
    }

    protected static float v(float stageY) {
        return StagePosition.applyV(stageY);
    }

    /** Opens a task the way the pack screen does and runs until it has started. */
    protected TopTask startTask(int level) {
        Constants.CURRENT_PACK = level / Constants.NUMBER_OF_LEVELS_IN_PACK;
        Constants.CURRENT_LEVEL = level;
        Constants.sceneManager.setGameScreen();
        run(1.5);
        return currentTask();
    }

    protected TopTask currentTask() {
        return field(activity.getEngine().getScene(), "currentTask");
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name + " in " + object.getClass());
    }

    /** Taps each digit of the task's code panel as often as its digit of the code says. */
    protected void enterCode(TopTask task, String code) {
        List<RectangularShape> digits = field(field(task, "codePanel"), "digits");
        for (int i = 0; i < code.length(); i++) {
            for (int k = 0; k < code.charAt(i) - '0'; k++) {
                tap(digits.get(i));
            }
        }
        run(1);
    }

    /** The win dialog is up, the level counts as completed and its stars are saved. */
    protected void assertWon(int level) {
        assertNotNull("win dialog", field(currentTask(), "winDialog"));
        assertTrue("completed levels", Constants.COMPLETED_LEVELS > level);
        String stars = activity.getSharedPreferences(Saver.PREF_NAME, Context.MODE_PRIVATE)
                .getString("numberOfStarsForEachLevels", "");
        assertTrue("stars saved: " + stars, stars.length() > level && stars.charAt(level) > '0');
    }
}
