/*
 * Shows two tiles, a battery and four digit buttons, and asks for five two-digit codes in order.
 * Tapping a tile moves the battery to an x position stored as that tile's data string. Each button
 * tap steps the button's digit frame from 0 through 9. On every touch down, when the battery sits
 * on the tile that is due, the digits of that tile's button pair are joined and compared with the
 * next entry of winCodes. A match switches the due tile and advances to the next code, and after
 * the fifth match the play sprite fades in and becomes touchable.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.TaskTiledSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.ObjectData;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Поставить правильный код
 */
public class Task37Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {
  private static final String TAG = Task37Scene.class.getSimpleName();

  private TaskSprite play;
  private TaskSprite battery;
  private ArrayList<TaskTiledSprite> tiles;
  private ArrayList<TaskTiledSprite> buttons;

  /**
   * -1 means no tile has been tapped yet, so no code is checked.
   */
  private int batteryPosition = -1;
  private int currentNeededTile = 0;
  private int currentCodeNumber = 0;

  /**
   * Checked in order. Entries at even indices are entered on tile 0 and those at odd indices on
   * tile 1, because the due tile alternates after each match.
   */
  private String[] winCodes = {"08","21","37","64","95"};
  private boolean isPlayReady = false;

  public Task37Scene(GameScene scene) {
    super(scene, 1024, 512);
  }

  @Override
  protected void initTask() {
    super.initTask();
    scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));

    play = new TaskSprite(190,250,getTexture("play.png"), 1);
    battery = new TaskSprite(169,195, getTexture("battery.png"), 10);

    tiles = new ArrayList<TaskTiledSprite>() {{
      // The data string is parsed as an int and used as the battery's x: 25 for this tile and 310
      // for the other.
      add(new TaskTiledSprite(49,225, getTiledTexture("tile.png", 5, 1),1,1).setData(new ObjectData("25")));
      add(new TaskTiledSprite(329,225, getTiledTexture("tile.png",5,1),0,1).setData(new ObjectData("310")));
    }};
    buttons = new ArrayList<TaskTiledSprite>() {{
      add(new TaskTiledSprite(30, 30,getTiledTexture("buttons.png",5,2), 0, 1));
      add(new TaskTiledSprite(310, 30,getTiledTexture("buttons.png",5,2), 0, 1));
      add(new TaskTiledSprite(30, 410,getTiledTexture("buttons.png",5,2), 0, 1));
      add(new TaskTiledSprite(310, 410,getTiledTexture("buttons.png",5,2), 0, 1));
    }};
    for (TaskTiledSprite button: buttons) {
      button.setScaleCenter(button.getWidth()/2,button.getHeight()/2);
      button.setScale(1.5f);
    }
    scene.attachChild(play);
    play.setAlpha(0);

    scene.attachChild(battery);
    for (TaskTiledSprite tile: tiles) {
      scene.attachChild(tile);
      scene.registerTouchArea(tile);
    }
    tiles.get(0).setVisible(false);
    for (TaskTiledSprite button: buttons) {
      scene.attachChild(button);
      scene.registerTouchArea(button);
    }
  }

  @Override
  public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
    super.onAreaTouched(touchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    if (touchEvent.isActionDown()) {

      //touch screen
      for (int i = 0 ; i < tiles.size() ; i++ ) {
        if (tiles.get(i).equals(iTouchArea)){
          int position = Integer.parseInt(tiles.get(i).getData().getObjectCode());
          battery.setPosition(StagePosition.applyH(position),battery.getY());
          batteryPosition = i;
        }
      }

      for (TaskTiledSprite button: buttons){
        if (button.equals(iTouchArea)){
          SoundsEnum.PICK.play();
          // Frames 0 to 9 show the digits; past 9 the button wraps back to 0.
          button.setCurrentTileIndex((button.getCurrentTileIndex() == 9)? 0: button.getCurrentTileIndex() + 1);
        }
      }

      // Runs after the tile and button handling, so the touch that sets the last digit or moves
      // the battery is checked at once. isPlayReady stops the checks after five matches, so
      // winCodes is never read past its end.
      if (batteryPosition == currentNeededTile && !isPlayReady){
        String enteredCode = new String();
        if (currentNeededTile == 0){
          // The ints are appended as text. For example, buttons showing 0 and 8 give "08", the
          // first code. Tile 0 uses the left buttons (indices 0 and 2), and tile 1 uses the right
          // ones.
          enteredCode += buttons.get(0).getCurrentTileIndex();
          enteredCode += buttons.get(2).getCurrentTileIndex();
        }
        if (currentNeededTile == 1){
          enteredCode += buttons.get(1).getCurrentTileIndex();
          enteredCode += buttons.get(3).getCurrentTileIndex();
        }
        if (enteredCode.equals(winCodes[currentCodeNumber])){
          SoundsEnum.STAR.play();
          // The first match on tile 0 only reveals it. Later matches step the due tile's frame by
          // two and wrap to 0 once the frame is 3 or more, e.g. 0 → 2 → 4 → 0.
          if (!tiles.get(0).isVisible()){
            tiles.get(0).setVisible(true);
          }else {
            int index = (tiles.get(currentNeededTile).getCurrentTileIndex() >= 3) ? 0 : tiles.get(currentNeededTile).getCurrentTileIndex() + 2;
            tiles.get(currentNeededTile).setCurrentTileIndex(index);
          }
          currentNeededTile = (currentNeededTile == 0) ? 1: 0;
          currentCodeNumber++;
          if (currentCodeNumber == 5) {
            isPlayReady = true;
            scene.registerTouchArea(play);
            play.setAlpha(scene, 1f, 0f, 1f);
          }
        }
      }

      // Checked last, so a touch on play does not skip the code handling above. Play is a touch
      // area only after isPlayReady is set.
      if (play.equals(iTouchArea)) {
        showWinDialog();
        return true;
      }
    }
    return false;
  }



}
