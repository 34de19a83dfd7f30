/*
 * Provides the shared base for task scenes, which work on a GameScene rather than drawing
 * themselves. The constructor makes itself the GameScene's area and scene touch listener, then
 * posts an AsyncTask. That task's background step calls initControls and the subclass's initTask,
 * and its completion runs runTask and runControls. Subclasses build sprites in initTask after
 * super.initTask creates the per-level image sheet, and call showWinDialog when solved, which
 * records progress and hands presses to the dialog. Scene taps count toward the star rating only
 * between runTask and showWinDialog.
 */
package com.velnenix.tasks.scenes.tasks;

import android.os.AsyncTask;

import com.velnenix.tasks.objects.FadeOutScene;
import com.velnenix.tasks.objects.WinDialog;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.Saver;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.Constants;
import com.velnenix.tasks.vo.ImageSheet;
import com.velnenix.tasks.vo.TexturesUnloader;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnAreaTouchListener;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class TopTask extends Scene implements IOnAreaTouchListener, IOnSceneTouchListener {

    protected GameScene scene = null;
    /**
     * Subclasses set this when the task is solved; TopTask itself never reads it.
     */
    protected boolean levelComplete = false;
    private BitmapTextureAtlas backgroundAtlas;
    protected ImageSheet imageSheet;
    private WinDialog winDialog;
    /**
     * Number of counted taps, passed to the status bar's star check.
     */
    protected int tapCount = 0;

    private int atlasWidth = 0;
    private int atlasHeight = 0;

    /**
     * True between runTask and showWinDialog; tap counting is gated on it.
     */
    private boolean levelIsStart = false;

    public TopTask(GameScene scene, int atlasWidth, int atlasHeight) {
        this.scene = scene;
        this.scene.setOnAreaTouchListener(this);
        this.scene.setOnSceneTouchListener(this);

        this.atlasWidth = atlasWidth;
        this.atlasHeight = atlasHeight;

        Constants.defaultContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new DownloadImageTask().execute();
            }
        });
    }

    protected void createAtlas(int w, int h) {
        // Builds the sheet path from the one-based level number, so CURRENT_LEVEL 7 gives
        // "task8/task8.atlas".
        this.imageSheet = new ImageSheet("task" + (Constants.CURRENT_LEVEL + 1) + "/task" + (Constants.CURRENT_LEVEL + 1) + ".atlas", w, h);
        TexturesUnloader.add(imageSheet);
    }

    protected TextureRegion getBackgroundTexture(String textureName) {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
        // Each call creates and loads a new 512 by 1024 atlas, lists it in
        // TexturesUnloader.clearList, and takes the region at its origin.
        backgroundAtlas = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR);
        TexturesUnloader.clearList.add(backgroundAtlas);
        Constants.defaultEngine.getTextureManager().loadTexture(backgroundAtlas);
        return BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundAtlas, Constants.defaultContext, "task" + (Constants.CURRENT_LEVEL + 1) + "/" + textureName, 0, 0);
    }

    protected TextureRegion getTexture(String textureName) {
        return this.imageSheet.getTexture(textureName);
    }

    protected TiledTextureRegion getTiledTexture(String textureName, int pTileColumns, int pTileRows) {
        return this.imageSheet.getTiledTexture(textureName, pTileColumns, pTileRows);
    }

    protected void showWinDialog() {

        // Raises the completed count only when this is the newest level: finishing level index 3
        // with 3 completed gives 4, while replaying index 1 leaves it unchanged.
        if (Constants.CURRENT_LEVEL >= Constants.COMPLETED_LEVELS) {
            Constants.COMPLETED_LEVELS = Constants.CURRENT_LEVEL + 1;
        }
        // Keeps the best star count recorded for the level.
        if (Constants.numberOfStarsForLevels[Constants.CURRENT_LEVEL] < Constants.CURRENT_LEVEL_STARS) {
            Constants.numberOfStarsForLevels[Constants.CURRENT_LEVEL] = Constants.CURRENT_LEVEL_STARS;
        }
        Saver.saveLevelsData();

        // Clearing the touch areas stops the task's sprites from responding once the dialog is up.
        scene.getTouchAreas().clear();
        levelIsStart = false;
        winDialog = new WinDialog(scene);
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        if (touchEvent.isActionDown()) {
            // While the win dialog exists, every press goes to it and is reported as handled.
            if (winDialog != null) {
                winDialog.processItemClick(iTouchArea);
                return true;
            }
        }
        if (touchEvent.isActionUp()) {
            // Releases on any area are offered to the status bar.
            scene.getStatusBar().processItemClick(iTouchArea);
        }

        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent touchEvent) {
        if (touchEvent.isActionDown()) {
            // Presses whose Y is at or past applyV(600) are not counted.
            if((touchEvent.getY() < StagePosition.applyV(600))&&levelIsStart) {
                tapCount++;
                scene.getStatusBar().checkStars(tapCount);
            }
        }
        return false;
    }

    // Loads the task's textures in the background, then starts the task on the UI thread.
    class DownloadImageTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... values) {
            publishProgress();
            // Runs off the UI thread; initTask builds and attaches the task's sprites here.
            scene.initControls();
            initTask();
            return true;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                // runTask attaches the fade-out and starts tap counting, then the GameScene's
                // controls are started.
                runTask();
                scene.runControls();
            } catch (IllegalArgumentException e) {
            }

        }
    }

    protected void initTask() {
        // Must run before any getTexture call, since getTexture reads imageSheet.
        createAtlas(atlasWidth, atlasHeight);
    }

    protected void runTask() {
        scene.attachChild(new FadeOutScene());
        levelIsStart = true;
    }
}
