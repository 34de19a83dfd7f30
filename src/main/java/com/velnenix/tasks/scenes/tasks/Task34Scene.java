/*
 * A star puzzle in which all ten stars must be lit at once. Tapping a star lights it and starts a
 * timer whose length depends on the star's index. When any star's current timer fires, the scene
 * checks whether every star is still lit. If so, play fades in and becomes tappable; if not, that
 * star goes dark and must be tapped again. Tapping play then shows the win dialog.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.TaskAnimatedSprite;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task34Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {
    private static final String TAG = Task34Scene.class.getSimpleName();
    private TaskSprite play;

    private ArrayList<TaskAnimatedSprite> stars;
    private float[] duration;
    /**
     * Each star's latest timer. An older one does nothing when it fires.
     */
    private TimerHandler[] timers;

    public Task34Scene(GameScene scene) {
        super(scene, 512, 512);
    }

    @Override
    protected void initTask() {
        super.initTask();

        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));

        // Runs from 2.5 s down to 0.25 s in 0.25 s steps. Scaled by 2.5 below, star 0 stays lit
        // for 6.25 s and star 9 for 0.625 s.
        duration = new float[]{
                2.5f,
                2.25f,
                2f,
                1.75f,
                1.5f,
                1.25f,
                1f,
                0.75f,
                0.5f,
                0.25f
        };
        for (int i = 0; i < duration.length; i++) {
            duration[i] *= 2.5f;
        }

        stars = new ArrayList<TaskAnimatedSprite>() {{
            add(new TaskAnimatedSprite(8, 14, getTiledTexture("star.png", 3, 1).deepCopy(), 0, 1));
            add(new TaskAnimatedSprite(178, 397, getTiledTexture("star.png", 3, 1).deepCopy(), 0, 1));
            add(new TaskAnimatedSprite(341, 469, getTiledTexture("star.png", 3, 1).deepCopy(), 0, 1));
            add(new TaskAnimatedSprite(21, 264, getTiledTexture("star.png", 3, 1).deepCopy(), 0, 1));
            add(new TaskAnimatedSprite(276, 164, getTiledTexture("star.png", 3, 1).deepCopy(), 0, 1));
            add(new TaskAnimatedSprite(105, 78, getTiledTexture("star.png", 3, 1).deepCopy(), 0, 1));
            add(new TaskAnimatedSprite(119, 485, getTiledTexture("star.png", 3, 1).deepCopy(), 0, 1));
            add(new TaskAnimatedSprite(402, 108, getTiledTexture("star.png", 3, 1).deepCopy(), 0, 1));
            add(new TaskAnimatedSprite(348, 358, getTiledTexture("star.png", 3, 1).deepCopy(), 0, 1));
            add(new TaskAnimatedSprite(195, 257, getTiledTexture("star.png", 3, 1).deepCopy(), 0, 1));
        }};
        // One slot per star, using the same index as `stars` and `duration`.
        timers = new TimerHandler[stars.size()];
        for (TaskAnimatedSprite obj : stars) {
            // Rotation is set about each star's centre.
            obj.setRotationCenter(obj.getWidth() / 2, obj.getHeight() / 2);
            scene.attachChild(obj);
            scene.registerTouchArea(obj);
        }
        // Star 0 stays unrotated and star i is turned 5·i degrees, so star 9 is at 45.
        int rotation = 5;
        for (int i = 1; i < stars.size(); i++){
            stars.get(i).setRotation(rotation);
            rotation += 5;
        }

        play = new TaskSprite(90, 150, getTexture("play.png"), 1);
        scene.attachChild(play);
        // Play starts invisible and is not a touch area; only a timer that finds all stars lit
        // registers it.
        play.setAlpha(0f);

    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(touchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);

        if (touchEvent.isActionDown()) {

            for (int i = 0; i < stars.size(); i++) {
                if (stars.get(i).equals(iTouchArea)) {
                    SoundsEnum.STAR.play();
                    // The star's index picks its own lifetime from `duration`.
                    starAnimate(i, duration[i]);
                }
            }

            if (play.equals(iTouchArea)) {
                // Unregistered so that play cannot trigger the win again.
                scene.unregisterTouchArea(play);
                showWinDialog();
                return true;
            }
        }
        return false;
    }

    public void starAnimate(final int index, float seconds) {
        // Tile 1 is lit; tile 2 is lit and then expired, which no longer counts. A new tap
        // relights the star with a fresh timer, which replaces one still running.
        stars.get(index).setCurrentTileIndex(1);
        scene.registerUpdateHandler(timers[index] = new TimerHandler(seconds, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (pTimerHandler != timers[index]) {
                    return;
                }
                // The expiring star itself still shows tile 1 here, so the check passes only if
                // the other nine are also lit at this moment.
                boolean isPlayReady = true;
                SoundsEnum.SNAIL_MOVING.play();
                for (TaskAnimatedSprite obj : stars) {
                    if (obj.getCurrentTileIndex() != 1) {
                        isPlayReady = false;
                        break;
                    }
                }
                if (isPlayReady) {
                    SoundsEnum.SNAIL_MOVING.stop();
                    SoundsEnum.STAR.stop();
                    play.setAlpha(scene, 1f, 0f, 1f);
                    // Only the first such timer registers play, so a later one cannot bring it
                    // back after the win.
                    if (play.getAlpha() == 0) scene.registerTouchArea(play);
                } else {
                    // Only this expiring star changes to tile 2; the other stars keep their
                    // timers.
                    stars.get(index).setCurrentTileIndex(2);
                }
            }
        }));
    }
}
