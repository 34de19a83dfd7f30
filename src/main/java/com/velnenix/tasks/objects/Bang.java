package com.velnenix.tasks.objects;

import com.velnenix.tasks.vo.ImageSheet;
import com.velnenix.tasks.vo.TexturesUnloader;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;

/**
 * A one-shot explosion played from a 4 x 2 tiled sheet.
 */
public class Bang extends TaskAnimatedSprite {

    private Scene scene;
    private static ImageSheet imageSheet;

    /**
     * x and y give the centre; half the width and height are subtracted to get the top-left
     * corner. Each construction loads a new sheet and queues it for unloading, and the static
     * field keeps only the latest one.
     */
    public Bang(Scene scene, float x, float y, float w, float h, int loc) {
        super(x - w / 2, y - h / 2, w, h, (imageSheet = new ImageSheet(
                "effects/bang.atlas", 1024, 512)).getTiledTexture(
                "bang.png", 4, 2), 0, loc);
        TexturesUnloader.add(imageSheet);
        this.scene = scene;
    }

    /**
     * With loop count 0, the eight frames play once at 100 ms each, about 800 ms. A 0.1 s timer
     * then polls every tick, hides the sprite once the animation stops and unregisters itself.
     */
    public void animate() {
        setVisible(true);
        animate(100L, 0);
        scene.registerUpdateHandler(new TimerHandler(0.1f,
                new ITimerCallback() {
                    @Override
                    public void onTimePassed(TimerHandler pTimerHandler) {
                        if (!isAnimationRunning()) {
                            setVisible(false);
                            scene.unregisterUpdateHandler(pTimerHandler);
                        } else {
                            pTimerHandler.reset();
                        }
                    }
                }));

    }
}
