/*
 * Builds the main menu: a background, three two-tile sprite buttons and two invisible hit areas.
 * Every touch reaches onSceneTouchEvent, which feeds the ClickDetector and flips the buttons
 * between tile 0 (released) and tile 1 (pressed). The detector then calls onClick, which finds the
 * first control containing the touch point and acts on it. The play action sets playButtonisTaped,
 * which blocks every later click. It then empties the scene and starts setPackegessScene, which
 * resets CURRENT_PACK to 0 and switches to the packages scene.
 */
package com.velnenix.tasks.scenes;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.velnenix.tasks.MainActivity;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.TaskTiledSprite;
import com.velnenix.tasks.objects.UnseenButton;
import com.velnenix.tasks.vo.Constants;
import com.velnenix.tasks.vo.ImageSheet;
import com.velnenix.tasks.vo.Preloader;
import com.velnenix.tasks.vo.TexturesUnloader;
import com.velnenix.tasks.vo.enums.SoundsEnum;
import com.velnenix.tasks.vo.enums.TexturesEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;

public class MenuScene extends Scene implements Scene.IOnSceneTouchListener, Scene.IOnAreaTouchListener, ClickDetector.IClickDetectorListener {
    
	
	//=========================================================
    // FIELDS
    //=========================================================
	
    private Scene scene;

    private TaskTiledSprite playButton;
	private TaskTiledSprite exitButton;
	private TaskTiledSprite howToPlayButton;
	
	private UnseenButton helpButton;
	private UnseenButton rateUsButton;
	
	private TaskSprite background;

	private boolean playButtonisTaped;
    
	private TaskTiledSprite[] buttons;
	
	private ClickDetector mClickDetector;
	
	private ImageSheet imageSheet;


    //=========================================================
    // CONSTRUCTORS
    //=========================================================
    public MenuScene() {
    	
    	// The button textures come from this sheet, which is registered with TexturesUnloader
    	// along with other loaded textures.
    	imageSheet = new ImageSheet("menu/menu.atlas", 1024, 512);
    	
    	TexturesUnloader.add(imageSheet);
    	
    	// Kept as the scene reference handed to Preloader after the play tap.
    	scene = this;
    	
    	playButtonisTaped = false;
        
        detachChildren();
        
        setBackground(new SpriteBackground( new Sprite( 0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT, TexturesEnum.backgroundTextureRegion ) ));
        
        setOnAreaTouchListener(this);
        setOnSceneTouchListener(this);
        
        createMenuScene();
    }
    

