/*
 * An invisible, stage-scaled rectangle used as a tap target. Its bounds pass through
 * StagePosition.applyH/applyV like the sprites' bounds, and it carries a string payload plus two
 * side indexes for the code that handles the tap. The constructors differ only in which of these
 * they fill.
 */
package com.velnenix.tasks.objects;

import com.velnenix.tasks.utils.StagePosition;

import org.anddev.andengine.entity.primitive.Rectangle;

public class UnseenButton extends Rectangle {

    private String data;
    private int viewSideIndex;
    private int mySideIndex;

    /**
     * Leaves data null and both indexes 0; only the last constructor sets data to an empty string.
     */
    public UnseenButton(float pX, float pY, float pWidth, float pHeight, int zIndex){
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight));
        setZIndex(zIndex);
        // Hidden from drawing only: WinDialog still registers such buttons as touch areas over its
        // dialog image.
        setVisible(false);
    }

    public UnseenButton(float pX, float pY, float pWidth, float pHeight, int zIndex, String data){
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight));
        setZIndex(zIndex);
        setVisible(false);
        this.data = data;
    }

    public UnseenButton(float pX, float pY, float pWidth, float pHeight, int zIndex, int mySideIndex, String data) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight));
        setZIndex(zIndex);
        setVisible(false);
        this.mySideIndex = mySideIndex;
        this.data = data;
    }

    public UnseenButton(float pX, float pY, float pWidth, float pHeight, int zIndex, int mySideIndex, int viewSideIndex){
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight));
        setZIndex(zIndex);
        setVisible(false);
        this.mySideIndex = mySideIndex;
        this.viewSideIndex = viewSideIndex;
        this.data = "";
    }

    public String getData() {
        return data;
    }

    public void setMySideIndex(int mySideIndex) {
        this.mySideIndex = mySideIndex;
    }

    public void setViewSideIndex(int viewSideIndex) {
        this.viewSideIndex = viewSideIndex;
    }

    public int getMySideIndex() {
        return mySideIndex;
    }

    public int getViewSideIndex() {
        return viewSideIndex;
    }
}
