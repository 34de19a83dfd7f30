/*
 * Shows a full-screen help image with one invisible hit area that returns to the main menu. The
 * constructor loads the image from the menu assets folder into its own atlas and registers that
 * atlas with TexturesUnloader. Releasing a touch inside the hit area plays the tap sound and
 * clears TexturesUnloader before switching scenes.
 */
package com.velnenix.tasks.scenes;

import com.velnenix.tasks.objects.UnseenButton;
import com.velnenix.tasks.vo.Constants;
import com.velnenix.tasks.vo.TexturesUnloader;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class HowToPlayScene extends Scene implements Scene.IOnAreaTouchListener {
 
    
    
    private String PACK_ASSETS_PLACEMENT = "menu/";
    
    private String backgroundName = "how_to_play.jpg";
    
    
    private BitmapTextureAtlas backgroundAtlas;
    
    
    private UnseenButton homeBtn;

    
    public HowToPlayScene() {
    	
    	 setOnAreaTouchListener(this);

         // The image is placed at 0,0 in a 512x1024 atlas, so it must fit those bounds; it is then
         // stretched to the camera size.
         backgroundAtlas = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR);
         
         TexturesUnloader.add(backgroundAtlas);
         
         Constants.defaultEngine.getTextureManager().loadTexture(backgroundAtlas);
         
         String texturePath = PACK_ASSETS_PLACEMENT + backgroundName;
         
         TextureRegion texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundAtlas, Constants.defaultContext, texturePath, 0, 0);
    	 
         setBackground(new SpriteBackground(new Sprite(0,0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT, texture)));
   		
         
         // The hit area is attached to the scene, and it is also registered as a touch area; the
         // registration is what routes touches on it to onAreaTouched.
         homeBtn = new UnseenButton(385, 605, 91, 91, 10);
         
         attachChild(homeBtn);
         registerTouchArea(homeBtn);
    }
 	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		boolean isTouched = false;
		
		// Acts only on release, and tests the scene coordinates against the button, so presses and
		// moves are ignored.
		if (pSceneTouchEvent.isActionUp() && homeBtn.contains( pSceneTouchEvent.getX(), pSceneTouchEvent.getY() )) {

			SoundsEnum.BUTTON_TAP.play();
			TexturesUnloader.clear();
			
			Constants.sceneManager.setMainMenuScreen();
			
			isTouched = true;
		} 
		// Returns true only when the home button handled the touch.
		return isTouched;
	}
	
}
