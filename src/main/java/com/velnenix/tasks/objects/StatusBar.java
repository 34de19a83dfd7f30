/*
 * Builds the level's status bar: a background, three star sprites, the task-name image, a TapsBar
 * counter and two invisible touch buttons for home and restart. The constructor only creates
 * sprites; refineStatusBar attaches them and registers the buttons. checkStars is fed the running
 * tap count and hides stars as thresholds in Constants.tapsForStars are passed. It keeps the star
 * count in Constants.CURRENT_LEVEL_STARS, which refreshStars resets to 3.
 */
package com.velnenix.tasks.objects;

import android.util.Log;

import com.velnenix.tasks.vo.Constants;
import com.velnenix.tasks.vo.ImageSheet;
import com.velnenix.tasks.vo.TexturesUnloader;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;

public class StatusBar {

    private static final String TAG = StatusBar.class.getSimpleName();

    private Scene mainScene;

    private int currentTaskNumber = 0;
    private Rectangle selectRect = null;
    private UnseenButton refresh = null;
    private UnseenButton toMenu = null;
    private TaskSprite background;
    private TaskSprite taskName = null;
    private ImageSheet nameImageSheet;
    private ImageSheet imageSheet;

    private ArrayList<TaskSprite> stars;
    private int currentStar = 3;

    private TapsBar tapsBar;


    public StatusBar(Scene mainScene, int currentTaskNumber) {

        this.mainScene = mainScene;

        nameImageSheet = new ImageSheet("menu/tasknames_pack" + Constants.CURRENT_PACK + ".atlas", 512, 1024);
        imageSheet = new ImageSheet("menu/statusbar.atlas", 512, 512);

        tapsBar = new TapsBar(mainScene);

        // Each star takes its own copy of the texture region. The list runs right to left (x 264,
        // 217, 168), so checkStars hides the rightmost star first.
        stars = new ArrayList<TaskSprite>(){{
            add(new TaskSprite(264, 652, imageSheet.getTexture("star.png").deepCopy(), 10000 + 7));
            add(new TaskSprite(217, 652, imageSheet.getTexture("star.png").deepCopy(), 10000 + 6));
            add(new TaskSprite(168, 652, imageSheet.getTexture("star.png").deepCopy(), 10000 + 5));
        }};


        background = new TaskSprite(0, 580, imageSheet.getTexture("status_bar.png"), 10001);
        refresh = new UnseenButton(6, 605, 91, 91, 10002);
        toMenu = new UnseenButton(385, 605, 91, 91, 10003);

        setCurrentTaskNumber(currentTaskNumber);

        // (480 - width) / 2 centres the name across 480 units; for example, a 200-wide image
        // starts at 140.
        taskName = new TaskSprite((480 - nameImageSheet.getTexture("task" + currentTaskNumber + ".png").getWidth())/2, 612,
                nameImageSheet.getTexture("task" + currentTaskNumber + ".png"), 10001);

        this.mainScene.sortChildren();
    }

    /**
     * The new name sprite is not attached here; refineStatusBar attaches whichever taskName exists
     * when it runs.
     */
    public void setCurrentTaskNumber(int currentTaskNumber) {
        this.currentTaskNumber = currentTaskNumber;
        taskName = new TaskSprite((480 - nameImageSheet.getTexture("task" + currentTaskNumber + ".png").getWidth())/2, 612,
                nameImageSheet.getTexture("task" + currentTaskNumber + ".png"), 10001);
    }

    public void refreshStars() {
        Constants.CURRENT_LEVEL_STARS = 3;
        for(TaskSprite obj: stars) {
            if(!obj.isVisible()) {
                obj.setVisible(true);
            }
        }
        tapsBar.reset();
    }

    /**
     * At most one star is lost per call. The threshold index is the number of stars already lost:
     * with 3 left, taps are compared with tapsForStars[task][0]. Going from 1 star to 0 still runs
     * the hiding loop, which hides all three; later calls skip the block.
     */
    public void checkStars(int taps) {
        tapsBar.update(taps);
        if(Constants.CURRENT_LEVEL_STARS > 0) {
            if(taps > Constants.tapsForStars[currentTaskNumber][3 - Constants.CURRENT_LEVEL_STARS]) {
                SoundsEnum.LOSE_STAR.play();
                Constants.CURRENT_LEVEL_STARS--;
            }
            for(int i = 0; i <(3 - Constants.CURRENT_LEVEL_STARS); i++) {
                if(stars.get(i).isVisible()) {
                    stars.get(i).setVisible(false);
                }
            }
        }
    }

    public void refineStatusBar() {
        mainScene.attachChild(background);
        for(TaskSprite obj: stars) {
            mainScene.attachChild(obj);
        }

        mainScene.attachChild(toMenu);
        mainScene.attachChild(refresh);

        mainScene.registerTouchArea(refresh);
        mainScene.registerTouchArea(toMenu);

        mainScene.attachChild(taskName);
        tapsBar.refine();
        mainScene.sortChildren();
    }

    public void processItemClick(Scene.ITouchArea sender) {
        // Home queues both status-bar sheets and the counter's sheet with TexturesUnloader before
        // switching to the menu. Refresh only sets the flag.
        if (toMenu.equals(sender)) {
            SoundsEnum.BUTTON_TAP.play();
            TexturesUnloader.add(imageSheet);
            TexturesUnloader.add(nameImageSheet);
            TexturesUnloader.add(tapsBar.getImageSheet());
            Constants.sceneManager.setMainMenuScreen();
        }
        if (refresh.equals(sender)) {
            SoundsEnum.BUTTON_TAP.play();
            Log.i(TAG, "onRefresh");
            Constants.isNeedRefresh = true;
        }
    }
}
