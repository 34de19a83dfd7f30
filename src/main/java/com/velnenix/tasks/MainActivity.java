/*
 * Sets up and runs the game's AndEngine activity. onLoadEngine reads the screen size into
 * Constants, stores the activity, resources and engine there as static state, loads saved level
 * data through Saver and builds a portrait engine with music, sound and, where supported,
 * multi-touch. The engine then calls onLoadResources to initialise sounds, textures, fonts and the
 * preloader, onLoadScene for a black scene, and onLoadComplete to show the main menu and start the
 * theme music. Dialogs are built by id in onCreateDialog and requested from any thread through
 * showDialogById.
 */
package com.velnenix.tasks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;

import com.velnenix.tasks.scenes.SceneManager;
import com.velnenix.tasks.utils.Saver;
import com.velnenix.tasks.vo.Constants;
import com.velnenix.tasks.vo.Preloader;
import com.velnenix.tasks.vo.enums.FontsEnum;
import com.velnenix.tasks.vo.enums.SoundsEnum;
import com.velnenix.tasks.vo.enums.TexturesEnum;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class MainActivity extends LayoutGameActivity {
    private final String TAG = MainActivity.class.getSimpleName();

    private Camera mCamera;
    private Scene mScene;

    private SceneManager sceneManager;

    /**
     * Dialog ids passed to showDialogById and matched in onCreateDialog; the values only need to
     * be distinct from each other.
     */
    public static final int RESTART_DIALOG = 1588;
    public static final int EXIT_DIALOG = 228;
    public static final int GET_GUIDE_DIALOG = 5051;

    @Override
    public Engine onLoadEngine() {
        Resources resources = getResources();
        Constants.CAMERA_HEIGHT = resources.getDisplayMetrics().heightPixels;
        Constants.CAMERA_WIDTH = resources.getDisplayMetrics().widthPixels;

        // The activity and its resources go into static Constants fields so other classes can
        // reach them.
        Constants.defaultContext = this;
        Constants.mainActivity = this;

        Constants.defaultResources = resources;

        // initialize levels
        SharedPreferences sp = getSharedPreferences(Saver.PREF_NAME,
                Context.MODE_PRIVATE);
        Saver.setSharedPreferences(sp);
        Saver.loadLevelsData();

        // Scale factors from stage units to screen pixels, camera size divided by stage size; a
        // screen twice the stage height gives STAGE_SCALE_Y of 2.
        Constants.STAGE_SCALE_Y = Constants.CAMERA_HEIGHT
                / Constants.STAGE_HEIGHT;
        Constants.STAGE_SCALE_X = Constants.CAMERA_WIDTH / Constants.STAGE_WIDTH;

        RatioResolutionPolicy mResolutionPolicy = new RatioResolutionPolicy(
                Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);

        mCamera = new Camera(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
        // The first argument requests fullscreen; music and sound support must be requested here
        // before any music or sound can be created in onLoadResources.
        EngineOptions mEngineOptions = new EngineOptions(true,
                EngineOptions.ScreenOrientation.PORTRAIT, mResolutionPolicy, this.mCamera)
                .setNeedsMusic(true).setNeedsSound(true);
        // Touch events are handled on the update thread rather than the UI thread, so touch code
        // and per-frame update handlers do not run concurrently on scene state.
        mEngineOptions.getTouchOptions().setRunOnUpdateThread(true);

        mEngineOptions.getRenderOptions().disableExtensionVertexBufferObjects();

        // initialize sceneManager explicitly
        SceneManager.init(this);
        // getManager returns the manager that init just created, so init must come first; the
        // reference is kept for onLoadComplete.
        sceneManager = SceneManager.getManager();

        Engine engine = new Engine(mEngineOptions);

        // IS_MULTI_TOUCH records whether the multi-touch controller was installed; if the check
        // throws, the controller stays single-touch and the flag keeps its previous value.
        try {
            if (MultiTouch.isSupported(this)) {
                engine.setTouchController(new MultiTouchController());
                Constants.IS_MULTI_TOUCH = true;
            } else {
                Constants.IS_MULTI_TOUCH = false;
            }
        } catch (Exception e) {

        }

        Constants.defaultEngine = engine;

        return engine;
    }

    @Override
    public void onLoadComplete() {
        // Runs after resources and the placeholder scene are loaded; the main menu replaces that
        // black scene and the manager is then published in Constants.
        sceneManager.setMainMenuScreen();
        Constants.sceneManager = sceneManager;
        SoundsEnum.THEME_MUSIC.play();
    }

    @Override
    public void onLoadResources() {
        SoundsEnum.init();
        TexturesEnum.init();
        FontsEnum.init();
        Preloader.init();
    }

    @Override
    public Scene onLoadScene() {
        // Only a black placeholder returned to the engine at start-up; the real screens are set
        // through SceneManager in onLoadComplete.
        this.mScene = new Scene();
        this.mScene.setBackground(new ColorBackground(0, 0, 0));
        return mScene;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.main;
    }

    @Override
    protected int getRenderSurfaceViewID() {
        return R.id.xmllayoutRenderSurfaceView;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case (EXIT_DIALOG):
                AlertDialog.Builder build2 = new AlertDialog.Builder(this)
                        .setTitle("Exit")
                        .setMessage("Are you sure you want to exit?")
                        .setPositiveButton("YES",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Choosing YES ends the whole process at once rather than
                                        // finishing the activity.
                                        System.exit(0);
                                    }
                                })
                        .setNegativeButton("NO",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                    }
                                });
                dialog = build2.create();
                break;
            case (RESTART_DIALOG):
                AlertDialog.Builder build3 = new AlertDialog.Builder(this)
                        .setTitle("Restart")
                        .setMessage(
                                "Some Problems occurred. Please restart app.")
                        .setPositiveButton("YES",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        System.exit(0);
                                    }
                                })
                        .setNegativeButton("NO",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                    }
                                });
                dialog = build3.create();
                break;
            case (GET_GUIDE_DIALOG):
                AlertDialog.Builder build4 = new AlertDialog.Builder(this)
                        .setTitle("We will HELP you!")
                        .setMessage("Hello.\n" +
                                "\n" +
                                "GOT STUCK? No problem! Just visit our official page in facebook and leave your question! Now you will visit our official facebook page:\n\nhttp://www.social.example/GamePage\n" +
                                "\n" +
                                "Do you want to ask a question?")
                        .setPositiveButton("YES",
                                new DialogInterface.OnClickListener() {

                                    // Opens the help page in whatever app handles web links; any
                                    // failure, such as no such app, is ignored and the dialog just
                                    // closes.
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        try{
                                            startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("http://www.social.example/GamePage")));
                                        } catch (Exception e){
                                        }
                                    }
                                })
                        .setNegativeButton("NO",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                    }
                                });
                dialog = build4.create();
                break;
        }
        return dialog;
    }

    /**
     * Callable from any thread; the request is posted to the UI thread, which showDialog needs,
     * and dropped if the activity is finishing, since a dialog cannot attach to a closing window.
     */
    public void showDialogById(final int id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!(MainActivity.this.isFinishing())) {
                    showDialog(id);
                }
            }
        });
    }


    /**
     * Despite the name, this sends a plain-text share through a chooser, so any app that accepts
     * text can carry the message, not only SMS.
     */
    public void shareWithSms() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The chosen app's activity is cleared if the task is reset from the launcher, so the user
        // returns to the game.
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "More Fun");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey! \n\n" +
                "I'm playing Tap Play! It's really cool and i think you would like it! \n\n" +
                "https://play.google.com/store/apps/details?id=com.velnenix.tasks");
        startActivity(Intent.createChooser(sendIntent,
                "How do you want to share?"));
    }

    @Override
    public void onPause() {
        // Theme music pauses with the activity; any exception from the player is swallowed so it
        // cannot interrupt the pause.
        super.onPause();
        try {
            SoundsEnum.THEME_MUSIC.pause();
        } catch (Exception e) {

        }
    }

    @Override
    public void onResumeGame() {
        // Engine hook run when the game resumes, restarting the theme music paused in onPause;
        // errors are ignored here too.
        super.onResumeGame();

        try {
            SoundsEnum.THEME_MUSIC.play();
        } catch (Exception e) {

        }
    }

}
