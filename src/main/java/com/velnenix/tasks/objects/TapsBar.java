/*
 * Shows the level's tap counter as a taps icon followed by up to three digit sprites. Beside it,
 * the first star threshold from Constants.tapsForStars appears as one or two smaller digits.
 * Digits are tiles of a 5 by 2 sheet, picked with setCurrentTileIndex. The constructor builds
 * every sprite, refine places the threshold digits and attaches everything, update shows the
 * count, and reset returns it to a single 0.
 */
package com.velnenix.tasks.objects;

import android.graphics.PointF;

import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.Constants;
import com.velnenix.tasks.vo.ImageSheet;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class TapsBar {

        private static final String TAG = TapsBar.class.getSimpleName();

        private Scene scene;
        private ImageSheet imageSheet;
        private PointF tapsCounterPos;
        private TaskSprite taps;
        private ArrayList<TaskTiledSprite> digits;
        private ArrayList<TaskTiledSprite> starDigits;

        private int zIndex = 10010;

        public TapsBar(Scene scene) {
            this.scene = scene;

            imageSheet = new ImageSheet("menu/tapsbar.atlas", 512, 512);

            tapsCounterPos = new PointF(15, 15);

            taps = new TaskSprite(tapsCounterPos.x, tapsCounterPos.y, imageSheet.getTexture("taps.png"), zIndex);

            // Each digit gets its own copy of the region so their tile indexes change
            // independently. Steps of 0.75 tile width make neighbouring digits overlap, starting
            // right after the taps icon.
            TiledTextureRegion texture = imageSheet.getTiledTexture("digits.png", 5, 2);
            digits = new ArrayList<TaskTiledSprite>(3);
            for (int i = 0; i < 3; i++) {
                digits.add(new TaskTiledSprite(tapsCounterPos.x + taps.getBaseWidth() + texture.getTileWidth() * i * 0.75f,
                        tapsCounterPos.y + 7, texture.deepCopy(), 0, zIndex));
            }

            texture = imageSheet.getTiledTexture("star_digits.png", 5, 2);
            starDigits = new ArrayList<TaskTiledSprite>(3);
            // Only two star digits are created, and refine replaces the positions given here.
            for (int i = 0; i < 2; i++) {
                starDigits.add(new TaskTiledSprite(tapsCounterPos.x + texture.getTileWidth() * i * 0.75f,
                        tapsCounterPos.y + 7, texture.deepCopy(), 0, zIndex + 1));
            }

            reset();

        }

        public void reset() {
            // All three digits go to tile 0 and are hidden, then the first is shown again so the
            // counter reads 0.
            for (TaskTiledSprite sprite : digits) {
                sprite.setCurrentTileIndex(0);
                sprite.setVisible(false);
            }
            digits.get(0).setVisible(true);
        }

        public void refine() {
            int score = Constants.tapsForStars[Constants.CURRENT_LEVEL][0];

            float width = 27;
            float height = 30;

            // Star digits are centred on tapsCounterPos + 24 using a 27 by 30 digit box. One digit
            // sits at x 25.5, y 24; two digits sit at x 15.375 and 35.625, 0.75 of the width apart
            // like the counter digits. Values then go through StagePosition.
            if (score < 10) {
                starDigits.get(0).setPosition(StagePosition.applyH(tapsCounterPos.x + 24 - width/2), StagePosition.applyV(tapsCounterPos.y + 24 - height/2));
                starDigits.get(0).setCurrentTileIndex(score);

                starDigits.get(0).setVisible(true);
                starDigits.get(1).setVisible(false);
            } else {
                starDigits.get(0).setPosition(StagePosition.applyH(tapsCounterPos.x + 24 - 7 * width / 8), StagePosition.applyV(tapsCounterPos.y + 24 - height / 2));
                starDigits.get(1).setPosition(StagePosition.applyH(tapsCounterPos.x + 24 - 1 * width / 8), StagePosition.applyV(tapsCounterPos.y + 24 - height / 2));

                starDigits.get(0).setCurrentTileIndex(score/10);
                starDigits.get(1).setCurrentTileIndex(score%10);

                starDigits.get(0).setVisible(true);
                starDigits.get(1).setVisible(true);
            }

            scene.attachChild(taps);
            for (TaskTiledSprite sprite : digits) {
                scene.attachChild(sprite);
            }
            for (TaskTiledSprite sprite : starDigits) {
                scene.attachChild(sprite);
            }
            scene.sortChildren();
        }

        public void update(int taps) {
            // Counts are clamped at 999. Digits are only shown here; hiding them is done by reset.
            // For 123 the tiles become 1, 2, 3, and for 45 they become 4 and 5.
            if (taps >= 999) {
                taps = 999;
            }
            if (taps < 10) {
                digits.get(0).setCurrentTileIndex(taps);
            } else if (taps < 100) {
                digits.get(0).setCurrentTileIndex(taps/10);
                digits.get(1).setCurrentTileIndex(taps%10);
                digits.get(1).setVisible(true);
            } else {
                digits.get(0).setCurrentTileIndex(taps/100);
                digits.get(1).setCurrentTileIndex(taps/10%10);
                digits.get(1).setVisible(true);
                digits.get(2).setCurrentTileIndex(taps%10);
                digits.get(2).setVisible(true);

            }
        }

        /**
         * StatusBar hands this sheet to TexturesUnloader when leaving for the menu.
         */
        public ImageSheet getImageSheet() {
            return imageSheet;
        }
}
