/*
 * Runs a robot puzzle. Pulling the lever once starts the robot's smoke, eye and shake effects and
 * makes the two animated shapes draggable. A shape dropped inside the robot's invisible hit box is
 * put on top of the robot, shrunk and marked placed in its ObjectData. A shape dropped anywhere
 * else snaps back to its start point from coords. When every shape is placed, play slides above
 * the robot and levelComplete is set, after which tapping play shows the win dialog.
 */
package com.velnenix.tasks.scenes.tasks;

import android.graphics.Point;

import com.velnenix.tasks.objects.Clouds;
import com.velnenix.tasks.objects.Smoke;
import com.velnenix.tasks.objects.TaskAnimatedSprite;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.UnseenButton;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.Constants;
import com.velnenix.tasks.vo.ObjectData;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task16Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {
    private static final String TAG = Task16Scene.class.getSimpleName();
    private TaskSprite play;
    private TaskSprite robot;
    private UnseenButton robotUnseenButton;
    private TaskSprite ground;
    private TaskSprite pine;
    private TaskSprite leftEye;
    private TaskSprite rightEye;
    private TaskSprite lever;
    private Smoke smoke;

    /**
     * Draggable shapes. The ObjectData boolean stays false until the shape is placed on the robot,
     * and shape i pairs with coords[i].
     */
    private ArrayList<TaskAnimatedSprite> objects;
    /**
     * Unscaled start points. A shape that misses the robot returns to coords[i] converted through
     * StagePosition.applyH/applyV.
     */
    private Point[] coords;
    /**
     * Index of the shape being dragged, carried from the down event through move and up events. -1
     * means none.
     */
    private int selectedObject = -1;
    /**
     * Limits the lever's effects and shape registration to the first lever tap.
     */
    private boolean leverTap = false;

    public Task16Scene(GameScene scene) {
        super(scene, 512, 1024);
    }

    @Override
    protected void initTask() {
        super.initTask();
        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));

        play = new TaskSprite(322, 367, getTexture("play.png"), 3);
        robot = new TaskSprite(292, 252, getTexture("robot.png"), 4);
        // A 154 by 286 invisible area over the robot. It is used only as the drop target in the up
        // branch and is never registered for touches.
        robotUnseenButton = new UnseenButton(292, 202, 154, 286, 3);
        leftEye = new TaskSprite(314, 326, getTexture("left_eye.png"), 8);
        rightEye = new TaskSprite(378, 316, getTexture("right_eye.png"), 9);
        lever = new TaskSprite(228, 340, getTexture("lever.png"), 3);
        // The lever pivots on its right-middle point. It starts at 30 degrees and is set to -30
        // when pulled.
        lever.setRotationCenter(lever.getWidth(), lever.getHeight() / 2);
        lever.setRotation(30);
        ground = new TaskSprite(0, 465, getTexture("ground.png"), 10);
        pine = new TaskSprite(0, 182, getTexture("pine.png"), 1);
        coords = new Point[]{new Point(17, 383), new Point(140, 375)};
        objects = new ArrayList<TaskAnimatedSprite>() {
            {
                add(new TaskAnimatedSprite(coords[0].x, coords[0].y, getTiledTexture("triangle.png", 2, 1), 0, 10).setData(new ObjectData(false)));
                add(new TaskAnimatedSprite(coords[1].x, coords[1].y, getTiledTexture("round.png", 2, 1), 0, 11).setData(new ObjectData(false)));
            }
        };
        // The smoke is built here but attached only when the lever is pulled.
        smoke = new Smoke(350, 290, 36, 100, 100, getTexture("particle.png"), 6);
        Clouds clouds = new Clouds(scene, (int) Constants.CAMERA_WIDTH, 300, 2, getTexture("cloud.png"));
        clouds.attachToScene();
        clouds.move();

        for (TaskAnimatedSprite object : objects) {
            scene.attachChild(object);
        }
        scene.attachChild(robot);
        scene.attachChild(robotUnseenButton);
        scene.attachChild(leftEye);
        scene.attachChild(rightEye);
        scene.attachChild(lever);
        scene.attachChild(ground);
        scene.attachChild(pine);
        scene.attachChild(play, 3);
        objects.get(0).animate(150);
        objects.get(1).animate(200);
        // Only the lever and play are touchable at first. The shapes become touch areas after the
        // lever is pulled.
        scene.registerTouchArea(lever);
        scene.registerTouchArea(play);
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent,
                                 Scene.ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(touchEvent, touchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        if (touchEvent.isActionDown()) {
            for (int i = 0; i < objects.size(); i++) {
                // A down event on a shape records its index. A placed shape can still be selected,
                // but the move and up branches ignore it.
                if (objects.get(i).equals(touchArea)) {
                    SoundsEnum.PICK.play();
                    selectedObject = i;
                    break;
                }
            }
            if (lever.equals(touchArea) && !leverTap) {
                SoundsEnum.ELECTRIC.play();
                lever.setRotation(-30);
                scene.attachChild(smoke, 1);
                leftEye.rotate(scene, 10, leftEye.getWidth() / 2, leftEye.getHeight() / 2);
                rightEye.rotate(scene, -10, rightEye.getWidth() / 2, rightEye.getHeight() / 2);
                robot.shake(scene, 3);
                for (TaskAnimatedSprite object : objects) {
                    scene.registerTouchArea(object);
                }
                leverTap = true;
            }
            // levelComplete is set in the up branch once every shape is placed.
            if (play.equals(touchArea) && levelComplete) {
                showWinDialog();
                return true;
            }
        }
        if (touchEvent.isActionMove()) {
            // A selected shape that is not yet placed is centred on the finger. For example, a
            // shape 60 wide touched at x 200 goes to x 170.
            if (selectedObject != -1) {
                if (!objects.get(selectedObject).getData().getBoolean()) {
                    objects.get(selectedObject).
                            setPosition(touchEvent.getX() - objects.get(selectedObject).getWidth() / 2,
                                    touchEvent.getY() - objects.get(selectedObject).getHeight() / 2);
                }
            }
        }
        if (touchEvent.isActionUp()) {
            boolean isPlayReady = true;
            if (selectedObject != -1) {
                // The drop counts only if the release point lies inside the robot's hit box and
                // the shape is not yet placed.
                if (robotUnseenButton.contains(touchEvent.getX(), touchEvent.getY())
                        && !objects.get(selectedObject).getData().getBoolean()) {
                    SoundsEnum.DROP.play();
                    // The shape is detached and reattached with 3 as the second argument, the same
                    // value play was attached with, after setZIndex(3).
                    scene.detachChild(objects.get(selectedObject));
                    objects.get(selectedObject).setZIndex(3);
                    scene.attachChild(objects.get(selectedObject), 3);
                    // This puts the shape horizontally centred on the robot and resting on its top
                    // edge. For example, with the robot 154 wide and the shape 60 wide, x =
                    // robot.x + 47 and y = robot.y - shapeHeight.
                    objects.get(selectedObject).
                            setPosition(robot.getX() + (robot.getWidth() - objects.get(selectedObject).getWidth()) / 2,
                                    robot.getY() - objects.get(selectedObject).getHeight());
                    objects.get(selectedObject).setScale(0.75f);
                    // The shape is scaled to 0.75 and then moved vertically to applyV(340).
                    objects.get(selectedObject).moveYTaskSprite(scene, StagePosition.applyV(340), 2, 0);
                    // Marking the shape placed stops any further dragging or snapping back.
                    objects.get(selectedObject).setData(new ObjectData(true));
                } else if (!objects.get(selectedObject).getData().getBoolean()) {
                    // A missed drop snaps the shape back to its own start point, which relies on
                    // the matching indexes of objects and coords.
                    objects.get(selectedObject).
                            setPosition(StagePosition.applyH(coords[selectedObject].x), StagePosition.applyV(coords[selectedObject].y));
                }
                selectedObject = -1;
            }
            // The loop stops at the first unplaced object. With every object placed, isPlayReady
            // stays true.
            for (TaskAnimatedSprite object : objects) {
                if (!object.getData().getBoolean()) {
                    isPlayReady = false;
                    break;
                } else {
                    selectedObject = -1;
                }
            }
            if (isPlayReady) {
                // Play slides vertically so that its bottom edge meets the robot's top edge.
                play.moveYTaskSprite(scene, robot.getY() - play.getHeight(), 2, 0);
                levelComplete = true;
            }
        }
        return false;
    }
}
