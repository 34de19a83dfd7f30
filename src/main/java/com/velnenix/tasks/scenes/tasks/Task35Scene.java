/*
 * Runs a game where holding a finger on the screen steers a car around a ring of stars, and every
 * star has to be collected in one run. A touch anywhere starts a 0.01 s timer loop in carMove.
 * After that, onAreaTouched only flips screenTouched, which the loop reads each tick to decide
 * whether to turn. Each tick the loop checks the ring corridor with isCarInArea; leaving it calls
 * resetTask and ends the loop, so the next touch starts a fresh run. Collecting all stars stops
 * the loop and shows the play sprite, and touching it opens the win dialog.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.Constants;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Нажимая на экран собрать все звездочки
 */
public class Task35Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {
  private static final String TAG = Task1Scene.class.getSimpleName();

  private float numberOfStars = 11;
  private int starsCollected = 0;
  private boolean carMoving = false;
  private boolean screenTouched = false;

  private TaskSprite play;
  private TaskSprite car;
  private TaskSprite trees;
  private ArrayList<TaskSprite> stars;
  private TextureRegion starTexture;

  public Task35Scene(GameScene scene) {
    super(scene, 512, 1024);
  }

  @Override
  protected void initTask() {
    super.initTask();
    scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));

    play = new TaskSprite(90, 150, getTexture("play.png"), 5);
    play.setVisible(false);

    TextureRegion carTexture = getTexture("auto.png");
    carTexture.setFlippedVertical(true);
    car = new TaskSprite(378, 258, carTexture, 2);
    car.setRotationCenter(car.getWidth()/2,car.getHeight()/2);
    trees = new TaskSprite(0, 0, getTexture("trees.png"), 4);
    stars = new ArrayList<TaskSprite>();
    starTexture = getTexture("star.png");
    // With 11 stars the step is 2π/12 (30°). The stars fill slots 1 to 11 of the 12, so the slot
    // at angle 0, straight right of the centre (240, 300), stays empty.
    float horizontalShift = 240, verticalShift = 300, radius = 165, angle = (float) (2*Math.PI/(numberOfStars + 1));

    // Размещаем звездочки по кругу
    for(int i=0; i < numberOfStars ; i++){
      float offsetX = (float) ((radius * Math.cos((i+1)*angle)));
      float offsetY = (float) ((radius * Math.sin((i+1)*angle)));
      // Example for i = 0: the angle is 30°, so the offset is (142.9, 82.5) and the star's centre
      // lands at about (382.9, 382.5). Each star gets its own copy of the texture region.
      stars.add(new TaskSprite(offsetX - starTexture.getWidth()/2 + horizontalShift, offsetY - starTexture.getHeight()/2 + verticalShift, starTexture.deepCopy(), 3));
    }
    for (TaskSprite star: stars) {
      scene.attachChild(star);
    }
    scene.attachChild(trees);
    scene.attachChild(car);
    scene.attachChild(play);
    // A rectangle the size of the camera is registered so that a touch anywhere reaches
    // onAreaTouched, not only touches on sprites.
    scene.registerTouchArea(new Rectangle(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT));
  }


  @Override
  public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
    super.onAreaTouched(touchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    if (touchEvent.isActionDown()) {
      //touch screen
      if (play.equals(iTouchArea)) {
        showWinDialog();
        return true;
      }
      // Only the first touch of a run starts the timer loop. Later touches just set screenTouched,
      // so the running loop turns the car while the finger is held.
      if (!carMoving){
        carMove();
      }
      screenTouched = true;
      if (!play.isVisible()){
        SoundsEnum.CAR.play();
      }
    }
    // Releasing clears the flag, so the car drives straight on its last heading.
    if (touchEvent.isActionUp()) {
      //não está tocando mais
      screenTouched = false;
    }
    return false;
  }

  // Машинка начинает движение по кругу
  private void carMove(){
    carMoving = true;
    starsCollected = 0;
    // Ticks every 0.01 s and continues only while pTimerHandler.reset() is called. The
    // out-of-corridor branch and the all-collected branch both skip the reset and so end the loop.
    scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
      // Направление движения. О - вправо. -PI/2 вверх.
      float startAngle = -(float)Math.PI/2, angle = startAngle, angleStep = 0.1f;
      //Скорость.
      float carSpeed = StagePosition.applyH(4.2f), carAcceleration = StagePosition.applyH(0.05f);
      // Скорость по осям
      float speedX = (float) (carSpeed*Math.cos(angle)), speedY = (float) (carSpeed*Math.sin(angle));
      @Override
      public void onTimePassed(TimerHandler pTimerHandler) {
        if (!isCarInArea()){
          resetTask();
          carMoving = false;
        }else{
          if (carMoving){
            // Each tick with the finger down turns the heading 0.1 rad further from straight up.
            // Rotation is given relative to startAngle, so it is 0 while the car heads straight
            // up.
            if (screenTouched){
              // Поворот машинки
              angle -= angleStep;
              // Изменение скорости
              speedX = (float) (carSpeed*Math.cos(angle));
              // Speeds are recomputed only here, so the acceleration added each tick takes effect
              // only the next time the car turns.
              speedY = (float) (carSpeed*Math.sin(angle));
              car.setRotation((float)Math.toDegrees(angle - startAngle));
            }
            // Проверяем сколько звездочек собрано
            for (TaskSprite star: stars) {
              // Hiding a collected star keeps it from being counted again on later ticks.
              if (star.collidesWith(car) && star.isVisible()){
                star.setVisible(false);
                starsCollected++;
              }
            }
            // Двигаем машинку
            car.setPosition(car.getX() + speedX, car.getY() + speedY);
            // Ускоряем машинку.
            carSpeed += carAcceleration;
          }
          // On success the timer is not reset, so the loop stops. carMoving stays true, so further
          // touches do not start another run.
          if (starsCollected == numberOfStars){
            // Собрано достаточно звезд
            SoundsEnum.CAR.stop();
            play.setVisible(true);
            scene.registerTouchArea(play);
          }else{
            // Если условие не достигнуто проверяем через 0.01f секунды.
            pTimerHandler.reset();
          }
        }
      }
    }));
  }


  // Проверяем находится ли машинка в нужном коридоре.
  private boolean isCarInArea(){
    // Определяем полуоси эллипса
    float aMax = StagePosition.applyH(200), bMax = StagePosition.applyV(200), aMin = StagePosition.applyH(140), bMin = StagePosition.applyV(140);
    // Смещение центра машинки относительно центра эллипса
    float cordX = car.getX() + car.getWidth()/2 - StagePosition.applyH(240), cordY = car.getY() + car.getHeight()/2 - StagePosition.applyV(300);
    // Проверяем не выходим ли мы за пределы коридора
    return (cordX * cordX / (aMin * aMin) + cordY * cordY / (bMin * bMin) > 1) &&
        (cordX * cordX / (aMax * aMax) + cordY * cordY / (bMax * bMax) < 1);
  }

  /**
   * Restores every star and returns the car to its start pose. starsCollected is cleared later, by
   * carMove, when the next touch starts a run.
   */
  private void resetTask(){
    for (TaskSprite star:stars) {
      star.setVisible(true);
    }
    car.setRotation(0);
    car.setPosition(StagePosition.applyH(378), StagePosition.applyV(258));
    carMoving = false;
  }
}
