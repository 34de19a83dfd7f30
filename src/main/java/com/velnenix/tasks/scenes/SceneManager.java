/*
 * Keeps one shared SceneManager that swaps the engine's active scene. init must be given the
 * activity before getManager is called, or getManager throws. Each set method first clears
 * textures through TexturesUnloader, then builds a new scene, records it as the current one and
 * passes it to the activity's engine.
 */
package com.velnenix.tasks.scenes;

import com.velnenix.tasks.MainActivity;
import com.velnenix.tasks.vo.TexturesUnloader;

import org.anddev.andengine.entity.scene.Scene;

public class SceneManager {

    //region Fields
    private static MainActivity game;
    private static SceneManager instance;
    private Scene mScene;
    //endregion

    private SceneManager() {}

   public static void init(MainActivity game_) {
       game = game_;
   }

    /**
     * Throws until init has run. The instance is created on the first successful call and returned
     * unchanged after that.
     */
    public static SceneManager getManager() {
        if (game == null) {
            throw new IllegalStateException("You must first initialize scenemanager class");
        }

        SceneManager sceneManager;

        if (instance == null) {
            sceneManager = new SceneManager();
            instance = sceneManager;
        }
        else {
            sceneManager = instance;
        }

        return sceneManager;
    }

    public void setMainMenuScreen() {
        TexturesUnloader.clear();

        mScene = new MenuScene();
        game.getEngine().setScene(mScene);
    }

    public void setGameScreen() {
        TexturesUnloader.clear();

        mScene = new GameScene();
        game.getEngine().setScene(mScene);
    }

    public void setPackagesScene() {
        TexturesUnloader.clear();

        mScene = new PackScene();
        game.getEngine().setScene(mScene);
    }

    public void setHowToPlayScene() {
        TexturesUnloader.clear();

        mScene = new HowToPlayScene();
        game.getEngine().setScene(mScene);
    }

    /**
     * Null until one of the set methods has run.
     */
    public Scene getCurrScene() {
        return mScene;
    }
}