	private void createMenuScene() {    	
    	detachChildren();
    	
    	// Each button shows tile 0 when released and tile 1 when pressed; onSceneTouchEvent
    	// switches between these two indices.
    	playButton = new TaskTiledSprite(122, 137, imageSheet.getTiledTexture("play_button.png", 2, 1), 0, 2);
		howToPlayButton = new TaskTiledSprite(113, 436, imageSheet.getTiledTexture("how_to_play_button.png", 2, 1),  0, 3);
		exitButton = new TaskTiledSprite(170, 534, imageSheet.getTiledTexture("exit_button.png", 2, 1),  0, 3);
		
		// These two hit areas are attached, but they are neither touch areas nor in the buttons
		// array, so they never show a pressed tile. Their clicks are matched only in onClick.
		helpButton = new UnseenButton(139, 0, 203, 69, 4);
        rateUsButton = new UnseenButton(297, 617, 171, 88, 5);
        
        attachChild(helpButton);
        attachChild(rateUsButton);
        
        buttons = new TaskTiledSprite[] {
        		playButton,
        		howToPlayButton,
        		exitButton
        };
        
		for (TiledSprite button : buttons) {
			registerTouchArea(button);
			attachChild(button);
		}
        
		// Gets its events only from onSceneTouchEvent, and reports clicks back to onClick.
		mClickDetector = new ClickDetector(this);	
		
	}

//===============================================================================================
//EVENTS
//===============================================================================================


	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// Returning false lets every touch fall through to the scene touch listener, where all
		// button handling happens.
		return false;
	}


	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		 mClickDetector.onTouchEvent(pSceneTouchEvent);
		 
		 // On press, only the first button containing the point shows its pressed tile; the break
		 // stops any overlapping button from also changing.
		 if (pSceneTouchEvent.isActionDown()) {
			 for (TiledSprite button : buttons) {
	        		if (button.contains( pSceneTouchEvent.getX(), pSceneTouchEvent.getY() )) {	            		
	        			button.setCurrentTileIndex(1);
	            		break;
	            	}
			 }
		 } if (pSceneTouchEvent.isActionUp()){
			 for (int i = 0; i < buttons.length; i++) {
				 buttons[i].setCurrentTileIndex(0);
			 }
		 }
		 
          
		return false;
	}
	@Override
	public void onClick(ClickDetector pClickDetector, TouchEvent pTouchEvent) {
		
		// The checks run in a fixed order, and the first control containing the point wins. Every
		// branch also requires that play has not been tapped yet.
		if (playButton.contains( pTouchEvent.getX(), pTouchEvent.getY() ) && !playButtonisTaped) {
    		// Set before the teardown and not reset anywhere in this class, so all menu clicks
    		// stay inert from then on.
    		playButtonisTaped = true;
    		SoundsEnum.BUTTON_TAP.play();
    		detachChildren();
    		clearTouchAreas();
    		clearUpdateHandlers();
    		clearEntityModifiers();
    		unregisterTouchArea(playButton);
    		Preloader.showPreloader(scene);
    		// The task is created and started on the UI thread, as AsyncTask requires.
    		Constants.defaultContext.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					new setPackegessScene().execute();
    		    }
    		 });
    		
    	} else if (exitButton.contains( pTouchEvent.getX(), pTouchEvent.getY() ) && !playButtonisTaped) {
    		SoundsEnum.BUTTON_TAP.play();
    		Constants.mainActivity.showDialogById( MainActivity.EXIT_DIALOG );
    	} else if (helpButton.contains( pTouchEvent.getX(), pTouchEvent.getY() ) && !playButtonisTaped) {
    		SoundsEnum.BUTTON_TAP.play();
    		Constants.mainActivity.showDialogById( MainActivity.GET_GUIDE_DIALOG );
    	} else if (rateUsButton.contains( pTouchEvent.getX(), pTouchEvent.getY() ) && !playButtonisTaped) {
    		SoundsEnum.BUTTON_TAP.play();
    		// Opens the store page. startActivity throws ActivityNotFoundException if nothing on
    		// the device handles market URIs; the tap then does nothing.
    		try {
    			Constants.mainActivity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.velnenix.tasks")));
    		} catch (ActivityNotFoundException e) {
    		}
    	} else if (howToPlayButton.contains( pTouchEvent.getX(), pTouchEvent.getY() ) && !playButtonisTaped) {
    		SoundsEnum.BUTTON_TAP.play();
    		// The same teardown as for play, but with no preloader and no latch; the scene switch
    		// happens at once.
    		detachChildren();
    		clearTouchAreas();
    		clearUpdateHandlers();
    		clearEntityModifiers();
    		unregisterTouchArea(howToPlayButton);
    		Constants.sceneManager.setHowToPlayScene();
    	}

	}
	

	/**
	 * The menu's version of the pack switch: the background step sets CURRENT_PACK to 0 and then
	 * asks for the packages scene. The other callbacks only call their super methods.
	 */
	class setPackegessScene extends AsyncTask<Void, Void, Boolean> {
		
        @Override
        protected Boolean doInBackground(Void... params) {
       
            this.publishProgress();
            
            // Playing from the menu always starts at the first pack, while GameScene's version of
            // this task increments the index instead.
            Constants.CURRENT_PACK = 0;
                   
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
