/*
 * A singer puzzle in which the player must tap four singers in a fixed order of notes. Each tap on
 * a singer's face appends that singer's note digit to `input`, animates the face and plays the
 * note's sound. The input is then checked as a prefix of `code`. Each correct step reveals one
 * circle, and a wrong one clears the input and hides the circles after a delay. After all seven
 * notes the play sprite appears, and tapping it shows the win dialog. `initTask` builds the lists
 * and sprites that `onAreaTouched` reads.
 */
package com.velnenix.tasks.scenes.tasks;

import android.util.Log;

import com.velnenix.tasks.objects.TaskAnimatedSprite;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.vo.Constants;

import java.io.IOException;
import java.util.ArrayList;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Task31Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {
    private static final String TAG = Task31Scene.class.getSimpleName();
    private ArrayList<TaskSprite> circles;
    private ArrayList<Vocalist> vocalists;
    private TaskSprite play;

    private String input = "";
    /**
     * Seven digits, each one a singer's note from 0 to 3; `input` is kept as a prefix of this
     * string.
     */
    private String code = "0030212";

    public Task31Scene(GameScene scene) {
        super(scene, 1024, 512);
    }

    @Override
    protected void initTask() {
        super.initTask();

        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));

        final TiledTextureRegion face = getTiledTexture("face.png", 3, 2);
        final TextureRegion suit_black = getTexture("suit_black.png");
        final TextureRegion suit_gray = getTexture("suit_gray.png");
        final TextureRegion circle = getTexture("circle.png");

        // Six circles mark the first six correct notes; after a correct tap the circle at index
        // `input.length() - 1` is shown.
        circles = new ArrayList<TaskSprite>() {{
            add(new TaskSprite(41, 125, circle, 2));
            add(new TaskSprite(97, 125, circle, 2));
            add(new TaskSprite(171, 110, circle, 2));
            add(new TaskSprite(222, 125, circle, 2));
            add(new TaskSprite(277, 90, circle, 2));
            add(new TaskSprite(326, 105, circle, 2));
        }};
        for (TaskSprite ts : circles) {
            scene.attachChild(ts);
            ts.setVisible(false);
        }

        vocalists = new ArrayList<Vocalist>() {{
            // The last argument is the note digit, which also names the sound file to load; the
            // faces below use z 3 and the ones above use z 1.
            add(new Vocalist(40, 315, face, suit_black.deepCopy(), 3, 0));
            add(new Vocalist(253, 315, face.deepCopy(), suit_gray.deepCopy(), 3, 1));

            add(new Vocalist(40, 150, face.deepCopy(), suit_gray.deepCopy(), 1, 2));
            add(new Vocalist(253, 150, face.deepCopy(), suit_black.deepCopy(), 1, 3));
        }};

        for (Vocalist v : vocalists) {
            v.attachToScene(scene);
        }

        play = new TaskSprite(389, 90, getTexture("play.png"), 1);
        // Play stays hidden and its taps are ignored until all seven notes have been entered.
        play.setVisible(false);
        scene.attachChild(play);
        scene.registerTouchArea(play);
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(touchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        if (touchEvent.isActionDown()) {
            if (play.equals(iTouchArea) && play.isVisible()) {
                showWinDialog();
                return true;
            }
            for(Vocalist voc : vocalists){
                if(voc.equals(iTouchArea)) {
                    // The note is appended as a digit: with input "00", a tap on the singer with
                    // note 3 gives "003".
                    input += voc.getNote();
                    voc.animate();
                }
            }
            // Trace: with `code` "0030212", input "001" is not a prefix, so it resets to empty and
            // every circle hides after 1 s. A tap on anything else leaves `input` as it was, and
            // an empty string is always a prefix.
            if(!code.startsWith(input)){
                input = "";
                for(TaskSprite ts: circles){
                    ts.setVisibleWithDelay(scene, false, 1f);
                }
            }
            // After a reset the length is zero, so nothing is revealed; length 3 shows
            // `circles.get(2)`, and length 7 shows play instead. An eighth tap can never be a
            // prefix, so it resets.
            if(input.length() != 0){
                if(input.length() == 7) {
                    play.setVisibleWithDelay(scene, true, 1f);

                } else circles.get(input.length()-1).setVisibleWithDelay(scene, true, 0.9f);
            }
        }
        return false;
    }

    /**
     * A singer: an animated face, which is the touch area, drawn above a suit sprite, plus the
     * note digit and its sound.
     */
    class Vocalist {
        TaskAnimatedSprite face;
        TaskSprite suit;
        int note;
        Sound sound;

        Vocalist(int x, int y, TiledTextureRegion faceTexture, TextureRegion suitTexture, int z, int note){
            face = new TaskAnimatedSprite(x, y, faceTexture, 0, z + 1);

            // Centres the suit horizontally under one face tile and lets it overlap the face's
            // bottom by 25 px.
            suit = new TaskSprite(x + faceTexture.getTileWidth()/2 - suitTexture.getWidth()/2, y + faceTexture.getTileHeight() - 25, suitTexture, z);
            suit.setVisible(true);
            this.note = note;
            try {
                // Sounds load from "mfx/vocalists/<note>.mp3"; a load failure is only printed.
                SoundFactory.setAssetBasePath("mfx/");
                Log.i(TAG, "vocalists/" + note + ".mp3");
                sound = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "vocalists/" + note + ".mp3");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        void animate(){
            face.animate(new long[] {100, 100, 150, 300, 100, 100}, 0);
            sound.play();
        }
        void attachToScene(Scene scene){
            scene.attachChild(suit);
            scene.attachChild(face);
            scene.registerTouchArea(face);
        }

        /**
         * Only the face is registered as a touch area, so a match is checked against it alone.
         */
        boolean equals(Scene.ITouchArea iTouchArea){
            return iTouchArea.equals(face);
        }
        int getNote() {
            return note;
        }
    }
}
