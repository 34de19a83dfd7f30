/*
 * Runs the levels as a fixed, ordered list of 50 task scene classes, building the one at index
 * Constants.CURRENT_LEVEL by reflection and passing itself in as the task's parent scene.
 * createLevel empties the scene, re-registers the global update handler, shows the preloader and
 * then builds the task. That handler polls the shared flags Constants.isLevelComplete and
 * Constants.isNeedRefresh on each frame. A completed level either advances within the current pack
 * or, at a pack boundary, tears the scene down and starts setPackegessScene to move to the next
 * pack. A refresh rebuilds the same level after unloading the textures queued in
 * TexturesUnloader.clearList. The handler calls statusBar.refreshStars without a null check, so
 * initControls must have created the status bar before either flag is set.
 */
package com.velnenix.tasks.scenes;

import android.os.AsyncTask;
import android.util.Log;

import com.velnenix.tasks.objects.StatusBar;
import com.velnenix.tasks.scenes.tasks.Task10Scene;
import com.velnenix.tasks.scenes.tasks.Task11Scene;
import com.velnenix.tasks.scenes.tasks.Task12Scene;
import com.velnenix.tasks.scenes.tasks.Task13Scene;
import com.velnenix.tasks.scenes.tasks.Task14Scene;
import com.velnenix.tasks.scenes.tasks.Task15Scene;
import com.velnenix.tasks.scenes.tasks.Task16Scene;
import com.velnenix.tasks.scenes.tasks.Task17Scene;
import com.velnenix.tasks.scenes.tasks.Task18Scene;
import com.velnenix.tasks.scenes.tasks.Task19Scene;
import com.velnenix.tasks.scenes.tasks.Task1Scene;
import com.velnenix.tasks.scenes.tasks.Task20Scene;
import com.velnenix.tasks.scenes.tasks.Task21Scene;
import com.velnenix.tasks.scenes.tasks.Task22Scene;
import com.velnenix.tasks.scenes.tasks.Task23Scene;
import com.velnenix.tasks.scenes.tasks.Task24Scene;
import com.velnenix.tasks.scenes.tasks.Task25Scene;
import com.velnenix.tasks.scenes.tasks.Task26Scene;
import com.velnenix.tasks.scenes.tasks.Task27Scene;
import com.velnenix.tasks.scenes.tasks.Task28Scene;
import com.velnenix.tasks.scenes.tasks.Task29Scene;
import com.velnenix.tasks.scenes.tasks.Task2Scene;
import com.velnenix.tasks.scenes.tasks.Task30Scene;
import com.velnenix.tasks.scenes.tasks.Task31Scene;
import com.velnenix.tasks.scenes.tasks.Task32Scene;
import com.velnenix.tasks.scenes.tasks.Task33Scene;
import com.velnenix.tasks.scenes.tasks.Task34Scene;
import com.velnenix.tasks.scenes.tasks.Task35Scene;
import com.velnenix.tasks.scenes.tasks.Task36Scene;
import com.velnenix.tasks.scenes.tasks.Task37Scene;
import com.velnenix.tasks.scenes.tasks.Task38Scene;
import com.velnenix.tasks.scenes.tasks.Task39Scene;
import com.velnenix.tasks.scenes.tasks.Task3Scene;
import com.velnenix.tasks.scenes.tasks.Task40Scene;
import com.velnenix.tasks.scenes.tasks.Task41Scene;
import com.velnenix.tasks.scenes.tasks.Task42Scene;
import com.velnenix.tasks.scenes.tasks.Task43Scene;
import com.velnenix.tasks.scenes.tasks.Task44Scene;
import com.velnenix.tasks.scenes.tasks.Task45Scene;
import com.velnenix.tasks.scenes.tasks.Task46Scene;
import com.velnenix.tasks.scenes.tasks.Task47Scene;
import com.velnenix.tasks.scenes.tasks.Task48Scene;
import com.velnenix.tasks.scenes.tasks.Task49Scene;
import com.velnenix.tasks.scenes.tasks.Task4Scene;
import com.velnenix.tasks.scenes.tasks.Task50Scene;
import com.velnenix.tasks.scenes.tasks.Task5Scene;
import com.velnenix.tasks.scenes.tasks.Task6Scene;
import com.velnenix.tasks.scenes.tasks.Task7Scene;
import com.velnenix.tasks.scenes.tasks.Task8Scene;
import com.velnenix.tasks.scenes.tasks.Task9Scene;
import com.velnenix.tasks.scenes.tasks.Tasks;
import com.velnenix.tasks.vo.Constants;
import com.velnenix.tasks.vo.Preloader;
import com.velnenix.tasks.vo.TexturesUnloader;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.scene.Scene;

