/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

/** Updates the current scene about 60 times a second on the main Looper while started, and sends it the surface's touches. */
public class Engine {
    private static final long FRAME_MS = 16;

    private final EngineOptions mEngineOptions;
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final SoundManager mSoundManager = new SoundManager();
    private final MusicManager mMusicManager = new MusicManager();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Scene mScene;
    private boolean mRunning;
    private long mLastTick;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            onUpdate((now - mLastTick) / 1000f);
            mLastTick = now;
            if (mRunning) {
                mHandler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public Engine(EngineOptions engineOptions) {
        mEngineOptions = engineOptions;
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            mLastTick = SystemClock.uptimeMillis();
            mHandler.postDelayed(mTick, FRAME_MS);
        }
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public void onUpdate(float secondsElapsed) {
        if (mScene != null) {
            mScene.onUpdate(secondsElapsed);
        }
    }

    /** Touches arrive in surface pixels and reach the scene in camera coordinates. */
    public boolean onTouch(View view, MotionEvent event) {
        Camera camera = mEngineOptions.getCamera();
        float x = view.getWidth() > 0 ? event.getX() * camera.getWidth() / view.getWidth() : event.getX();
        float y = view.getHeight() > 0 ? event.getY() * camera.getHeight() / view.getHeight() : event.getY();
        if (mScene != null) {
            mScene.onSceneTouchEvent(new TouchEvent(event.getActionMasked(), x, y));
        }
        return true;
    }

    public void setScene(Scene scene) {
        mScene = scene;
    }

    public Scene getScene() {
        return mScene;
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public FontManager getFontManager() {
        return mFontManager;
    }

    public SoundManager getSoundManager() {
        return mSoundManager;
    }

    public MusicManager getMusicManager() {
        return mMusicManager;
    }

    /**
     * The controller is ignored here and onTouch passes touches straight to the scene, whereas
     * AndEngine's Engine keeps the controller and lets it deliver the touches.
     */
    public void setTouchController(MultiTouchController touchController) {
    }
}
