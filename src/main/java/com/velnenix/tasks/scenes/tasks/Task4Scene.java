/*
 * Runs a chain-pulling puzzle in which three hanging chains, each ending in a weight, are dragged
 * upward by swiping. initTask builds the chains and registers every sprite as a touch area, and
 * runTask attaches them to the scene. Each touch goes both to onAreaTouched and to the
 * SurfaceScrollDetector. The detector's onScroll callback passes the vertical distance to
 * scrollHandler for every chain. isLastUp records which chains are done. Once two are done, the
 * weight of the remaining chain is swapped for the play sprite, which opens the win dialog when
 * tapped.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;

public class Task4Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks,
        ScrollDetector.IScrollDetectorListener {
    private static final String TAG = Task4Scene.class.getSimpleName();

    private SurfaceScrollDetector mScrollDetector;
    /**
     * link1, link2, weight1 and weight2 only supply texture regions to createChain and are never
     * attached here.
     */
    private TaskSprite play, link1, link2, weight1, weight2;
    private int[] chainsX;
    private ArrayList<TaskSprite>[] chains;

    /**
     * One flag per chain, set by scrollHandler when that chain counts as pulled up.
     */
    private boolean[] isLastUp = new boolean[3];


    private int numberOfLinks = 21;
    private boolean levelComplete = false;
    private int startY = -37;

    private int linkOverlap = 50;

    public Task4Scene(GameScene scene) {
        super(scene, 256, 512);
    }

    @Override
    protected void initTask() {
        super.initTask();
        mScrollDetector = new SurfaceScrollDetector(this);
        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));
        play = new TaskSprite(480, 800, getTexture("play.png"), 100);
        link1 = new TaskSprite(0, 0, getTexture("link1.png"), 0);
        link2 = new TaskSprite(0, 0, getTexture("link2.png"), 0);
        weight1 = new TaskSprite(0, 0, getTexture("weight1.png"), 0);
        weight2 = new TaskSprite(0, 0, getTexture("weight2.png"), 0);
        chainsX = new int[]{82, 211, 340};
        chains = new ArrayList[3];
        chains[0] = createChain(chainsX[0], 2, weight2);
        chains[1] = createChain(chainsX[1], 4, weight1);
        chains[2] = createChain(chainsX[2], 6, weight2);

        scene.registerTouchArea(play);
        scene.sortChildren();

    }

    @Override
    protected void runTask() {
        super.runTask();

        for (int i = 0; i < chains.length; i++) {
            for(TaskSprite obj:chains[i]) scene.attachChild(obj);
        }
        scene.attachChild(play, 15);
    }

    /**
     * Builds one chain at chainX from numberOfLinks links alternating link1 and link2 textures,
     * followed by a weight. index sets z order: even links get index + 1 and odd links get index,
     * so index 2 gives links alternating 3 and 2. The weight also gets index + 1.
     */
    private ArrayList<TaskSprite> createChain(int chainX, int index, TaskSprite weight) {
        ArrayList<TaskSprite> chain = new ArrayList<TaskSprite>();
        for (int i = 0; i < numberOfLinks; i++) {
            TaskSprite link;
            int zIndex;
            if (i % 2 == 0) {
                link = link1;
                zIndex = index + 1;
            } else {
                link = link2;
                zIndex = index;
            }
            // Each link overlaps the one before by linkOverlap pixels. With an 80-pixel link, links sit
            // 30 apart: -37, -7, 23, ...
            chain.add(new TaskSprite(chainX, startY + (link.getTextureRegion().getHeight() - linkOverlap) * i, link.getTextureRegion(), zIndex));
        }
        // The weight sits 32 pixels left of the links, at the slot after the last link. With the
        // 80-pixel link above, that is -37 + 30 × 21 = 593.
        chain.add(new TaskSprite(chainX - 32, startY + (link1.getTextureRegion().getHeight() - linkOverlap) * numberOfLinks, weight.getTextureRegion(), index + 1));
        for(TaskSprite obj:chain)
        scene.registerTouchArea(obj);
        return chain;
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(touchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);

        // Every touch is fed to the scroll detector, so a drag on any chain sprite reaches
        // onScroll.
        mScrollDetector.onTouchEvent(touchEvent);

        if (touchEvent.isActionDown()) {
            for (int i = 0; i < chains.length; i++) {
                for (int j = 0; j < chains[i].size(); j++) {
                    // Each link containing the point plays the sound, so overlapping links can
                    // play it more than once.
                    if (chains[i].get(j).contains(touchEvent.getX(), touchEvent.getY())) {
                        SoundsEnum.CHAIN.play();
                    }
                }
            }
            // play is registered from the start but only opens the dialog after scrollHandler sets
            // levelComplete.
            if (levelComplete) {
                if (play.equals(iTouchArea)) {
                    showWinDialog();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves one chain by the scroll distance if the touch lies on one of its sprites. Before that,
     * it swaps in the play sprite when this is the last chain left down.
     */
    private void scrollHandler(ArrayList<TaskSprite> chain, TouchEvent touchEvent, float dy, int index) {
        int numberOfUp = 0;
        for (int i = 0; i < 3; i++) {
            if (isLastUp[i]) {
                numberOfUp++;
            }
        }
        // Once two chains are pulled up, the weight of the remaining one turns into the play button
        if (numberOfUp == 2) {
            if (!isLastUp[index]) {
                // play takes the weight's position and its slot as the chain's last element, so
                // later drags move it with the chain.
                play.setPosition(chain.get(chain.size() - 1));
                chain.remove(chain.size() - 1);
                chain.add(play);
                levelComplete = true;
            }
        }
        for (int i = 0; i < chain.size(); i++) {
            // Only the first sprite of this chain under the finger, and only above applyV(600),
            // moves the chain. The break stops it moving more than once per event.
            if (chain.get(i).contains(touchEvent.getX(), touchEvent.getY()) && touchEvent.getY() < StagePosition.applyV(600)) {
                float sum = 0;
                // Only a negative dy moves the chain, toward the top, and the last element is
                // clamped so it stops at applyV(320). Example with applyV(320) equal to 320: a
                // last element at 400 with dy of -100 would reach 300. sum therefore becomes 320 -
                // 400 = -80, and it lands at 320.
                if (dy < 0) {
                    if (chain.get(chain.size() - 1).getY() + dy < StagePosition.applyV(320)) {
                        sum = StagePosition.applyV(320) - chain.get(chain.size() - 1).getY();
                    } else {
                        sum = dy;
                    }
                }
                for (int j = 0; j < chain.size(); j++) {
                    chain.get(j).setPosition(chain.get(j).getX(), chain.get(j).getY() + sum);
                }
                // The chain is marked done once its last element's y exceeds applyV(800).
                if ((chain.get(chain.size() - 1).getY()) > StagePosition.applyV(800)) {
                    isLastUp[index] = true;
                }

                break;
            }
        }


    }

    /**
     * All three chains get the same dy. Only a chain whose sprite lies under the touch actually
     * moves.
     */
    @Override
    public void onScroll(ScrollDetector scrollDetector, TouchEvent touchEvent, float dx, float dy) {
        scrollHandler(chains[0], touchEvent, dy, 0);
        scrollHandler(chains[1], touchEvent, dy, 1);
        scrollHandler(chains[2], touchEvent, dy, 2);
    }
}
