/*
 * Wraps the key of the item a task requires, set once at construction.
 */
package com.velnenix.tasks.vo;

public class RequiredItem {
    private int requiredKey;

    public RequiredItem(int requiredKey){
        this.requiredKey = requiredKey;
    }

    public int getRequiredKey() {
        return requiredKey;
    }
}
