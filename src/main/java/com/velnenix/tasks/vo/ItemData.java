/*
 * Pairs an item key with selection and inventory flags. The constructor always starts the item
 * outside the inventory.
 */
package com.velnenix.tasks.vo;

public class ItemData {
    public int key;
    public boolean isSelected = false;
    public boolean isInventoryItem = false;

    public ItemData(int i_key, boolean i_isSelected){
        key = i_key;
        isSelected = i_isSelected;
        isInventoryItem = false;
    }
}
