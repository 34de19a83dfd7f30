/*
 * Builds the two shared text fonts from ac.ttf, one black and one white, and registers them with
 * the engine. init must run after Constants.defaultEngine and Constants.defaultContext are set;
 * until then AC and AC_WHITE are null.
 */
package com.velnenix.tasks.vo.enums;

import android.graphics.Color;

import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.Constants;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class FontsEnum {
	public static Font AC = null;
	public static Font AC_WHITE = null;
	
	public static void init(){
		FontFactory.setAssetBasePath("fonts/");
		
		// Each font gets its own 512 by 512 atlas. The size is 28 passed through
		// StagePosition.applyH, and 24 for the white font.
		ITexture fontTexture = new BitmapTextureAtlas(512, 512, TextureOptions.DEFAULT);
		AC = FontFactory.createFromAsset(fontTexture, Constants.defaultContext, "ac.ttf", StagePosition.applyH(28f), true, Color.BLACK);
		
		ITexture fontTexture2 = new BitmapTextureAtlas(512, 512, TextureOptions.DEFAULT);
		AC_WHITE = FontFactory.createFromAsset(fontTexture2, Constants.defaultContext, "ac.ttf", StagePosition.applyH(24f), true, Color.WHITE);
		
		// Both atlases go to the texture manager before the fonts are handed to the font manager.
		Constants.defaultEngine.getTextureManager().loadTextures(fontTexture, fontTexture2);
		Constants.defaultEngine.getFontManager().loadFont(AC);
		Constants.defaultEngine.getFontManager().loadFont(AC_WHITE);
	}
}
