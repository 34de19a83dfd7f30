/*
 * A shape-combining puzzle in which the player drags shapes into a drop area on the left and each
 * pair of codes dropped there may produce a new shape. Only line, octagon, star and ellipse start
 * visible. rhomb, rectangle, circle, triangle and play start transparent and can't be picked until
 * they fade in as results. onAreaTouched picks the shape under a press into touchedCharacter and
 * passes every event to the scroll detector, and onScroll moves that shape and handles a drop.
 * currentCombination holds the first code until a second drop completes the pair, and combinations
 * maps the pair to a result, building up to star+ellipse→rhomb, line+octagon→rectangle,
 * star+rectangle→circle, rhomb+octagon→triangle and circle+triangle→play. Tapping play after it
 * has faded in past 0.75 alpha shows the win dialog.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.UnseenButton;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.vo.ObjectData;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;

public class Task45Scene extends TopTask implements Scene.IOnAreaTouchListener, ScrollDetector.IScrollDetectorListener, Tasks {

    private static final String TAG = Task45Scene.class.getSimpleName();

    private TaskSprite line, octagon, star, ellipse, triangle, rhomb, circle, rectangle;
    /**
     * Set by a press on a visible shape, and cleared when the finger lifts or when the shape is
     * dropped.
     */
    private TaskSprite touchedCharacter;
    private UnseenButton combineArea;
    private ArrayList<TaskSprite> characters;

    private TaskSprite wood;
    private TaskSprite play;

    /**
     * Empty means no shape is waiting in the drop area. Otherwise it holds the first shape's
     * object code.
     */
    private String currentCombination = "";
    /**
     * Each pair is listed in both orders, so the drop order doesn't matter.
     */
    private Map<String, String> combinations;

    private SurfaceScrollDetector mScrollDetector;



    public Task45Scene(GameScene gameScene) {
        super(gameScene, 512, 512);
    }

    @Override
    protected void initTask() {
        super.initTask();
        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));
        play = new TaskSprite(182, 43, getTexture("play.png"), 1);
        // Play stays untappable until the fade started on it lifts its alpha above 0.75.
        play.setAlpha(0);

        line = new TaskSprite(168, 398, getTexture("line.png"), 1).setData(new ObjectData("line"));
        octagon = new TaskSprite(337, 426, getTexture("octagon.png"), 1).setData(new ObjectData("octagon"));
        star = new TaskSprite(31, 422, getTexture("star.png"), 1).setData(new ObjectData("star"));
        ellipse = new TaskSprite(236, 417, getTexture("ellipse.png"), 1).setData(new ObjectData("ellipse"));
        triangle = new TaskSprite(171, 46, getTexture("triangle.png"), 1).setData(new ObjectData("triangle"));
        triangle.setAlpha(0);
        rhomb = new TaskSprite(177, 179, getTexture("rhomb.png"), 1).setData(new ObjectData("rhomb"));
        rhomb.setAlpha(0);
        circle = new TaskSprite(350, 151, getTexture("circle.png"), 1).setData(new ObjectData("circle"));
        circle.setAlpha(0);
        rectangle = new TaskSprite(350, 285, getTexture("rectangle.png"), 1).setData(new ObjectData("rectangle"));
        rectangle.setAlpha(0);
        wood = new TaskSprite(0, 272, getTexture("wood.png"), 2);
        combineArea = new UnseenButton(0, 271, 74, 232, 4);

        // The first four are the standard characters, the rest appear as combination results
        characters = new ArrayList<TaskSprite>() {{
            // resetStandardCharacters only looks at indices 0 to 3, so these four must stay first
            // in the list.
            add(line);
            add(octagon);
            add(star);
            add(ellipse);
            add(triangle);
            add(circle);
            add(rectangle);
            add(rhomb);
        }};

        // "first+second" object codes dropped into the combine area -> resulting sprite
        combinations = new HashMap<String, String>() {{
            put("star+ellipse", "rhomb");
            put("ellipse+star", "rhomb");
            put("line+octagon", "rectangle");
            put("octagon+line", "rectangle");
            put("star+rectangle", "circle");
            put("rectangle+star", "circle");
            put("rhomb+octagon", "triangle");
            put("octagon+rhomb", "triangle");
            put("circle+triangle", "play");
            put("triangle+circle", "play");
        }};

        // Transparent result shapes are registered as touch areas too; the alpha check in
        // onAreaTouched keeps them from being picked.
        for (TaskSprite character: characters) {
            scene.attachChild(character);
            scene.registerTouchArea(character);
        }
        scene.attachChild(wood);
        scene.attachChild(combineArea);

        scene.attachChild(play);
        scene.registerTouchArea(play);

        // The detector only sees the events that onAreaTouched passes to it, so drags are tracked
        // through touches on registered areas.
        mScrollDetector = new SurfaceScrollDetector(this);
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float local_x, float local_y) {
        super.onAreaTouched(touchEvent, touchArea, local_x, local_y);
        // Every event goes to the detector before any checks, so a press that picks a shape also
        // starts its drag.
        mScrollDetector.onTouchEvent(touchEvent);
        if (touchEvent.isActionDown()) {
            if (play.equals(touchArea) && play.getAlpha() > 0.75) {
                showWinDialog();
                return true;
            }
            // A shape that is still transparent, such as a result not yet made, cannot be picked.
            for (TaskSprite character: characters) {
                if (character.equals(touchArea) && character.getAlpha() > 0) {
                    SoundsEnum.PICK.play();
                    touchedCharacter = character;
                    break;
                }
            }
        }
        if (touchEvent.isActionUp()) {
            touchedCharacter = null;
        }
        return false;
    }

    /**
     * A shape counts as dropped only when both its top-centre and bottom-centre points lie inside
     * combineArea. Example: a 60-tall shape whose top is at y needs both y and y + 60 inside the
     * area at the shape's horizontal middle.
     */
    @Override
    public void onScroll(ScrollDetector scrollDetector, TouchEvent touchEvent, float dx, float dy) {
        if (touchedCharacter != null) {
            touchedCharacter.setPosition(touchedCharacter.getX() + dx, touchedCharacter.getY() + dy);
            if (combineArea.contains(touchedCharacter.getX() + touchedCharacter.getWidth() / 2, touchedCharacter.getY() + touchedCharacter.getHeight())
                    && combineArea.contains(touchedCharacter.getX() + touchedCharacter.getWidth() / 2, touchedCharacter.getY())) {
                SoundsEnum.SNAIL_MOVING.play();
                // Sending the shape to x = -300 leaves it at a negative x, and that is what
                // resetStandardCharacters looks for.
                touchedCharacter.moveXTaskSpriteWithRotation(scene, -300, 1, 1);
                // Example: star, then ellipse gives "star+ellipse" and makes a rhomb. A pair with
                // no entry, such as "line+star", makes nothing but still ends the pair below.
                if (currentCombination.equals("")) {
                    currentCombination = touchedCharacter.getData().getObjectCode();
                } else {
                    currentCombination += "+" + touchedCharacter.getData().getObjectCode();
                    String combination = combinations.get(currentCombination);
                    if (combination != null) {
                        TaskSprite combinationResult = null;
                        if (combination.equals("rhomb")) combinationResult = rhomb;
                        else if (combination.equals("rectangle")) combinationResult = rectangle;
                        else if (combination.equals("circle")) combinationResult = circle;
                        else if (combination.equals("triangle")) combinationResult = triangle;
                        else if (combination.equals("play")) combinationResult = play;

                        if (combinationResult != null) {
                            SoundsEnum.STAR.play();
                        }

                        // Result shapes are also ingredients (rhomb goes into triangle, for
                        // instance). The result is straightened, made transparent and put back at
                        // its initial position before fading in, so one that was dropped earlier
                        // comes back.
                        combinationResult.setRotation(0);
                        combinationResult.setAlpha(0);
                        combinationResult.setPosition(combinationResult.getInitialX(), combinationResult.getInitialY());
                        combinationResult.setAlpha(scene, 2, 0, 1);


                    }
                    // The pair is cleared whether or not it matched, so the next drop always
                    // starts a new pair.
                    resetStandardCharacters();
                    currentCombination = "";
                }
                // Clearing the pick stops later scroll events in this gesture from moving the
                // shape while it slides away.
                touchedCharacter = null;
            }
        }

    }

    /**
     * Runs one pass after a one-second delay. Each of the four standard shapes with a negative x,
     * meaning it was dropped, is straightened and returned to its initial position, then faded in
     * from transparent. Result shapes are not restored here; they only come back when they are
     * made again.
     */
    private void resetStandardCharacters() {
        scene.registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {
            TaskSprite spriteToReset;
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                for (int i = 0; i < 4; i++) {
                    spriteToReset = characters.get(i);
                    if (spriteToReset.getX() < 0) {
                        spriteToReset.setRotation(0);
                        spriteToReset.setAlpha(0);
                        spriteToReset.setInitialPosition();
                        spriteToReset.setAlpha(scene, 2, 0, 1);
                    }
                }
            }
        }));
    }


}
