/*
 * Runs a colour-mixing puzzle. A trolley carries a cup of liquid from one to another of five
 * coloured tubes. Tapping the tube it stands under pours that colour in, and tapping the box
 * wheels the cup over to test the mix. The liquid's ObjectData code records the poured colours,
 * map turns a code into a hex colour, and checkMap turns an accepted mix into one of four rays.
 * The trolley's own ObjectData code holds the index of the tube it is at; moveTrolley advances it
 * and onAreaTouched reads it to decide which tube may pour. Once four rays have been revealed, the
 * play sprite fades in and becomes tappable, opening the win dialog.
 */
package com.velnenix.tasks.scenes.tasks;

import android.util.Log;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.TaskTiledSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.FloatColor;
import com.velnenix.tasks.utils.ParseColor;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.ObjectData;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task49Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {
    private static final String TAG = Task49Scene.class.getSimpleName();
    private ArrayList<TaskTiledSprite> tubes;
    private TaskSprite trolley;
    private TaskSprite liquid;
    private TaskSprite cup;
    private TaskSprite play;
    private TaskSprite box;
    private TaskSprite stick;
    private TaskSprite ads;
    private TaskSprite violetteRay;
    private TaskSprite babyBlueRay;
    private TaskSprite orangeRay;
    private TaskSprite greenRay;

    /**
     * Maps single colour codes and mix codes to hex colours. Each mix is stored under every pour
     * order that reaches it, so "rb" and "br" both give the same violet.
     */
    private HashMap<String, String> map;
    /**
     * Maps each accepted mix code to the ray it reveals. The eight keys share four ray sprites, so
     * four distinct reveals complete the task.
     */
    private HashMap<String, TaskSprite> checkMap;

    /**
     * Index of the tube last poured from, or -1 before the first pour.
     */
    private int currentTube = -1;

    private TaskSprite flow;

    /**
     * Direction of the next trolley step; moveTrolley flips it at either end of the row.
     */
    private boolean moveRight = true;

    /**
     * Number of rays revealed so far. Reaching 4 shows and registers the play sprite.
     */
    private int countOfColors = 0;
    /**
     * True from a box tap until the trolley starts back, so a second tap cannot test the mix twice.
     */
    private boolean isTesting = false;
    /**
     * Horizontal offsets, scaled by StagePosition.applyH, that place trolley, cup and liquid left
     * of a tube's x and the flow right of it, so all line up with that tube.
     */
    private int trolleyPadding = 26;
    private int cupPadding = 11;
    private int liquidPadding = 2;
    private int flowPadding = 24;
    private String[] winCombinations = new String[0];

    public Task49Scene(GameScene scene) {
        super(scene, 1024, 512);
    }

    @Override
    protected void initTask() {
        super.initTask();
        map = new HashMap<String, String>();
        map.put("r", "DA2832");
        map.put("y", "D4E732");
        map.put("b", "1C49F2");
        map.put("o", "8D4D35");
        map.put("p", "DE48AB");
        map.put("rb", "B908D3");
        map.put("br", "B908D3");
        map.put("byb", "3FECFE");
        map.put("ybb", "3FECFE");
        map.put("yb", "06F000");
        map.put("by", "06F000");
        map.put("yr", "FF7800");
        map.put("ry", "FF7800");
        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));
        play = new TaskSprite(32, 485, getTexture("play.png"), 20);
        play.setAlpha(0);
        box = new TaskSprite(0, 469, getTexture("Box.png"), 7);
        stick = new TaskSprite(76, 499, getTexture("Stick.png"), 8);
        stick.setRotationCenter(0, stick.getHeight());
        ads = new TaskSprite(252, 330, getTexture("ads.png"), 2);
        babyBlueRay = new TaskSprite(41, -1, getTexture("BabyBlue.png"), 1);
        babyBlueRay.setScaleCenter(0, 0);
        babyBlueRay.setScale(2);
        babyBlueRay.setAlpha(0);
        orangeRay = new TaskSprite(101, 40, getTexture("Orange.png"), 1);
        orangeRay.setScaleCenter(0, 0);
        orangeRay.setScale(2);
        orangeRay.setAlpha(0);
        greenRay = new TaskSprite(61, -1, getTexture("Green.png"), 1);
        greenRay.setScaleCenter(0, 0);
        greenRay.setScale(2);
        greenRay.setAlpha(0);
        violetteRay = new TaskSprite(1, -1, getTexture("Violette1.png"), 1);
        violetteRay.setScaleCenter(0, 0);
        violetteRay.setScale(2);
        violetteRay.setAlpha(0);

        checkMap = new HashMap<String, TaskSprite>();
        checkMap.put("rb", violetteRay);
        checkMap.put("br", violetteRay);
        checkMap.put("byb", babyBlueRay);
        checkMap.put("ybb", babyBlueRay);
        checkMap.put("yb", greenRay);
        checkMap.put("by", greenRay);
        checkMap.put("yr", orangeRay);
        checkMap.put("ry", orangeRay);

        // List order is the trolley position index, 0 to 4. Each tube carries its colour code in
        // ObjectData, which is the key into map.
        tubes = new ArrayList<TaskTiledSprite>() {{
            add(new TaskTiledSprite(212, 307, getTiledTexture("red_tube.png", 2, 1), 0, 2)
                    .setData(new ObjectData("r")));
            add(new TaskTiledSprite(261, 307, getTiledTexture("yellow_tube.png", 2, 1), 0, 2)
                    .setData(new ObjectData("y")));
            add(new TaskTiledSprite(318, 307, getTiledTexture("blue_tube.png", 2, 1), 0, 2)
                    .setData(new ObjectData("b")));
            add(new TaskTiledSprite(371, 307, getTiledTexture("greentube.png", 2, 1), 0, 2)
                    .setData(new ObjectData("o")));
            add(new TaskTiledSprite(423, 307, getTiledTexture("rose_tube.png", 2, 1), 0, 2)
                    .setData(new ObjectData("p")));
        }};

        // The trolley starts at position "0", aligned with the first tube like the cup and liquid
        // below.
        trolley = new TaskSprite(0, 529, getTexture("Trolley.png"), 2).setData(new ObjectData("0"));
        trolley.setPosition(tubes.get(0).getX() - (StagePosition.applyH(trolleyPadding)), trolley.getY());

        liquid = new TaskSprite(0, 486, getTexture("Liauid.png"), 2).setData(new ObjectData(""));
        liquid.setPosition(tubes.get(0).getX() - (StagePosition.applyH(liquidPadding)), liquid.getY());
        liquid.setColor(218f, 40f, 50f);

        cup = new TaskSprite(0, 476, getTexture("Cup.png"), 4);
        cup.setPosition(tubes.get(0).getX() - (StagePosition.applyH(cupPadding)), cup.getY());

        flow = new TaskSprite(0, 439, getTexture("Flow.png"), 1);
        flow.setPosition(tubes.get(0).getX() + (StagePosition.applyH(flowPadding)), flow.getY());
        flow.setVisible(false);

        // Only the tubes, the box and the trolley take touches at first. checkPaint registers play
        // once all four rays are shown.
        for (TaskTiledSprite obj : tubes) {
            scene.attachChild(obj);
            scene.registerTouchArea(obj);
        }
        scene.attachChild(play);
        scene.attachChild(box);
        scene.attachChild(stick);
        scene.attachChild(ads);
        scene.attachChild(trolley);
        scene.attachChild(liquid);
        scene.attachChild(cup);
        scene.attachChild(flow);
        scene.attachChild(babyBlueRay);
        scene.attachChild(orangeRay);
        scene.attachChild(greenRay);
        scene.attachChild(violetteRay);

        scene.registerTouchArea(box);
        scene.registerTouchArea(trolley);
    }

    /**
     * Wheels trolley, cup and liquid to the box and waits for the trolley to stop. It then reveals
     * the ray for the current mix if that ray is still hidden. One second later it empties the
     * liquid and sends all three back to the first tube. onAreaTouched calls it only while
     * isTesting is false.
     */
    public void checkPaint() {
        isTesting = true;
        trolley.moveXTaskSprite(scene, StagePosition.applyH(21), 3, 1);
        cup.moveXTaskSprite(scene, StagePosition.applyH(36), 3, 1);
        liquid.moveXTaskSprite(scene, StagePosition.applyH(43), 3, 1);
        // Poll until the trolley has reached the box, then check the mixed colour
        scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                // The TimerHandler fires once. The reset on the else branch re-arms it every 0.01
                // s until the trolley stops, after which it is left to lapse.
                if (trolley.isStop()) {
                    // A mix with no entry in checkMap, such as a single colour, finds no ray and
                    // only triggers the return trip.
                    TaskSprite ray = checkMap.get(liquid.getData().getObjectCode());
                    if (ray != null) {
                        // Only a ray still at alpha 0 counts. Repeating a mix whose ray has
                        // already been faded in neither rings the bell nor raises countOfColors.
                        if (ray.getAlpha() == 0) {
                            Log.i(TAG, liquid.getData().getObjectCode() + " " + !ray.isVisible() + "");
                            countOfColors++;
                            if (countOfColors == 4) {
                                play.setAlpha(scene, 1, 0, 1);
                                scene.registerTouchArea(play);
                            }
                            ray.setAlpha(scene, 1, 0, 1);
                            SoundsEnum.BELL.play();
                        }
                    }

                    scene.registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback() {
                        @Override
                        public void onTimePassed(TimerHandler pTimerHandler) {
                            // Clearing the colour and the code means the next pour starts a fresh
                            // mix rather than extending the tested one.
                            liquid.setColor(1f, 1f, 1f);
                            liquid.setData(new ObjectData(""));
                            trolley.moveXTaskSprite(scene, tubes.get(0).getX() -
                                    (StagePosition.applyH(trolleyPadding)), 3, 1);
                            cup.moveXTaskSprite(scene, tubes.get(0).getX() - (StagePosition.applyH(cupPadding)), 3, 1);
                            liquid.moveXTaskSprite(scene, tubes.get(0).getX() -
                                    (StagePosition.applyH(liquidPadding)), 3, 1);
                            // Resets the stored index to match the trolley's new position, so tube
                            // taps and moveTrolley continue from the first tube.
                            trolley.setData(new ObjectData("0"));
                            isTesting = false;

                        }
                    }));
                }else pTimerHandler.reset();

            }
        }));

    }

    /**
     * Steps trolley, cup and liquid one tube along, turning at the ends. Starting from 0 and
     * moving right, the positions run 1, 2, 3, 4, 3, 2, 1, 0, 1. Taps made while the trolley is
     * still moving do nothing because of the isStop check.
     */
    private void moveTrolley() {
        if (trolley.isStop()) {
            int currentPosition = Integer.parseInt(trolley.getData().getObjectCode());

            // The trolley goes back and forth between the first and the last tube
            if (moveRight) {
                if (currentPosition == 4) moveRight = !moveRight;
                currentPosition = (currentPosition == 4) ? 3 : currentPosition + 1;
            } else {
                if (currentPosition == 0) moveRight = !moveRight;
                currentPosition = (currentPosition == 0) ? 1 : currentPosition - 1;
            }
            trolley.moveXTaskSprite(scene, tubes.get(currentPosition).getX() - (StagePosition.applyH(trolleyPadding)), 1, 0);
            cup.moveXTaskSprite(scene, tubes.get(currentPosition).getX() - (StagePosition.applyH(cupPadding)), 1, 0);
            liquid.moveXTaskSprite(scene, tubes.get(currentPosition).getX() - (StagePosition.applyH(liquidPadding)), 1, 0);

            // The new index is stored at once. A tube tap during the slide therefore already
            // refers to the destination tube.
            trolley.setData(new ObjectData(Integer.toString(currentPosition)));
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(touchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);

        if (touchEvent.isActionDown()) {
            if (play.equals(iTouchArea)) {
                showWinDialog();
                return true;
            }
            for (int i = 0; i < tubes.size(); i++) {
                // A tube pours only when its list index equals the trolley's stored position.
                if (tubes.get(i).equals(iTouchArea) && i == Integer.parseInt(trolley.getData().getObjectCode())) {
                    SoundsEnum.SNAIL_MOVING.play();
                    tubes.get(i).setCurrentTileIndex(1);
                    currentTube = i;
                    // The flow appears at the tapped tube, tinted with that tube's own colour,
                    // until the finger lifts.
                    flow.setPosition(tubes.get(currentTube).getX() + (StagePosition.applyH(flowPadding)), flow.getY());
                    FloatColor currColor = ParseColor.HexToOpenGL(map.get(tubes.get(currentTube).getData().getObjectCode()));
                    flow.setColor(currColor.r, currColor.g, currColor.b);
                    flow.setVisible(true);
                    // Appends the tube's code to the liquid's. If the result is not in map, the
                    // mix starts over with the tube's colour alone. Example: "y" then "b" gives
                    // "yb", green. Another "b" gives "ybb", baby blue. Pouring "r" next gives
                    // "ybbr", which is not in map, so the liquid becomes plain "r".
                    String mixCode = liquid.getData().getObjectCode() + tubes.get(currentTube).getData().getObjectCode();
                    String mixHexColor = map.get(mixCode);
                    if (mixHexColor == null) {
                        mixCode = tubes.get(currentTube).getData().getObjectCode();
                        mixHexColor = map.get(mixCode);
                    }
                    liquid.setData(new ObjectData(mixCode));
                    FloatColor liquidColor = ParseColor.HexToOpenGL(mixHexColor);
                    liquid.setColor(liquidColor.r, liquidColor.g, liquidColor.b);
                }
            }
            if (trolley.equals(iTouchArea)) {
                SoundsEnum.TAP.play();
                moveTrolley();
            }
            if (box.equals(iTouchArea) && !isTesting) {
                SoundsEnum.TAP.play();
                // The stick tilts while the box is pressed; the release branch below straightens
                // it.
                stick.setRotation(-45);
                checkPaint();
            }
        }
        // Any release on a registered area resets every tube to its idle tile, hides the flow and
        // straightens the stick.
        if (touchEvent.isActionUp()) {
            for (TaskTiledSprite sprite : tubes) {
                sprite.setCurrentTileIndex(0);
                flow.setVisible(false);
                stick.setRotation(0);
            }
        }

        // The event is reported as unhandled in every case except the play tap.
        return false;
    }
}
