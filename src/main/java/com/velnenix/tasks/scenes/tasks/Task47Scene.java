/*
 * Runs a puzzle where tapping a bomb sends it through a 4x4 grid of turnable arrow tiles, and the
 * bomb has to explode inside a box. onAreaTouched turns the arrows and starts the run.
 * startBombMovement then registers a timer callback. On each tick it reads the arrow under the
 * bomb's centre to pick a direction, moves the bomb and its countdown digit together, and counts
 * down. The touch handler and the callback share moveDirection, bombMoving and elapsedTime. When
 * the digit reaches 0 the bomb explodes, and if it is inside the box the play sprite appears,
 * which opens the win dialog.
 */
package com.velnenix.tasks.scenes.tasks;

import android.graphics.PointF;
import android.util.Log;

import com.velnenix.tasks.objects.Bang;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.TaskTiledSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.Constants;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Task47Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {
    private final static String TAG = Task1Scene.class.getSimpleName();
    private TaskSprite play;
    private TaskSprite box;
    private TaskSprite bomb;
    private ArrayList<TaskSprite> arrows;
    private Bang bang;
    /**
     * Holds "none", "down", "right", "left" or "up". It stays "none" until the bomb is tapped, and
     * the callback compares it by string equality on every tick.
     */
    private String moveDirection="none";
    private int elapsedTime = 0;
    /**
     * True from the bomb tap until the explosion; it blocks a second bomb tap and decides whether
     * the timer is re-armed.
     */
    private boolean bombMoving = false;
    private TaskTiledSprite digit;
    private float digitShiftX;
    private float digitShiftY;

    public Task47Scene(GameScene scene){
        super(scene, 512, 512);
    }

    @Override
    protected void initTask(){
        super.initTask();
        play = new TaskSprite(354, 509, getTexture("play.png"), 1);
        //покажем при победе: т.е. когда бомба взорвалась в коробке
        play.setVisible(false);
        box = new TaskSprite(346, 498, getTexture("box.png"), 2);
        final float wStart = 53;
        final float hStart = 102;
        TextureRegion buttonTexture = getTexture("button.png");
        final float cellSize = 95;
        float x;
        float y;
        arrows = new ArrayList<TaskSprite>();
        for (int i = 0; i < 4 * 4; i++) {
            // Columns are shifted by one within each row. With cellSize 95, i = 0 gives x = 53 +
            // 95 = 148, while i = 3 gives (3 + 1) % 4 = 0, so x = 53. Every row still fills all
            // four columns, but list order is not left-to-right order.
            x = wStart + ((i + 1) % 4) * cellSize;
            y = hStart + (i / 4) * cellSize;
            arrows.add(new TaskSprite(
                    x, y,
                    cellSize, cellSize,
                    buttonTexture, 2));
        }
        TextureRegion bombTexture = getTexture("bomb.png");
        // The bomb starts above the grid at y = 6, centred on the leftmost column (centre x = 53 +
        // 47.5), so its first downward move carries it into that column.
        bomb = new TaskSprite(wStart + cellSize / 2 - bombTexture.getWidth()/2, 6, bombTexture, 3);
        digitShiftX = StagePosition.applyH(15);
        digitShiftY = StagePosition.applyV(28);
        // The countdown digit starts on tile 9 of the 10-tile strip and travels with the bomb.
        // digitShiftX/Y give the offset used to put it back on the bomb after the bomb wraps
        // around the screen.
        digit = new TaskTiledSprite(wStart + cellSize / 2 - bombTexture.getWidth()/2 + 15, 34,
                getTiledTexture("digits.png",10,1), 9, 3);
        // The explosion is twice the bomb's width in both dimensions and stays hidden until the
        // countdown ends.
        bang = new Bang(scene,0,0,bombTexture.getWidth()*2,bombTexture.getWidth()*2, 5);
        bang.setVisible(false);

        scene.setBackground(new SpriteBackground(
                new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));
        for (TaskSprite s : arrows) {
            scene.attachChild(s);
            scene.registerTouchArea(s);
        }
        scene.attachChild(bang);
        scene.attachChild(bomb);
        scene.registerTouchArea(bomb);
        scene.attachChild(box);
        scene.attachChild(digit);
        scene.attachChild(play);
        scene.registerTouchArea(play);
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(event, touchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        if (event.isActionDown()){
            // The play sprite is a touch area from the start, so the visibility check keeps it
            // inert until a win reveals it.
            if (play.equals(touchArea)&&play.isVisible()){
                showWinDialog();
                return true;
            }
            for (TaskSprite s:arrows) {
                if (s.equals(touchArea)){
                    //повернем стрелку
                    s.setRotation((s.getRotation() + 90) % 360);
                    SoundsEnum.TAP.play();
                }
            }
            // The bombMoving check stops a second timer from being registered while one is
            // running. After the explosion the bomb is hidden, so it cannot be started again.
            if (bomb.equals(touchArea)&&bomb.isVisible()&&!bombMoving){
                startBombMovement();
                SoundsEnum.TAP.play();
            }
        }
        return false;
    }



    private void startBombMovement() {
        // Movement always begins downward, since the bomb starts above the grid with no arrow
        // under it.
        moveDirection = "down";
        bombMoving = true;
        // This TimerHandler does not re-arm itself, so the callback runs again only because each
        // tick calls reset() while bombMoving is true.
        scene.registerUpdateHandler(new TimerHandler(0.01f,new ITimerCallback() {

            PointF arrowCenterPoint = new PointF();
            PointF bombCenterPoint = new PointF();
            // One step is five stage units, using the average of the horizontal and vertical scale
            // factors so that one value serves both axes.
            float bombStep = (StagePosition.applyH(1) + StagePosition.applyV(1))/2*5;
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                //проверяем значение стрелок - вычисляем новое направление
                for (TaskSprite s:arrows) {
                    //центр бомбы
                    bombCenterPoint.set(bomb.getX() + bomb.getWidth() / 2, bomb.getY() + bomb.getHeight() / 2);
                    //центр стрелки
                    arrowCenterPoint.set(s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() / 2);
                    if (s.contains(bombCenterPoint.x, bombCenterPoint.y)) {
                        Log.i(TAG, "ArrowCenter " + arrowCenterPoint.x + " " + arrowCenterPoint.y + " BombCenter " + bombCenterPoint.x + " " + bombCenterPoint.y);
                        //погрешность - 0.6 шага бомбы (3 пикселя при шаге 5)
                        if (((bombCenterPoint.x > arrowCenterPoint.x - 0.6f * bombStep && bombCenterPoint.x < arrowCenterPoint.x + 0.6f * bombStep && bombCenterPoint.y > arrowCenterPoint.y - 0.6f * bombStep) && (bombCenterPoint.y < arrowCenterPoint.y + 0.6f * bombStep))) {
                            Log.i(TAG, "getRotation: " + (int) s.getRotation());
                            // Rotation 0 sends the bomb right, and each further quarter turn turns
                            // it clockwise: 90 down, 180 left, 270 up. If no arrow matches, the
                            // previous direction continues.
                            switch ((int) s.getRotation()) {
                                case 0:
                                   moveDirection = "right";
                                    break;

                                case 90:
                                    moveDirection = "down";
                                    break;
                                case 180:
                                    moveDirection = "left";
                                    break;
                                case 270:
                                    moveDirection = "up";
                                    break;
                            }
                        }
                    }
                }
                // Each direction wraps around. When the next step would cross the edge, the bomb
                // reappears just outside the opposite edge (x = -width, x = CAMERA_WIDTH, y =
                // -height or y = applyV(600)), and the digit is placed again from the bomb's new
                // position.
                if (moveDirection.equals("right")) {
                    if (bomb.getX() + bombStep >= Constants.CAMERA_WIDTH) {
                        bomb.setPosition(0 - bomb.getWidth(), bomb.getY());
                        digit.setPosition(bomb.getX()+digitShiftX,bomb.getY()+digitShiftY);
                    }
                    else {
                        // In the ordinary case the bomb and digit move by the same amount, which
                        // keeps their offset.
                        bomb.setPosition(bomb.getX() + bombStep, bomb.getY());
                        digit.setPosition(digit.getX() + bombStep, digit.getY());
                    }
                }
                else if (moveDirection.equals("left")) {
                    if (bomb.getX() + bomb.getWidth() - bombStep <= 0){
                        bomb.setPosition(Constants.CAMERA_WIDTH, bomb.getY());
                        digit.setPosition(bomb.getX()+digitShiftX,bomb.getY()+digitShiftY);
                    }
                    else{
                        bomb.setPosition(bomb.getX() - bombStep, bomb.getY());
                        digit.setPosition(digit.getX() - bombStep, digit.getY());
                    }
                }
                else if (moveDirection.equals("up")) {
                    if (bomb.getY() + bomb.getHeight() - bombStep <= 0) {
                        bomb.setPosition(bomb.getX(), StagePosition.applyV(600));
                        digit.setPosition(bomb.getX()+digitShiftX,bomb.getY()+digitShiftY);
                    }
                    else{
                        bomb.setPosition(bomb.getX(), bomb.getY() - bombStep);
                        digit.setPosition(digit.getX(), digit.getY() - bombStep);
                    }
                }
                else if (moveDirection.equals("down")) {
                    if (bomb.getY() + bombStep >= StagePosition.applyV(600)) {
                        bomb.setPosition(bomb.getX(), 0 - bomb.getHeight());
                        digit.setPosition(bomb.getX()+digitShiftX,bomb.getY()+digitShiftY);
                    }
                    else {
                        bomb.setPosition(bomb.getX(), bomb.getY()+ bombStep);
                        digit.setPosition(digit.getX(),digit.getY() + bombStep);
                    }
                }
                /*
                обновляем таймер
                 */
                elapsedTime++;
                // Every 100 ticks the digit drops by one and a tick sound plays. Starting from
                // tile 9 it reaches 0 after 900 ticks, nine seconds at the nominal 0.01 s period.
                if (elapsedTime%100==0){
                   digit.setCurrentTileIndex(digit.getCurrentTileIndex()-1);
                    SoundsEnum.TICK.play();
                }
                // At 0 the bang is centred on the bomb and the bomb and digit are hidden. Clearing
                // bombMoving means the timer is not re-armed after this tick.
                if (digit.getCurrentTileIndex()==0){
                    bang.setPosition(
                            bomb.getX() + bomb.getWidth() / 2 - bang.getWidth() / 2,
                            bomb.getY() + bomb.getHeight() / 2 - bang.getHeight() / 2);
                    bang.setVisible(true);
                    bang.animate();
                    SoundsEnum.EXPLOSION.play();
                    //скрываем
                    bomb.setVisible(false);
                    digit.setVisible(false);

                    // The box test below uses bombCenterPoint as the arrow loop last set it, which
                    // is the bomb's centre before this tick's step.
                    bombMoving = false;
                    //отслеживаем попадание в коробку
                    if (box.contains(bombCenterPoint.x,bombCenterPoint.y)) {
                        //победа
                        box.setVisible(false);
                        play.setVisible(true);
                    }
                }
                //если всё ещё движемся
                if (bombMoving){
                    //сбрасываем обработчик
                    pTimerHandler.reset();
                }
            }
        }));
    }
}
