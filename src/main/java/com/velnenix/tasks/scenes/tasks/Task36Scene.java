/*
 * Grows a flower through five stages by raining on it from a cloud that crosses the screen. Every
 * cycleDuration seconds, startCloudMovement sends the rain cloud in from a random side through the
 * 0.01 s loop in moveCloud. Tapping the cloud sets isARainingMen, which freezes it and shows the
 * rain sprite for rainTimeLength seconds. isCloudCanBeTapped allows one shower per pass and is
 * re-armed at the start of each cycle. A shower whose rain sprite covers the top centre of the
 * showing flower stage grows the flower, and once the last stage shows, the invisible play button
 * opens the win dialog.
 */
package com.velnenix.tasks.scenes.tasks;

import android.graphics.PointF;

import com.velnenix.tasks.objects.Clouds;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.UnseenButton;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.Constants;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Собрать цветок.
 * Нажимаем облачко, оно выливает несколько капель на цветок.
 */
public class Task36Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {
  private static final String TAG = Task1Scene.class.getSimpleName();

  private TaskSprite flowerbed, rain, rainCloud;
  private Clouds clouds;

  private UnseenButton play;
  private boolean isARainingMen = false, isCloudCanBeTapped = true;
  private ArrayList<TaskSprite> flowerStages;
  private int currentFlowerStage = 0;
  private PointF rainShiftOnCloud;
  private boolean stage0Passed = false;
  /**
   * A shower lasts 1.2 s, about 120 ticks of the 0.01 s loop, and a new pass starts every 10 s.
   */
  private float rainTimeLength = 1.2f, cycleDuration = 10;
  /**
   * Distance the cloud moves on each 0.01 s tick, scaled to the screen width.
   */
  private float cloudSpeed = StagePosition.applyH(15);


  public Task36Scene(GameScene scene) {
    super(scene, 512, 1024);
  }

