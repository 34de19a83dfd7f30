/*
 * Declares an empty marker interface that both task scenes implement.
 */
package com.velnenix.tasks.scenes.tasks;

public interface Tasks {
}
