package com.velnenix.tasks.utils;

/**
 * A colour as OpenGL takes it: each channel from 0 to 1.
 */
public class FloatColor {
    public float r;
    public float g;
    public float b;
}
