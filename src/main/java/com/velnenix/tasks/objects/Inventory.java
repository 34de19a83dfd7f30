/*
 * Keeps a row of collected item sprites on an inventory panel, along with a door-number label and
 * two buttons for going home and restarting. addItem shrinks each sprite to fit a slot and places
 * it in the next free slot. processItemClick toggles a single highlight rectangle whose user data
 * is the chosen sprite, and removeSelectedItem and getSelectedItemKey both read the choice from
 * that rectangle. refineInventory attaches the panel, label and buttons and empties the item list,
 * so items added before it are dropped from the list.
 */
package com.velnenix.tasks.objects;

import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.Constants;
import com.velnenix.tasks.vo.ImageSheet;
import com.velnenix.tasks.vo.ItemData;
import com.velnenix.tasks.vo.TexturesUnloader;
import com.velnenix.tasks.vo.enums.FontsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;

public class Inventory {
    private static final String TAG = Inventory.class.getSimpleName();

    /**
     * Slot i starts at PLACE_X + (PLACE_WIDTH + PLACE_GAP) * i and at PLACE_Y below the panel top.
     * addItem, removeSelectedItem and processItemClick all repeat this formula, so they must
     * change together.
     */
    private final float PLACE_X = StagePosition.applyH(16);
    private final float PLACE_Y = StagePosition.applyV(19);
    private final float PLACE_GAP = StagePosition.applyH(16);
    private final float PLACE_WIDTH = StagePosition.applyH(68);
    private final float PLACE_HEIGHT = StagePosition.applyV(79);
    /**
     * Items get z-indexes from START_ITEM_DEPTH + 1 upward. This keeps them above the panel
     * (10001) and the highlight (10002), so a highlight shows behind its item.
     */
    private final int START_ITEM_DEPTH = 20010;

    private Scene mainScene;

    private ArrayList<TaskSprite> items;
    private TaskSprite inventory;
    private Rectangle selectRect = null;

    private Text currentFloor = null;

    private TaskSprite refresh = null;
    private TaskSprite toMenu = null;

    public Inventory(Scene mainScene) {
        this.mainScene = mainScene;
        items = new ArrayList<TaskSprite>();
        ImageSheet imageSheet = new ImageSheet("menu/inventory.atlas", 512, 512);
        inventory = new TaskSprite(0, 600, imageSheet.getTexture("inventory.png"), 10001);

        refresh = new TaskSprite(365, 650, 50, 55,  imageSheet.getTexture("arrow.png"), 10002);
        toMenu = new TaskSprite(425, 647, 50, 55, imageSheet.getTexture("house_new.png"), 10003);

        this.mainScene.sortChildren();
    }

    /**
     * The contains check drops duplicates before the lock is taken. Width and height are clamped
     * separately, so an oversized sprite can lose its aspect ratio. The sprite is not attached
     * here; the scene is only re-sorted for its new z-index.
     */
    public void addItem(TaskSprite sprite) {
        if (!items.contains(sprite)) {
            synchronized (items) {
                items.add(sprite);
                if (sprite.getHeight() > PLACE_HEIGHT) {
                    sprite.setHeight(PLACE_HEIGHT);
                }
                if (sprite.getWidth() > PLACE_WIDTH) {
                    sprite.setWidth(PLACE_WIDTH);
                }
                // items.size() is read after the add, so the item is centred in slot
                // items.size() - 1, over its highlight; the first is centred on PLACE_X +
                // PLACE_WIDTH / 2. It is also centred vertically in the slot row.
                sprite.setPosition(PLACE_X + (PLACE_WIDTH + PLACE_GAP) * (items.size() - 1) + PLACE_WIDTH/2 - sprite.getWidth()/2, inventory.getY() + PLACE_Y + PLACE_HEIGHT/2 - sprite.getHeight()/2);
                // The nth item added gets z-index 20010 + n, for example 20011 for the first.
                sprite.setZIndex(START_ITEM_DEPTH + items.size());
                ((ItemData) sprite.getUserData()).isInventoryItem = true;
            }
            mainScene.sortChildren();
        }
    }

