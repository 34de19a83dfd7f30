package com.velnenix.tasks.utils;

public class ParseColor {
    /**
     * Turns a six-digit RRGGBB hex string into OpenGL channels, each byte / 255, so "DA2832" gives
     * about 0.855, 0.157, 0.196.
     */
    public static FloatColor HexToOpenGL(String hex) {
        int rgb = Integer.parseInt(hex, 16);
        FloatColor color = new FloatColor();
        color.r = ((rgb >> 16) & 0xFF) / 255f;
        color.g = ((rgb >> 8) & 0xFF) / 255f;
        color.b = (rgb & 0xFF) / 255f;
        return color;
    }
}
