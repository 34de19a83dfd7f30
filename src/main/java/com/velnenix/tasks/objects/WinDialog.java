/*
 * Builds and runs a level-complete dialog on a given scene: a dimming backdrop, a frame and three
 * stars from one atlas, and three invisible buttons over the frame. The constructor places
 * everything above the top edge, hides stars beyond the level's count and starts moveDialog.
 * moveDialog slides the frame and stars down to the vertical centre and moves the buttons there at
 * once. Taps are enabled only after the frame reports it has stopped; the owner then passes touch
 * areas to processItemClick, which dispatches home, replay and next.
 */
package com.velnenix.tasks.objects;

import android.graphics.PointF;

import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.Constants;
import com.velnenix.tasks.vo.ImageSheet;
import com.velnenix.tasks.vo.TexturesUnloader;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class WinDialog{

    private Scene scene;

    private TaskSprite mainFrame;
    private TaskSprite[] stars;
    private UnseenButton resetBtn;
    private UnseenButton nextBtn;
    private UnseenButton homeBtn;

    private PointF dialogStartPosition;
    private PointF dialogEndPosition;

    public WinDialog(Scene mainScene) {
        scene = mainScene;
        ImageSheet dialogTextures = new ImageSheet("menu/win_dialog.atlas", 512, 512);
        TexturesUnloader.clearList.add(dialogTextures.getAtlas());
        TextureRegion window = dialogTextures.getTexture("win_dialog.png");
        // The start point is in stage units, centred horizontally and one window height above the
        // top. The end y is in camera pixels, centring the scaled window height, so the start is
        // converted to pixels further down before the two are subtracted.
        dialogStartPosition = new PointF((Constants.STAGE_WIDTH - window.getWidth())/2, - window.getHeight());
        dialogEndPosition = new PointF(dialogStartPosition.x, (Constants.CAMERA_HEIGHT - StagePosition.applyV(window.getHeight()))/2);
        mainFrame = new TaskSprite(dialogStartPosition.x, dialogStartPosition.y, window, 300);
        stars = new TaskSprite[3];
        TextureRegion star = dialogTextures.getTexture("star.png");
        stars[0] = new TaskSprite(dialogStartPosition.x + 130, dialogStartPosition.y + 56, star.deepCopy(), 301);
        stars[1] = new TaskSprite(dialogStartPosition.x + 178, dialogStartPosition.y + 56, star.deepCopy(), 301);
        stars[2] = new TaskSprite(dialogStartPosition.x + 225, dialogStartPosition.y + 56, star.deepCopy(), 301);
        // The total is summed from the levels' saved stars, which already hold this win, so a
        // level won again counts only once.
        Constants.totalSumOfStars = 0;
        for (int levelStars : Constants.numberOfStarsForLevels) {
            Constants.totalSumOfStars += levelStars;
        }
        // Stars from index CURRENT_LEVEL_STARS on are hidden: 2 hides only the third, 0 hides all
        // three, and 3 or more hides none.
        for (int i = Constants.CURRENT_LEVEL_STARS; i < 3; i++){
            stars[i].setVisible(false);
        }
        // The buttons use the frame's start offsets to line up with its artwork; they do not slide
        // but are shifted straight to their final place in moveDialog.
        resetBtn = new UnseenButton(dialogStartPosition.x + 30, dialogStartPosition.y + 157, 79, 79, 302);
        nextBtn = new UnseenButton(dialogStartPosition.x + 130, dialogStartPosition.y + 155, 146, 79, 302);
        homeBtn = new UnseenButton(dialogStartPosition.x + 300, dialogStartPosition.y + 157, 79, 79, 302);
        Rectangle windowBackground = new Rectangle(0, 0, Constants.CAMERA_WIDTH, StagePosition.applyV(700));
        windowBackground.setColor(0, 0, 0, 0.5f);
        windowBackground.setZIndex(299);
        // The backdrop fades from 0 to 0.75 alpha over a second. Its z-index 299 is below the
        // frame (300), the stars (301) and the buttons (302).
        windowBackground.registerEntityModifier(new AlphaModifier(1f, 0f, 0.75f));
        mainScene.attachChild(windowBackground);
        mainScene.attachChild(mainFrame);
        for (TaskSprite st : stars){
            mainScene.attachChild(st);
        }
        dialogStartPosition.set(StagePosition.applyH(dialogStartPosition.x), StagePosition.applyV(dialogStartPosition.y));
        moveDialog();
    }

    private void moveDialog() {
        // Both ends are in pixels by now, so travel is a pixel distance. Every piece gets the same
        // travel, so the layout keeps its shape.
        float travel = dialogEndPosition.y - dialogStartPosition.y;
        mainFrame.moveYTaskSprite(scene, mainFrame.getY() + travel, 1f, 0.75f);
        for (TaskSprite st : stars){
            st.moveYTaskSprite(scene, st.getY() + travel, 1f, 0.75f);
        }
        resetBtn.setPosition(resetBtn.getX(), resetBtn.getY() + travel);
        nextBtn.setPosition(nextBtn.getX(), nextBtn.getY() + travel);
        homeBtn.setPosition(homeBtn.getX(), homeBtn.getY() + travel);
        // Polls every 0.01 s and re-arms until mainFrame.isStop() is true. Then the sound plays
        // once and the three buttons become touch areas, so taps during the slide reach none of
        // them.
        scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (mainFrame.isStop()){
                    SoundsEnum.LEVEL_COMPLETE.play();
                    scene.registerTouchArea(resetBtn);
                    scene.registerTouchArea(nextBtn);
                    scene.registerTouchArea(homeBtn);
                } else {
                    pTimerHandler.reset();
                }
            }
        }));
    }

    /**
     * Compares the touched area with each button by equals, and any other area does nothing. Reset
     * only raises Constants.isNeedRefresh for other code to act on, and Next attaches a
     * FadeInScene to this scene.
     */
    public void processItemClick(Scene.ITouchArea touchArea) {
        if (homeBtn.equals(touchArea)) {
            SoundsEnum.BUTTON_TAP.play();
            Constants.sceneManager.setMainMenuScreen();
        }
        if (resetBtn.equals(touchArea)) {
            SoundsEnum.BUTTON_TAP.play();
            Constants.isNeedRefresh = true;
        }
        if (nextBtn.equals(touchArea)) {
            SoundsEnum.BUTTON_TAP.play();
            scene.attachChild(new FadeInScene());
        }
    }

}
