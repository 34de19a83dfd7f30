/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
    boolean isFinished();
}
