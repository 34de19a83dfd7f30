/*
 * Runs a sorting game: foods slide in one at a time, and the player drags each onto the triangle,
 * circle or box shape or into the trash. A repeating timer in startFoodMovement sends a random
 * food in whenever isFoodOnStage is false, and onScroll drags the food under the finger. On
 * release, onAreaTouched tests the dropped food's centre against the targets and checks the food's
 * expected target in match. A drop on any target returns the food to the start point and clears
 * isFoodOnStage. matchCntr counts consecutive right drops, and at 15 the timer stops and slides
 * the play sprite in, which shows the win dialog when tapped.
 */
package com.velnenix.tasks.scenes.tasks;

import android.graphics.PointF;

import com.velnenix.tasks.objects.TaskAnimatedSprite;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.TaskTiledSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;

public class Task42Scene extends TopTask 
implements
Scene.IOnAreaTouchListener, ScrollDetector.IScrollDetectorListener, Tasks{

    private static final String TAG = Task1Scene.class.getSimpleName();
    private ArrayList<TaskSprite> foods;
    private TaskSprite play;
    private TaskSprite grass;
    private TaskTiledSprite circle;
    private TaskTiledSprite box;
    private TaskTiledSprite triangle;
    private TaskAnimatedSprite trash;
    private int numberOfFoods = 14;
    private SurfaceScrollDetector mScrollDetector;
    /**
     * Off-screen spawn point and on-stage resting x for foods. Both start in design units and are
     * converted in place by StagePosition at the end of initTask.
     */
    private PointF foodStartPoint = new PointF(-200, 200);
    private PointF foodEndPoint = new PointF(200, 200);
    /**
     * Expected target name for each food index; food i uses texture (i+1).png.
     */
    private String[] match;
    /**
     * Number of right drops in a row; a drop on a wrong shape resets it to 0.
     */
    private int matchCntr = 0;
    private int matchWinNumber = 15;
    /**
     * Index of the food most recently sent in; the release handler treats it as the dropped food.
     */
    private int currentFood = 0;
    /**
     * True from when a food is sent in until it is dropped on a target, and no new food is sent
     * while it is true.
     */
    private boolean isFoodOnStage = false;
    /**
     * Set by onScroll when a drag moves a food and cleared on each action-down, so a release
     * without a drag is ignored.
     */
    private boolean isFoodTouched = false;
    
	public Task42Scene(GameScene mainScene) {
        super(mainScene, 1024, 512);
    }

	@Override
	protected void initTask() {
		super.initTask();
		mScrollDetector = new SurfaceScrollDetector(this);
		scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));
        // play waits at the off-screen spawn point until the streak is reached, so it needs no
        // alpha check when tapped.
        play = new TaskSprite(foodStartPoint.x, foodStartPoint.y, getTexture("play.png"), 1);
        grass = new TaskSprite(-20, 450, getTexture("grass.png"), 2);
        box = new TaskTiledSprite(167, 348, getTiledTexture("box.png", 2, 1), 0, 1);
        circle = new TaskTiledSprite(335, 377, getTiledTexture("circle.png",2, 1), 0, 1);
        triangle = new TaskTiledSprite(36, 393, getTiledTexture("triangle.png", 2, 1), 0, 1);
        trash = new TaskAnimatedSprite(365, 25, getTiledTexture("trash.png", 3, 1), 1, 1);
        
        foods = new ArrayList<TaskSprite>();
        
        for(int i = 0; i < numberOfFoods; i++){
        	String textureName = Integer.toString(i + 1)+ ".png";
        	foods.add(new TaskSprite(foodStartPoint.x, foodStartPoint.y, getTexture(textureName), 2));
        }
        
        match = new String[numberOfFoods];
        // Every one of the 14 indices gets a target: three triangle, three circle, three box and
        // five trash items.
        match[10] = match[7] = match[0] = "triangle";
        match[9] = match[8] = match[5] = "circle";
        match[11] = match[6] = match[4] = "box";
        match[13] = match[12] = match[3] = match[2] = match[1] = "trash";
              
        Iterator<TaskSprite> tmpFoodsIterator = foods.iterator();
        while(tmpFoodsIterator.hasNext()){
        	TaskSprite tmpFood = tmpFoodsIterator.next();
        	scene.attachChild(tmpFood);
        	scene.registerTouchArea(tmpFood);
        }
        
        scene.attachChild(grass);
        
        scene.attachChild(box);
        scene.attachChild(triangle);
        scene.attachChild(circle);
        scene.attachChild(trash);
        scene.attachChild(play);
        scene.registerTouchArea(play);

        // The sprites above were built from the unconverted values. From here on, both points hold
        // converted values, which the drop handler and the timer pass to setPosition and
        // moveXTaskSprite.
        foodStartPoint.set(StagePosition.applyH(foodStartPoint.x), StagePosition.applyV(foodStartPoint.y));
        foodEndPoint.set(StagePosition.applyH(foodEndPoint.x), StagePosition.applyV(foodEndPoint.y));
        startFoodMovement();
	}

	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea area,
			float localX, float localY) {
		super.onAreaTouched(touchEvent, area, localX, localY);
        
        // Every touch event goes to the scroll detector first, and it calls onScroll during drags.
        mScrollDetector.onTouchEvent(touchEvent);
        
        if (touchEvent.isActionDown()) {
        	isFoodTouched = false;
        	if(play.equals(area)){
				showWinDialog();
				return true;
			}
                       
        } else if (touchEvent.isActionUp() &&
                isFoodTouched) {

        	// Drops are always judged for foods.get(currentFood), the food most recently sent in,
        	// whichever sprite was dragged.
        	TaskSprite droppedFood = foods.get(currentFood);
        	boolean isContains = true;
        	boolean isMatch = false;
        	
			// The drop point is the food's centre. Targets are tested in the order triangle,
			// circle, box, trash, and only the first one that contains it counts.
			if(triangle.contains(droppedFood.getX() + droppedFood.getWidth()/2, droppedFood.getY() + droppedFood.getHeight()/2)){
				if(match[currentFood].equals("triangle")){
					SoundsEnum.STAR.play();
					isMatch = true;
					makeItSmile(triangle);
				}
			} else if(circle.contains(droppedFood.getX() + droppedFood.getWidth()/2, droppedFood.getY() + droppedFood.getHeight()/2)){
				if(match[currentFood].equals("circle")) {
					SoundsEnum.STAR.play();
					isMatch = true;
					makeItSmile(circle);
				}
			} else if(box.contains(droppedFood.getX() + droppedFood.getWidth()/2, droppedFood.getY() + droppedFood.getHeight()/2)){
				
				if(match[currentFood].equals("box")) {
					SoundsEnum.STAR.play();
					isMatch = true;
					makeItSmile(box);
				}
			} else if(trash.contains(droppedFood.getX() + droppedFood.getWidth()/2, droppedFood.getY() + droppedFood.getHeight()/2)){
				trash.animate(100, 0);
				if(match[currentFood].equals("trash")) {
					SoundsEnum.STAR.play();
				}
				isMatch = true;
			} else isContains = false;
			// A drop on any target, right or wrong, sends the food back to the spawn point and
			// frees the stage for the next one. A drop elsewhere leaves the food where it lies,
			// still on stage. For example, 14 right drops followed by one wrong shape leave
			// matchCntr at 0.
			if(isContains) {
				droppedFood.setPosition(foodStartPoint.x, foodStartPoint.y);
				isFoodOnStage = false;
				if(isMatch) {
					matchCntr ++;
				} else matchCntr = 0;
			}
        }
		
		return false;
	}
	
	@Override
    public void onScroll(final ScrollDetector pScrollDetector, final TouchEvent pTouchEvent, final float dX, final float dY) {
    	// Moves each food whose bounds contain the touch point by the scroll delta.
    	Iterator<TaskSprite> tmpFoodsIterator = foods.iterator();
        while(tmpFoodsIterator.hasNext()){
        	TaskSprite tmpFood = tmpFoodsIterator.next();
    	
	        if(tmpFood.contains(pTouchEvent.getX(), pTouchEvent.getY())){
	        	isFoodTouched = true;
	        	tmpFood.setPosition(tmpFood.getX() + dX, tmpFood.getY() + dY);
	        }
        }
    }
	
	/**
	 * A 1 s timer that re-arms itself while matchCntr is not 15. Once it is 15, the timer slides
	 * play to foodEndPoint.x and stops.
	 */
	private void startFoodMovement(){
        scene.registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {        	
            Random random = new Random();  
            int nextFood = 0;
            
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler)	{
            	if(matchCntr != matchWinNumber){
                	
                	if(!isFoodOnStage){
                		// Draws until the pick differs from currentFood, so the same food never
                		// comes twice in a row. Because currentFood starts at 0, food 0 is never
                		// sent first.
                		do{
                			nextFood = random.nextInt(numberOfFoods);
                		} while(currentFood == nextFood);
                			
            			foods.get(nextFood).moveXTaskSprite(scene, foodEndPoint.x, 1, 1);
                		
            			currentFood = nextFood;
                		isFoodOnStage = true;
                	}
                	pTimerHandler.reset();
            	} else {
            		play.moveXTaskSprite(scene, foodEndPoint.x, 1, 1);
            	}
            }
        }));
	}
	
	/**
	 * Shows tile 1 of a target shape, then tile 0 again after 1 s. The timer is not reset, so it
	 * fires once.
	 */
	private void makeItSmile(final TaskTiledSprite sprite){
		sprite.setCurrentTileIndex(1);
		scene.registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {        	
     
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler)	{
            	sprite.setCurrentTileIndex(0);
            }
        }));
	}

}
