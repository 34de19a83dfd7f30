/*
 * Runs a swap puzzle on a row of seven slots. Three green monsters start in slots 0–2, three cyan
 * ones in slots 4–6, and slot 3 is empty. initTask builds the sprites and fills positions, the
 * slot table that onAreaTouched reads and updates, and each monster's ObjectData holds its slot
 * index. A tapped green monster steps or jumps right into a free slot and a cyan one moves left,
 * with moveMonster animating the hop along an arc. Once every cyan monster is in slots 0–2 and
 * every green one is in 4–6, the play sprite fades in, and tapping it shows the win dialog.
 */
package com.velnenix.tasks.scenes.tasks;

import android.graphics.PointF;

import com.velnenix.tasks.objects.TaskAnimatedSprite;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.ObjectData;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;
import java.util.Iterator;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Task41Scene extends TopTask 
implements
Scene.IOnAreaTouchListener, Tasks{

    private static final String TAG = Task1Scene.class.getSimpleName();
    private ArrayList<TaskAnimatedSprite> greenMonsters;
    private ArrayList<TaskAnimatedSprite> cyanMonsters;
    /**
     * Occupancy of each slot, indexed like positionsCoords, where true means a monster stands
     * there. Six slots are always filled, because each move clears one slot and fills a free one.
     */
    private boolean[] positions;
    /**
     * Slot count. It bounds the move checks and the length of positions, and must match the seven
     * points in positionsCoords.
     */
    private int numberOfPositions = 7;
    private TaskSprite play;
    /**
     * Design-space anchor of each slot, from left to right. Monsters are created at these points,
     * and moveMonster passes them through StagePosition before animating.
     */
    private ArrayList<PointF> positionsCoords;
    /**
     * Recomputed on each touch event as whether the monsters are in the winning arrangement.
     */
    boolean rightSequence = false;
    
	public Task41Scene(GameScene mainScene) {
        super(mainScene, 512, 512);
    }
    
	@Override
	protected void initTask() {
		super.initTask();
		scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));
        play = new TaskSprite(218, 237, getTexture("play.png"), 1);
        // Hidden until the win check passes; onAreaTouched ignores taps on it while its alpha is
        // 0.
        play.setAlpha(0);
        positions = new boolean[numberOfPositions];
        positionsCoords = new ArrayList<PointF>(){
        	{
        		add(new PointF(12, 44));
        		add(new PointF(80, 105));
        		add(new PointF(157, 164));
        		add(new PointF(219, 223));
        		add(new PointF(281, 283));
        		add(new PointF(351, 343));
        		add(new PointF(403, 405));
        	}
        };
        
        greenMonsters = new ArrayList<TaskAnimatedSprite>();
        
        TiledTextureRegion greenMonsterTexture = getTiledTexture("green_monster.png",3, 4);
        for(int i = 0; i < 3; i++){
        	// Each monster gets its own deepCopy of the tiled region, so every sprite has a
        	// separate region to animate. Its ObjectData starts at its slot index i.
        	greenMonsters.add(new TaskAnimatedSprite(positionsCoords.get(i).x, positionsCoords.get(i).y, greenMonsterTexture.deepCopy(), 0, 1) 
        			.setData(new ObjectData(i)));
        	positions[i] = true;
        }
     
        cyanMonsters = new ArrayList<TaskAnimatedSprite>();
        
        TiledTextureRegion cyanMonsterTexture = getTiledTexture("cyan_monster.png",3, 4);
        // Cyan monsters fill slots 4–6, leaving slot 3 free so the first move has somewhere to go.
        for(int i = 4; i < 7; i++){
        	cyanMonsters.add(new TaskAnimatedSprite(positionsCoords.get(i).x, positionsCoords.get(i).y, cyanMonsterTexture.deepCopy(), 0, 1) 
        			.setData(new ObjectData(i)));
        	positions[i] = true;
        }
        
        Iterator<TaskAnimatedSprite> monstersIterator = greenMonsters.iterator();
        while(monstersIterator.hasNext()){
        	TaskAnimatedSprite monster = monstersIterator.next();
        	scene.attachChild(monster);
        	scene.registerTouchArea(monster);
        }
        
        monstersIterator = cyanMonsters.iterator();
        while(monstersIterator.hasNext()){
        	TaskAnimatedSprite monster = monstersIterator.next();
        	scene.attachChild(monster);
        	scene.registerTouchArea(monster);
        }
        
        scene.attachChild(play);
        scene.registerTouchArea(play);
	}

	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea area,
			float localX, float localY) {
		super.onAreaTouched(event, area, localX, localY);
		
		if(event.isActionDown()){
			// Taps on play count only once its fade-in has started.
			if(play.equals(area) && play.getAlpha() != 0){
				showWinDialog();
				return true;
			}
			
			Iterator<TaskAnimatedSprite> monstersIterator = greenMonsters.iterator();
			while(monstersIterator.hasNext()){
	        	TaskAnimatedSprite monster = monstersIterator.next();
	        	// A monster's slot comes from its ObjectData, not its screen position, so the data
	        	// must be rewritten whenever it moves.
	        	if(monster.equals(area)){
	        		int currentValue = monster.getData().getValue();
	        		int valueToMove = currentValue;
	        		
	        		// Green moves right, first to the neighbouring slot if it is free, otherwise
	        		// over one monster into the slot two ahead. For example, a green monster at 2
	        		// with slot 3 free goes to 3. With 3 taken and 4 free it jumps to 4, and with
	        		// neither free it stays.
	        		if(currentValue + 1 < numberOfPositions && !positions[currentValue + 1]){
	        			valueToMove++;
	        		} else if(currentValue + 2 < numberOfPositions && !positions[currentValue + 2]){
	        			valueToMove++;
	        			valueToMove++;
	        		}
	        		
	        		// With no free target the tap does nothing and plays no sound.
	        		if(currentValue != valueToMove){
	        			SoundsEnum.SNAIL_MOVING.play();
		        		// Occupancy changes at once, before the hop animation ends, so a quick
		        		// second tap already sees the new layout.
		        		positions[currentValue] = false;
		        		positions[valueToMove] = true;
		        		
		        		monster.setData(new ObjectData(valueToMove));
		        		
		        		moveMonster(monster, currentValue, valueToMove);
	        		}
	        	}
	        }
			
			monstersIterator = cyanMonsters.iterator();
			while(monstersIterator.hasNext()){
	        	TaskAnimatedSprite monster = monstersIterator.next();
	        	if(monster.equals(area)){
	        		int currentValue = monster.getData().getValue();
	        		int valueToMove = currentValue;
	        		
	        		// Mirror of the green rule, moving left. A cyan monster at 4 with slot 3 free
	        		// goes to 3, and with 3 taken and 2 free it jumps to 2.
	        		if(currentValue - 1 >= 0 && !positions[currentValue - 1]){
	        			valueToMove--;
	        		} else if(currentValue - 2 >= 0 && !positions[currentValue - 2]){
	        			valueToMove--;
	        			valueToMove--;
	        		}
	        		
	        		if(currentValue != valueToMove){
	        			SoundsEnum.SNAIL_MOVING.play();
		        		positions[currentValue] = false;
		        		positions[valueToMove] = true;
		        		
		        		monster.setData(new ObjectData(valueToMove));
		        		
		        		moveMonster(monster, currentValue, valueToMove);
	        		}
	        	}
	        }
			
			
		}
		// The win check runs on every touch event, not only action-down. With three monsters of
		// each colour in seven slots, "all cyan at 2 or below and all green at 4 or above" can
		// only mean cyan in 0, 1, 2 and green in 4, 5, 6.
		rightSequence = true;
		Iterator<TaskAnimatedSprite> monstersIterator = cyanMonsters.iterator();
		while(monstersIterator.hasNext()){
			TaskAnimatedSprite cyanMonster = monstersIterator.next();
			if(cyanMonster.getData().getValue() > 2){
				rightSequence = false;
				break;
			}
		}
		if(rightSequence){
			monstersIterator = greenMonsters.iterator();
			while(monstersIterator.hasNext()){
				TaskAnimatedSprite greenMonster = monstersIterator.next();
				if(greenMonster.getData().getValue() < 4){
					rightSequence = false;
					break;
				}
			}
		}
		
		// While the arrangement holds, this fade-in call runs again on each later touch event.
		if(rightSequence) 
			play.setAlpha(scene, 3, 0, 1);
		
		return false;
	}

	/**
	 * Moves a monster from slot currentValue to slot valueToMove along an arc whose middle point
	 * is raised heightSensitive above the midpoint of the two slots.
	 */
	private void moveMonster(final TaskAnimatedSprite monster, int currentValue, int valueToMove){
		// Horizontal pixels per tick: 1 for a step to the neighbour and 2 for a jump. A jump
		// covers roughly twice the distance (for example 68 versus 145 units from slot 0), so both
		// take a similar number of ticks.
		final float speed = 1.0f * Math.abs(currentValue - valueToMove);
		final float heightSensitive = StagePosition.applyV(150);
		final PointF startPoint = new PointF(StagePosition.applyH(positionsCoords.get(currentValue).x), StagePosition.applyV(positionsCoords.get(currentValue).y));
		final PointF finishPoint = new PointF(StagePosition.applyH(positionsCoords.get(valueToMove).x), StagePosition.applyV(positionsCoords.get(valueToMove).y));
		
		// All three x values differ because the slot x coordinates all differ. This keeps the
		// divisions by (centerPoint.x − startPoint.x) and by (finish − start)(finish − center)
		// below away from zero.
		final PointF centerPoint = new PointF((startPoint.x + finishPoint.x) / 2, ((startPoint.y + finishPoint.y)/2 - heightSensitive));
		
		// Coefficients of the parabola y = a*x^2 + b*x + c through the start, center and finish points
		float dA = (finishPoint.y - (finishPoint.x * (centerPoint.y - startPoint.y) + centerPoint.x * startPoint.y - startPoint.x * centerPoint.y) / (centerPoint.x - startPoint.x));
		float tmpA = (startPoint.x + centerPoint.x);
		dA = dA / (finishPoint.x * (finishPoint.x - startPoint.x - centerPoint.x) + (startPoint.x * centerPoint.x));
		
		float dB = (centerPoint.y - startPoint.y) / (centerPoint.x - startPoint.x) - dA * tmpA;
		
		float dC = (centerPoint.x * startPoint.y - startPoint.x * centerPoint.y) / (centerPoint.x - startPoint.x) + dA * startPoint.x * centerPoint.x;
		final float a = dA, b = dB, c = dC;
		
		// Plays tiles 0–10 once, at 100 ms each, while the hop runs.
		monster.animate(new long[]{100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100}, 0, 10, false);
		
		// Ticks every 0.01 s. Each tick advances x by dir*xStep and takes y from the parabola, and
		// the handler re-arms with reset() until the sprite's x has passed finishPoint.x. The last
		// tick therefore leaves the sprite one step beyond the finish x.
		scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {          
			float xS = startPoint.x;
			final float xStep = speed;
			// +1 for green moves to the right, -1 for cyan moves to the left.
			final float dir =  Math.signum(finishPoint.x - startPoint.x);
            
            public void onTimePassed(final TimerHandler pTimerHandler)	{
                xS += dir * xStep;
                
                monster.setPosition(xS, a * xS * xS + b * xS + c);
                
                if (dir * (monster.getX()) <= dir * (finishPoint.x)){ 
                	pTimerHandler.reset();
                }
            }
        }));
	}
}