  @Override
  protected void initTask() {
    super.initTask();
    scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));

    play = new UnseenButton(230,170,106,100,4);
    rainCloud = new TaskSprite(-300, 0, getTexture("rain_cloud.png"), 5);
    rain = new TaskSprite(74,121,getTexture("rain.png"), 4);
    rain.setAlpha(0);
    // Offset of the rain from the cloud's corner. It is reapplied at the cloud's current position
    // each time a shower starts.
    rainShiftOnCloud = new PointF(StagePosition.applyH(74),StagePosition.applyV(121));
    flowerbed = new TaskSprite(0,518,getTexture("flowerbed.png"),3);

    // Фоновые облака — отдельный класс.
    clouds = new Clouds(scene, Constants.CAMERA_WIDTH, StagePosition.applyV(300),4,getTexture("cloud.png"));
    clouds.move();

    // The stages sit at their own positions, all transparent except stage 1. Growing fades one
    // stage out and the next one in.
    flowerStages = new ArrayList<TaskSprite>() {{
      add(new TaskSprite(211,467,getTexture("stage1.png"),2));
      add(new TaskSprite(161,444,getTexture("stage2.png"),2));
      add(new TaskSprite(150,339,getTexture("stage3.png"),2));
      add(new TaskSprite(120,233,getTexture("stage4.png"),2));
      add(new TaskSprite(124,100,getTexture("stage5.png"),2));
    }};
    for (TaskSprite flowerStage: flowerStages) {
      flowerStage.setAlpha(0);
      scene.attachChild(flowerStage);
    }
    flowerStages.get(0).setAlpha(1);
    scene.attachChild(play);
    scene.registerTouchArea(play);
    scene.attachChild(rainCloud);
    scene.registerTouchArea(rainCloud);
    scene.attachChild(rain);
    scene.attachChild(flowerbed);

    clouds.attachToScene();

    startCloudMovement();
  }

  @Override
  public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
    super.onAreaTouched(touchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    if (touchEvent.isActionDown()) {
      //touch screen
      if (play.equals(iTouchArea) && currentFlowerStage == flowerStages.size() - 1) {
        showWinDialog();
        return true;
      }
      // A tap is ignored while a shower runs, and after one shower in the same pass, until the
      // next cycle re-arms the flag.
      if (rainCloud.equals(iTouchArea) && isCloudCanBeTapped){
        isARainingMen = true;
        isCloudCanBeTapped = false;
      }
    }
    return false;
  }

  // Старт движения тучи. Повторяется каждые cycleDuration секунд.
  private void startCloudMovement(){
    // The first pass begins only after the first cycleDuration has elapsed. The reset keeps the
    // timer repeating until the flower reaches its last stage.
    scene.registerUpdateHandler(new TimerHandler(cycleDuration, new ITimerCallback() {
      @Override
      public void onTimePassed(TimerHandler pTimerHandler) {
        isCloudCanBeTapped = true;
        moveCloud();
        if (currentFlowerStage != flowerStages.size() -1){
          pTimerHandler.reset();
        }
      }
    }));
  }

  // Случайное появление тучи. Собственно движение тучи.
  private void moveCloud(){
    // Определяем с какой стороны экрана должна появиться туча наугад.
    String cloudMovementDirection;
    Random random = new Random();
    // "right" means the cloud enters at the left edge and moves right.
    if (random.nextBoolean()) cloudMovementDirection = "right"; else cloudMovementDirection = "left";
    float movementSpeed;
    if (cloudMovementDirection.equals("right")) {
      // Starts just off-screen on the side it enters from and keeps its height.
      rainCloud.setPosition(-rainCloud.getWidth(), rainCloud.getY());
      movementSpeed = cloudSpeed;
    }else{
      rainCloud.setPosition(Constants.CAMERA_WIDTH, rainCloud.getY());
      movementSpeed = -cloudSpeed;
    }

    // Создаем цикл, с интервалом в 0.01 сек.
    scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
      float rainTimeElapsed = 0;
      @Override
      public void onTimePassed(TimerHandler pTimerHandler) {
        // The cloud stands still while it is raining.
        if (!isARainingMen){
          rainCloud.setPosition(rainCloud.getX() + movementSpeed, rainCloud.getY());
        }else{
          // Elapsed shower time is counted as 0.01 per tick rather than read from the timer.
          rainTimeElapsed += 0.01;
          if (rainTimeElapsed >= rainTimeLength){
            isARainingMen = false;
            rain.setAlpha(0);
            SoundsEnum.WATER.pause();
            rainTimeElapsed = 0;
          }else{
            // Alpha is 0 only on the first tick of a shower, so placing the rain, starting the
            // sound and the hit test happen once per shower.
            if (rain.getAlpha() == 0){
              rain.setPosition(rainCloud.getX() + rainShiftOnCloud.x, rainCloud.getY() + rainShiftOnCloud.y);
              rain.setAlpha(1);
              SoundsEnum.WATER.play();
              // The hit test uses one point: the horizontal centre of the current stage sprite's
              // top edge.
              if (rain.contains(flowerStages.get(currentFlowerStage).getX() + flowerStages.get(currentFlowerStage).getWidth()/2,
                  flowerStages.get(currentFlowerStage).getY())){
                // The first hit only lifts stage 1 up by 32 scaled pixels without changing the
                // stage. Every later hit fades the current stage out and the next one in over 0.5
                // s.
                if (!stage0Passed){
                  SoundsEnum.MAGIC.play();
                  flowerStages.get(currentFlowerStage).setPosition(flowerStages.get(currentFlowerStage).getX(), flowerStages.get(currentFlowerStage).getY() - StagePosition.applyV(32));
                  stage0Passed = true;
                }else {
                  SoundsEnum.MAGIC.play();
                  flowerStages.get(currentFlowerStage).setAlpha(scene, 0.5f, 1, 0);
                  currentFlowerStage++;
                  flowerStages.get(currentFlowerStage).setAlpha(scene, 0.5f, 0, 1);
                }
              }
            }
          }
        }
        // Если туча ушла с экрана - прекращаем цикл.
        if ((cloudMovementDirection.equals("right") && rainCloud.getX() >= Constants.CAMERA_WIDTH) || (cloudMovementDirection.equals("left") && (rainCloud.getX() + rainCloud.getWidth() < 0))){
        }else{
          // The pass loop ends once the cloud has fully left the screen on the far side; until
          // then it is rescheduled each tick.
          pTimerHandler.reset();
        }
      }
    }));
  }

}