public class GameScene extends Scene {

    //=========================================================
	// CONSTANTS
	//=========================================================
    
    private static final String TAG = GameScene.class.getSimpleName();
    
    //=========================================================
	// FIELDS
	//=========================================================


    private ArrayList<Class> scenes = new ArrayList<Class>()
    {{
        // Index i holds the task for level index i, so CURRENT_LEVEL 0 builds Task1Scene and 49
        // builds Task50Scene. Levels advance by index, so the order of these adds is the play
        // order.
        add(Task1Scene.class);
        add(Task2Scene.class);
        add(Task3Scene.class);
        add(Task4Scene.class);
        add(Task5Scene.class);
        add(Task6Scene.class);
        add(Task7Scene.class);
        add(Task8Scene.class);
        add(Task9Scene.class);
        add(Task10Scene.class);
        add(Task11Scene.class);
        add(Task12Scene.class);
        add(Task13Scene.class);
        add(Task14Scene.class);
        add(Task15Scene.class);
        add(Task16Scene.class);
        add(Task17Scene.class);
        add(Task18Scene.class);
        add(Task19Scene.class);
        add(Task20Scene.class);
        add(Task21Scene.class);
        add(Task22Scene.class);
        add(Task23Scene.class);
        add(Task24Scene.class);
        add(Task25Scene.class);
        add(Task26Scene.class);
        add(Task27Scene.class);
        add(Task28Scene.class);
        add(Task29Scene.class);
        add(Task30Scene.class);
        add(Task31Scene.class);
        add(Task32Scene.class);
        add(Task33Scene.class);
        add(Task34Scene.class);
        add(Task35Scene.class);
        add(Task36Scene.class);
        add(Task37Scene.class);
        add(Task38Scene.class);
        add(Task39Scene.class);
        add(Task40Scene.class);
        add(Task41Scene.class);
        add(Task42Scene.class);
        add(Task43Scene.class);
        add(Task44Scene.class);
        add(Task45Scene.class);
        add(Task46Scene.class);
        add(Task47Scene.class);
        add(Task48Scene.class);
        add(Task49Scene.class);
        add(Task50Scene.class);
    }};


    /**
     * Replaced by each createLevel call with the task built for the current level.
     */
    private Tasks currentTask;
    private StatusBar statusBar;

    /**
     * Used inside the anonymous update handler, where a bare this would refer to the handler and
     * not to the scene.
     */
    private Scene thisScene = this;

    //=========================================================
	// CONSTRUCTORS
	//=========================================================
    
    public GameScene() {
        // The first level is built here, while statusBar is still null; it stays null until
        // initControls runs.
        createLevel();
    }

