/*
 * Shows five animated face parts: two eyes, two hands and a mouth. Tapping a part that is still on
 * its first frame plays its animation. Once no part is left idle on frame 0, the play sprite
 * slides to its target height. Tapping play shows the win dialog.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.TaskAnimatedSprite;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task11Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {
	//region Fields
    private static final String TAG = Task11Scene.class.getSimpleName();
    private TaskSprite play;
    private ArrayList<TaskAnimatedSprite> objects;
    //endregion
    
    public Task11Scene(GameScene game) {
        super(game, 512, 512);
    }
    @Override
    protected void initTask() {
    	super.initTask();
    	scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"),0)));
        
        play = new TaskSprite(185, 801, getTexture("play.png"), 1);
        objects = new ArrayList<TaskAnimatedSprite>() {{
            // Each sprite gets its own copy of the tiled region, so their frames animate
            // independently.
            add(new TaskAnimatedSprite(60, 360, getTiledTexture("eye.png",4,1).deepCopy(), 0, 1));
            add(new TaskAnimatedSprite(110, 352, getTiledTexture("eye.png",4,1).deepCopy(), 0, 2));
            add(new TaskAnimatedSprite(142, 186, getTiledTexture("hand.png",5,1).deepCopy(), 0, 1));
            add(new TaskAnimatedSprite(254, 186, getTiledTexture("hand.png",5,1).deepCopy(), 0, 1));
            add(new TaskAnimatedSprite(355, 370, getTiledTexture("mouth.png",4,1).deepCopy(), 0, 3));
        }};
        objects.get(0).setRotation(-15);
        objects.get(1).setRotation(10);
        objects.get(2).setFlippedHorizontal(true);
        for(TaskAnimatedSprite obj : objects)
        {
            scene.attachChild(obj);
            scene.registerTouchArea(obj);
        }
        scene.attachChild(play);
        scene.registerTouchArea(play);
    }

	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea pTouchArea,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		super.onAreaTouched(touchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        boolean result = false;
        if(touchEvent.isActionDown())
        {
            for(TaskAnimatedSprite obj : objects)
            {
                if(obj.equals(pTouchArea))
                {
                    // Only a part still on frame 0 starts animating, at 100 ms per frame. The
                    // break ends the search after the first match.
                    if(obj.getCurrentTileIndex() == 0) {
                        obj.animate(100, 0);
                        break;
                    }
                }
            }
            // stop stays true only if no part is both idle and on frame 0. A part still animating
            // counts as done. For example, four finished parts plus one untouched part gives
            // false.
            boolean stop = true;
            for(TaskAnimatedSprite obj : objects) {
                if(!obj.isAnimationRunning())
                    if(obj.getCurrentTileIndex() == 0)
                        stop = false;
            }
            if(stop)
            {
                // Runs on every touch-down once the condition holds, not only on the first one.
                play.moveYTaskSprite(scene, StagePosition.applyV(439), 5 ,1);
            }
            // Only a tap on play makes the method report the event as handled.
            if(play.equals(pTouchArea))
            {
                showWinDialog();
                result = true;

            }
        }
		return result;
	}

	
}
