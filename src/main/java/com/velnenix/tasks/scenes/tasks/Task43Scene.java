/*
 * Runs a 16-piece picture puzzle: a frame hops among the hidden cells of a 4×4 board, and the
 * player must tap the loose piece that matches the framed cell. initTask builds the invisible
 * board cells (bigParts), lays out the loose pieces (smallParts) in rows of 5, 6 and 5 below the
 * board, and starts the frame timer. Index k in both lists is the same piece. onAreaTouched
 * reveals a cell when the tapped piece's index equals currentFramePosition, recording it in
 * positionsStatus and openParts, which the frame timer reads to choose its next cell. Once all 16
 * cells are open, the frame fades out and play fades in.
 */
package com.velnenix.tasks.scenes.tasks;

import android.graphics.PointF;

import com.velnenix.tasks.objects.TaskSprite;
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

public class Task43Scene extends TopTask 
implements
Scene.IOnAreaTouchListener, Tasks{

    private static final String TAG = Task1Scene.class.getSimpleName();
    private ArrayList<TaskSprite> smallParts;
 
    private ArrayList<TaskSprite> bigParts;
    private TaskSprite frame;
    private TaskSprite play;
	/**
	 * Design-space layout: board origin, size of one board cell, top-left of the loose-piece area,
	 * and size of one loose piece.
	 */
	private PointF puzzlePos = new PointF(11f,11f);
	private PointF bigPartSize = new PointF(115f,99f);
	private PointF freeAreaPos = new PointF(0f,420f);
	private PointF smallPartSize = new PointF(69f,59f);
    private int numberOfParts = 16;
    /**
     * Offset that places the frame up and to the left of a cell; converted by StagePosition when
     * the scene object is built.
     */
    private PointF frameShiftOnPart = new PointF(StagePosition.applyH(5),StagePosition.applyV(5));
    /**
     * Cell the frame currently marks. It starts at 0, matching the frame's first placement at cell
     * 0's origin.
     */
    private int currentFramePosition = 0;
    /**
     * True for each cell already revealed, indexed like bigParts and smallParts.
     */
    private boolean[] positionsStatus;
    private int openParts = 0;
    private boolean isPuzzleDone = false;
    
	public Task43Scene(GameScene mainScene) {
        super(mainScene, 512, 1024);
    }

	@Override
	protected void initTask() {
		super.initTask();
		scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));
        play = new TaskSprite(90, 150, getTexture("play.png"), 1);
        play.setAlpha(0);
        
        frame = new TaskSprite(puzzlePos.x, puzzlePos.y, getTexture("frame.png"), 3);
        
        positionsStatus = new boolean[numberOfParts];
        
        bigParts = new ArrayList<TaskSprite>();
        
        for(int i = 0; i < 4; i++){
        	for(int j = 0; j < 4; j++){
	        	String textureName = Integer.toString(i * 4 + j + 1)+ ".png";
	        	// The cell in row i, column j gets index i*4+j and texture (i*4+j+1).png. For
	        	// example, row 1, column 2 is index 6 at (11+2*115, 11+99) = (241, 110).
	        	bigParts.add(new TaskSprite(puzzlePos.x + j * bigPartSize.x, puzzlePos.y + i * bigPartSize.y, getTexture(textureName), 1));
        	}
        }
        
        smallParts = new ArrayList<TaskSprite>();
        
        // Gaps that spread 5 or 6 pieces evenly over 480 units: dx1 = (480 − 345) / 6 = 22.5 and
        // dx2 = (480 − 414) / 7 ≈ 9.43.
        float dx1 = (480 - (smallPartSize.x * 5)) / 6;
        float dx2 = (480 - (smallPartSize.x * 6)) / 7;
        
        for(int i = 0; i < 5 ; i++){
        	String textureName = Integer.toString(i + 1)+ "'.png";
        	// Piece i sits after i+1 gaps and i widths, so for i = 1, x = 2*22.5 + 69 = 114.
        	// Textures run 1'–5' in this row, 6'–11' in the second and 12'–16' in the third, so
        	// list order matches bigParts.
        	smallParts.add(new TaskSprite(freeAreaPos.x + (1 + i) * dx1 + i * smallPartSize.x, freeAreaPos.y, getTexture(textureName), 1));
        }
       
        for(int i = 0; i < 6 ; i++){
        	String textureName = Integer.toString(i + 6)+ "'.png";
        	smallParts.add(new TaskSprite(freeAreaPos.x + (1 + i) * dx2 + i * smallPartSize.x, freeAreaPos.y + smallPartSize.y, getTexture(textureName), 1));
        }
        
        
        for(int i = 0; i < 5 ; i++){
        	String textureName = Integer.toString(i + 12)+ "'.png";
        	smallParts.add(new TaskSprite(freeAreaPos.x + (1 + i) * dx1 + i * smallPartSize.x, freeAreaPos.y + 2 * smallPartSize.y, getTexture(textureName), 1));
        }
       
        Iterator<TaskSprite> partsIterator = smallParts.iterator();
        while(partsIterator.hasNext()){
        	TaskSprite part = partsIterator.next();
        	scene.attachChild(part);
        	scene.registerTouchArea(part);
        }
        
        
        partsIterator = bigParts.iterator();
        while(partsIterator.hasNext()){
        	TaskSprite part = partsIterator.next();
        	
        	// Board cells stay invisible until revealed and are never registered as touch areas.
        	part.setAlpha(0);
        	scene.attachChild(part);
        }
        
        scene.attachChild(frame);
        
        scene.attachChild(play);
        scene.registerTouchArea(play);
        
        startFrameMovement();
	}

	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea area,
			float localX, float localY) {
		super.onAreaTouched(event, area, localX, localY);
		
		if(event.isActionDown()){
			
			if(play.equals(area) && play.getAlpha() != 0){
				showWinDialog();
				return true;
			}
			
	        // Only the piece matching the framed cell, and not already open, counts; any other
	        // piece just plays the tap sound.
	        for(int i = 0; i < numberOfParts; i++){
		        if(smallParts.get(i).equals(area)) {
		        	SoundsEnum.TAP.play();
		        	if(i == currentFramePosition && !positionsStatus[i]){
	        			bigParts.get(i).setAlpha(scene, 2f, 0f, 1f);
	        			smallParts.get(i).setAlpha(scene, 2, 1, 0);
	        			positionsStatus[i] = true;
	        			openParts ++;
	        		}
		        }
	        }
		}
		
		// Once all cells are open, the first touch event starts the fades; later ones leave them.
		if(openParts == numberOfParts && !isPuzzleDone) {
			isPuzzleDone = true;
			frame.setAlpha(scene, 2, 1, 0);
			play.setAlpha(scene, 2, 0, 1);
		}
		
		return false;
	}
	
	/**
	 * Every 2 s the frame moves to another cell, until only one cell is left closed.
	 */
	private void startFrameMovement(){
        scene.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {         	
            Random random = new Random();
            int nextPosition = 0;
            
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler)	{
            	// With two or more cells closed, a closed cell other than the current one always
            	// exists, so the loop ends, and the timer re-arms. With exactly 15 open, the frame
            	// settles on the last closed cell and the timer stops re-arming, so the frame
            	// stays there.
            	if(openParts != numberOfParts - 1){
                	
            		do{
            			nextPosition = random.nextInt(numberOfParts);
                	} while(positionsStatus[nextPosition]  || currentFramePosition == nextPosition);
                	SoundsEnum.SWITCHER.play();
                	pTimerHandler.reset();
            	} else {
            		for(int i = 0; i < numberOfParts; i++){
            			// Exactly one cell is closed here, so this finds its index.
            			if(!positionsStatus[i]) nextPosition = i;
            		}
            	}
            	
            	frame.setPosition(bigParts.get(nextPosition).getX() - frameShiftOnPart.x,
                			bigParts.get(nextPosition).getY() - frameShiftOnPart.y);
                	
            	currentFramePosition = nextPosition;
            	
            }
        }));
	}
}