    /**
     * Only one such handler is meant to exist at a time: every teardown path calls
     * clearUpdateHandlers and then calls this method again.
     */
    private void registerGlobalUpdateHandler() {
        registerUpdateHandler(new IUpdateHandler(){

            @Override
            public void reset() {
            }

            @Override
            public void onUpdate(float pSecondsElapsed) {

                // Example of the test below, with a pack size of 10: completing index 8 gives
                // (8+1)%10 = 9, so play moves to index 9. Completing index 9 gives 10%10 = 0, so
                // the pack branch runs. Index 49 always takes the pack branch, because 49 < 50-1
                // is false.
                if (Constants.isLevelComplete){
                    if (Constants.CURRENT_LEVEL < scenes.size() - 1
                            && (Constants.CURRENT_LEVEL + 1)% Constants.NUMBER_OF_LEVELS_IN_PACK != 0) {
                        // The flag is cleared before createLevel, because the handler that
                        // createLevel re-registers would otherwise see it on the next frame and
                        // advance again.
                        Constants.isLevelComplete = false;
                        Constants.CURRENT_LEVEL++;
                        statusBar.refreshStars();
                        createLevel();
                    } else {
                        // The last level of a pack, or of the whole list: the scene is emptied
                        // without building a new task.
                        statusBar.refreshStars();

                        TexturesUnloader.clear();
                        detachChildren();
                        clearTouchAreas();
                        clearUpdateHandlers();
                        // clearUpdateHandlers also removes this handler, so it is re-registered to
                        // keep polling the flags.
                        registerGlobalUpdateHandler();
                        clearEntityModifiers();

                        Preloader.showPreloader(thisScene);
                        // Cleared so that the re-registered handler does not start the pack switch
                        // a second time.
                        Constants.isLevelComplete = false;

                        // AsyncTask is a platform class that must be created and executed on the
                        // UI thread, so the start is posted there from the engine's update
                        // callback.
                        Constants.defaultContext.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                new setPackegessScene().execute();
                            }
                        });
                    }
                }

                if (Constants.isNeedRefresh) {

                    statusBar.refreshStars();

                    // Each texture queued in TexturesUnloader.clearList is unloaded from the
                    // engine before the list is emptied. This frees the old level's textures
                    // before createLevel builds the task again.
                    for (int i = 0; i < TexturesUnloader.clearList.size(); i++) {
                        Constants.defaultEngine.getTextureManager().unloadTexture(TexturesUnloader.clearList.get(i));
                    }
                    TexturesUnloader.clearList.clear();

                    createLevel();

                    // Reset only after the rebuild, so exactly one rebuild happens per request.
                    Constants.isNeedRefresh = false;

                    // Counts refreshes only while Task4Scene is the current level. The count goes
                    // up after its new instance has already been built.
                    if (scenes.get(Constants.CURRENT_LEVEL).equals(Task4Scene.class)) {
                        Constants.REFRESH_COUNT++;
                    }
                }
            }
        });
    }
    
    
    public void initControls() {
        // The StatusBar is created only once, with the level index current at that moment. Later
        // calls, such as after a rebuild, only update its task number.
        if (statusBar == null) {
            Log.i(TAG, "Current Level: "+Constants.CURRENT_LEVEL);
            statusBar = new StatusBar(this, Constants.CURRENT_LEVEL);
        }
        statusBar.setCurrentTaskNumber(Constants.CURRENT_LEVEL);
        // Reorders the children, which in AndEngine is done by Z index, so that the status bar and
        // the task entities draw in their intended stacking.
        sortChildren();
    }
    
    /**
     * statusBar is null until initControls has run, so this must be called after it.
     */
    public void runControls() {
        statusBar.refineStatusBar();
    }
    
    public StatusBar getStatusBar() {
        return statusBar;
    }

    private void createLevel() {
        // Removes everything from the previous level, including the status bar entity and any
        // handlers or modifiers the old task registered on this scene.
        detachChildren();
        clearTouchAreas();
        clearUpdateHandlers();
        registerGlobalUpdateHandler();
        clearEntityModifiers();

        Preloader.showPreloader(GameScene.this);

        Constructor constructor;
        try {
            // Every class in the list needs a public constructor that takes a GameScene, and must
            // be castable to Tasks. A missing constructor, a bad cast, a failing constructor or a
            // CURRENT_LEVEL outside 0..49 all end up in the catch below.
            constructor = scenes.get(Constants.CURRENT_LEVEL).getConstructor(GameScene.class);
            currentTask = (Tasks)constructor.newInstance(this);
        } catch (Exception e) {
            // Any failure is rethrown unchecked, so a level that cannot be built stops the update
            // instead of leaving the scene empty.
            throw new RuntimeException(e);
        }
    }


    /**
     * Runs when a pack is finished. The background step advances CURRENT_PACK and then asks the
     * scene manager for the packages scene, so that scene sees the new pack index. The progress
     * and post-execute callbacks only call their super methods, and the result is always true.
     */
    class setPackegessScene extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {

            this.publishProgress();

            // Incremented before setPackagesScene, so the pack switch already sees the next index.
            Constants.CURRENT_PACK++;

            Constants.sceneManager.setPackagesScene();

            return true;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }
}