    /**
     * selectRect's user data is the selected item sprite. The sprite and the highlight are both
     * detached, the items after it move up a slot, and nothing happens when there is no
     * selection.
     */
    public void removeSelectedItem() {
        if (selectRect != null) {
            items.remove(selectRect.getUserData());
            mainScene.detachChild((Sprite) selectRect.getUserData());
            mainScene.detachChild(selectRect);
            selectRect = null;
            // Remaining items slide left to slot i and keep their y. Their z-indexes keep the
            // values addItem gave them.
            for (int i = 0; i < items.size(); i++) {
                TaskSprite item = items.get(i);
                item.setPosition(PLACE_X + (PLACE_WIDTH + PLACE_GAP) * i + PLACE_WIDTH/2 - item.getWidth()/2, item.getY());
            }
        }
    }

    public void refineInventory() {
        mainScene.attachChild(inventory);
        // Only the list is cleared; sprites that were in it stay attached.
        items.clear();
        // The label shows CURRENT_LEVEL + 1, so level 0 reads Door 1. It sits at z 20030, above
        // the item z range.
        currentFloor = new Text(StagePosition.applyH(365), inventory.getY() + StagePosition.applyV(15),
                FontsEnum.AC, "  Door " + (Constants.CURRENT_LEVEL + 1));
        currentFloor.setZIndex(20030);
        mainScene.attachChild(currentFloor);

        mainScene.attachChild(toMenu);
        mainScene.attachChild(refresh);

        // Registering the buttons as touch areas lets the scene report touches on them, which
        // processItemClick then matches.
        mainScene.registerTouchArea(refresh);
        mainScene.registerTouchArea(toMenu);
        mainScene.sortChildren();
    }

    /**
     * Returns -1 when nothing is highlighted. Otherwise it returns the key from the ItemData of
     * the sprite held as the highlight's user data.
     */
    public int getSelectedItemKey() {
        if (selectRect == null || selectRect.getUserData() == null) return -1;
        return ((ItemData) ((Sprite) selectRect.getUserData()).getUserData()).key;
    }

    /**
     * A click on a listed item toggles its selection; at most one item is selected. Any other
     * sprite is checked against the two buttons.
     */
    public void processItemClick(Scene.ITouchArea sender) {
        BaseSprite currentSprite;
        int position;
        if (sender instanceof BaseSprite) {
            currentSprite = (BaseSprite) sender;
            // Only sprites in the list count as items; their index is their slot and places the
            // highlight.
            position = items.indexOf(currentSprite);
            if (position > -1) {
                if (((ItemData) currentSprite.getUserData()).isSelected) {
                    ((ItemData) currentSprite.getUserData()).isSelected = false;
                    if (selectRect != null) {
                        mainScene.detachChild(selectRect);
                        selectRect = null;
                    }
                } else {
                    // A new selection replaces the old one, whose flag and highlight go.
                    if (selectRect != null) {
                        ((ItemData) ((Sprite) selectRect.getUserData()).getUserData()).isSelected = false;
                        mainScene.detachChild(selectRect);
                    }
                    selectRect = new Rectangle(PLACE_X + (PLACE_WIDTH + PLACE_GAP) * position, inventory.getY() + PLACE_Y, PLACE_WIDTH, PLACE_HEIGHT);
                    selectRect.setZIndex(10002);
                    selectRect.setColor(0.9f, 0.4f, 0);
                    selectRect.setUserData(currentSprite);
                    ((ItemData) currentSprite.getUserData()).isSelected = true;

                    mainScene.attachChild(selectRect);
                }
                mainScene.sortChildren();
            } else {
                // Both buttons unload every texture in TexturesUnloader.clearList. The home button
                // first switches to the main menu, while the refresh button only sets
                // Constants.isNeedRefresh.
                if (toMenu.equals(sender)) {
                    Constants.sceneManager.setMainMenuScreen();
                    for (int i = 0; i < TexturesUnloader.clearList.size(); i++) {
                        Constants.defaultEngine.getTextureManager().unloadTexture(TexturesUnloader.clearList.get(i));
                    }
                }
                if (refresh.equals(sender)) {
                    Constants.isNeedRefresh = true;
                    for (int i = 0; i < TexturesUnloader.clearList.size(); i++) {
                        Constants.defaultEngine.getTextureManager().unloadTexture(TexturesUnloader.clearList.get(i));
                    }
                }
            }
        }
    }


}
