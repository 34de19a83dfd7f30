/*
 * Carries small per-object values, and each constructor fills only its own fields: a code string,
 * three ints, a single int or a boolean. Getters for fields a constructor skipped return Java
 * defaults: null, 0 or false.
 */
package com.velnenix.tasks.vo;

public class ObjectData {
    private String objectCode;
    private int[] values;
    private int intValue;
    private boolean boolValue;

    public ObjectData(String objectCode) {
        this.objectCode = objectCode;
    }

    public ObjectData(int value1, int value2, int value3) {
        values = new int[3];
        values[0] = value1;
        values[1] = value2;
        values[2] = value3;
    }

    public ObjectData(int value) {
        this.intValue = value;
    }

    public ObjectData(boolean bVal, String oCode) {
        boolValue = bVal;
        objectCode = oCode;
    }

    public ObjectData(boolean bVal) {
        boolValue = bVal;
    }

    public String getObjectCode() {
        return objectCode;
    }

    /**
     * Valid only after the three-int constructor, with index 0 to 2; otherwise values is null.
     */
    public int getValue(int index) {
        return values[index];
    }

    public int getValue() {
        return intValue;
    }

    public void setBoolean(boolean val) {
        boolValue = val;
    }

    public boolean getBoolean() {
        return boolValue;
    }

    public void reverseBoolean() {
        boolValue = !boolValue;
    }
}
