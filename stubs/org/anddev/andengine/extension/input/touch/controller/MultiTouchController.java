/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.extension.input.touch.controller;

/** Every touch reaches the engine through its surface view; this only marks multi-touch as wanted. */
public class MultiTouchController {
}
