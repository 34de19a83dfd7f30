/*
 * Scatters a number of clouds at random positions, sizes and speeds and drifts them rightwards,
 * wrapping each back to the left once it passes the given width. The constructor only creates the
 * sprites; attachToScene adds them to the scene and move starts a repeating 0.01 s timer that
 * steps every cloud once per tick.
 */
package com.velnenix.tasks.objects;

import com.velnenix.tasks.utils.StagePosition;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Clouds {

    private Scene scene;
    private ArrayList<Cloud> clouds;

    private float width;
    private float height;

    public Clouds(Scene scene, float width, float height, int numberOfCloud,
                  TextureRegion texture) {
        this.scene = scene;
        this.width = width;
        this.height = height;

        clouds = new ArrayList<Cloud>(numberOfCloud);
        int cloudHeight = texture.getHeight();
        int cloudWidth = texture.getWidth();

        Random r = new Random();

        for (int i = 0; i < numberOfCloud; i++) {
            // nextInt can be negative, so the remainder is made positive, giving an x in [0, width
            // - cloudWidth); for width 480 and a 100-wide texture that is below 380.
            float x = Math.abs(r.nextInt()
                    % (width - cloudWidth));
            float y = Math.abs(r.nextInt()
                    % (height - cloudHeight));
            // Scale lies in [0.5, 1.5) and speed in [0.5, 2.5) units per tick.
            float scale = (r.nextFloat()) + 0.5f;
            float speed = r.nextFloat() * 2f + 0.5f;
            clouds.add(new Cloud(StagePosition.applyH(x), StagePosition.applyV(y), speed, scale,
                    width, texture));
        }
    }

    public void attachToScene() {
        for (TaskSprite c : clouds) {
            scene.attachChild(c);
        }
    }

    public void move() {
        scene.registerUpdateHandler(new TimerHandler(0.01f,
                new ITimerCallback() {
                    @Override
                    public void onTimePassed(TimerHandler pTimerHandler) {
                        for (Cloud c : clouds) {
                            c.move();
                        }
                        pTimerHandler.reset();

                    }
                }));
    }

    class Cloud extends TaskSprite {
        float speed;
        float moveDistance;

        Cloud(float x, float y, float speed, float scale, float moveDistance,
              TextureRegion texture) {
            super(x, y, texture.getWidth() * scale, texture.getHeight()
                    * scale, texture, 1);
            this.speed = speed;
            this.moveDistance = moveDistance;
        }

        void move() {
            // wrap around to the left edge once past the move distance
            if (getX() + speed > moveDistance) {
                // With moveDistance 480, a cloud at x 479 and speed 2 would reach 481, so it
                // restarts fully hidden at minus its width.
                setPosition(-getWidth(), getY());
            } else {
                setPosition(getX() + speed, getY());
            }
        }

    }
}
