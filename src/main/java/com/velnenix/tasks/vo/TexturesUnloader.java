package com.velnenix.tasks.vo;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.ITexture;

public class TexturesUnloader {
    public static ArrayList<ITexture> clearList = new ArrayList<ITexture>();

    public static void add(ImageSheet imageSheet){
        add(imageSheet.getAtlas());
    }

    public static void add(ITexture texture){
        clearList.add(texture);
    }

    /**
     * Unloads the listed textures and empties the list, so each is unloaded once.
     */
    public static void clear(){
        for(ITexture texture : clearList){
            Constants.defaultEngine.getTextureManager().unloadTexture(texture);
        }
        clearList.clear();
    }
}
