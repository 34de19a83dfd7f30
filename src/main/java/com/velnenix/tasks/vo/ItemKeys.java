/*
 * Integer keys naming item kinds, with BOX as key zero.
 */
package com.velnenix.tasks.vo;

public class ItemKeys {
    public static int BOX = 0;
}
