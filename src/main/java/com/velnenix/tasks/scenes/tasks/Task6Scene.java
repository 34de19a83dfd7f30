/*
 * Runs a four-piece drag puzzle in which picture parts are dropped onto an invisible 2x2 grid of
 * tiles. When each part sits on its matching tile, the assembled picture appears and tapping it
 * wins. A down event on a part stores it in selectedPart, and move events keep that part centred
 * under the finger. The up event snaps the part onto the tile under the finger, clears the
 * selection and checks the whole grid. The check pairs parts and tiles by list index, so the order
 * of both lists defines the solution.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.UnseenButton;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task6Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {

    private static final String TAG = Task6Scene.class.getSimpleName();
    private ArrayList<TaskSprite> parts;
    private TaskSprite play;
    private ArrayList<UnseenButton> tiles;
    /**
     * Index into parts of the part being dragged, or -1 when none is held.
     */
    private int selectedPart = -1;
    private boolean isPlayReady = false;
    private boolean levelComplete = false;

    public Task6Scene(final GameScene gameScene) {
        super(gameScene, 512, 1024);
    }

    @Override
    protected void initTask() {
        super.initTask();

        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));

        play = new TaskSprite(118, 300, getTexture("final.png"), 9);
        tiles = new ArrayList<UnseenButton>() {{
            // Tiles are 106 by 106, spaced 107 apart horizontally and 106 apart vertically.
            add(new UnseenButton(133, 315, 106, 106, 1));
            add(new UnseenButton(240, 315, 106, 106, 1));

            add(new UnseenButton(133, 421, 106, 106, 1));
            add(new UnseenButton(240, 421, 106, 106, 1));
        }};

        for (UnseenButton tile : tiles) {
            scene.attachChild(tile);
            scene.registerTouchArea(tile);
        }
        /*
            1 2
            3 4
         */
        parts = new ArrayList<TaskSprite>() {{
            // Part i belongs on tile i; for example, part 0 starts at (240,136) and must end on
            // tile 0 at (133,315).
            add(new TaskSprite(240, 136, getTexture("play_1.png"), 9));
            add(new TaskSprite(133, 136, getTexture("play_2.png"), 8));

            add(new TaskSprite(240, 20, getTexture("play_3.png"), 7));
            add(new TaskSprite(133, 20, getTexture("play_4.png"), 6));
        }};

        for (TaskSprite part : parts) {
            scene.attachChild(part);
            scene.registerTouchArea(part);
        }
    }


    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(touchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        if (touchEvent.isActionDown()) {
            if (!levelComplete) {
                for (int i = 0; i < parts.size(); i++) {
                    // A down event on a part only selects it and plays the pick sound; the part
                    // moves on later events.
                    if (parts.get(i).equals(iTouchArea)) {
                        selectedPart = i;
                        SoundsEnum.PICK.play();
                    }
                }
            }
            if (play.equals(iTouchArea)) {
                showWinDialog();
                return true;
            }
        }
        if (touchEvent.isActionMove()) {
            if (!levelComplete && selectedPart != -1) {
                // Subtracting half the part's width and height centres the part under the finger.
                parts.get(selectedPart).setPosition(touchEvent.getX() - parts.get(selectedPart).getWidth() / 2, touchEvent.getY() - parts.get(selectedPart).getHeight() / 2);
            }
        }
        if (touchEvent.isActionUp()) {
            if (!levelComplete && selectedPart != -1) {
                for (int i = 0; i < tiles.size(); i++) {
                    // The first tile containing the release point takes the part; a drop outside
                    // every tile leaves the part where it was released.
                    if (tiles.get(i).contains(touchEvent.getX(), touchEvent.getY())) {
                        SoundsEnum.DROP.play();
                        // The part takes the tile's own coordinates, which is what lets the exact
                        // float comparison below succeed.
                        parts.get(selectedPart).setPosition(tiles.get(i));
                        break;
                    }
                }
                selectedPart = -1;
                isPlayReady = true;
                // All four parts must match their own tile's coordinates, so two parts on one
                // tile, or a part on another index's tile, fail the check.
                for (int i = 0; i < 4; i++) {
                    if (parts.get(i).getX() != tiles.get(i).getX() || parts.get(i).getY() != tiles.get(i).getY()) {
                        isPlayReady = false;
                        break;
                    }
                }
                if (isPlayReady) {
                    // The play sprite is attached only here, and the parts are hidden so only the
                    // finished picture shows.
                    scene.attachChild(play);
                    scene.registerTouchArea(play);
                    levelComplete = true;

                    for(int i = 0 ; i < parts.size() ; i++){
                        parts.get(i).hide();
                    }
                }
            }
        }
        return false;
    }
}
