/*
 * Starts MainActivity, lets three seconds of engine time pass, then prints the scene's class, the
 * display size and the touch-area count. It then walks the scene graph depth-first, printing one
 * line per entity.
 */
package com.velnenix.tasks;

import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.junit.Test;

/**
 * The README's start command: runs MainActivity on the 1080x1920 display for a few seconds and
 * prints the scene it shows.
 */
public class Start extends GameTest {

    @Test
    public void start() {
        run(3);
        Scene scene = activity.getEngine().getScene();
        System.out.println("Showing " + scene.getClass().getSimpleName() + " on "
                + activity.getResources().getDisplayMetrics().widthPixels + "x"
                + activity.getResources().getDisplayMetrics().heightPixels + ", "
                + scene.getTouchAreas().size() + " touch areas");
        print(scene, "  ");
    }

    private static void print(Entity entity, String indent) {
        // Each recursion level indents two more spaces. Sizes are printed only for
        // RectangularShape children, and every child is cast to Entity to recurse.
        List<IEntity> children = field(entity, "mChildren");
        for (IEntity child : children) {
            String size = child instanceof RectangularShape
                    ? " " + ((RectangularShape) child).getWidth() + "x" + ((RectangularShape) child).getHeight() : "";
            System.out.println(indent + child.getClass().getSimpleName() + " at " + child.getX() + "," + child.getY() + size);
            print((Entity) child, indent + "  ");
        }
    }
}
