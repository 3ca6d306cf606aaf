/*
 * Checks that TemplateImageView resolves its relative normal and selected paths against the
 * template directory of the root node it is given, showing the normal image in mode 0, the
 * selected one in mode 1, and hiding itself in mode 2.
 */
package com.ixtavio.mob.template.dynamic.engine.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.ixtavio.mob.template.dynamic.engine.node.ViewNode;

import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateImageViewTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private static void assertShows(int color, TemplateImageView view) {
        assertEquals(View.VISIBLE, view.getVisibility());
        // Pixel (5, 5) lies inside the 10x10 PNGs, so it reads the file's single colour.
        assertEquals(color, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(5, 5));
    }

    @Test
    public void modesShowNormalOrSelectedImageAndOtherModesHide() throws IOException {
        ImageListViewTest.png(folder.getRoot(), "normal.png", Color.RED);
        ImageListViewTest.png(folder.getRoot(), "selected.png", Color.BLUE);
        ViewNode root = new ViewNode(folder.getRoot().getPath());
        TemplateImageView view = new TemplateImageView(RuntimeEnvironment.getApplication());
        view.setNormalPath("normal.png");
        view.setSelectedPath("selected.png");
        view.setMode(0, root);
        assertShows(Color.RED, view);
        view.setMode(1, root);
        assertShows(Color.BLUE, view);
        view.setMode(2, root);
        assertEquals(View.GONE, view.getVisibility());
        // Going back to mode 0 after the view was hidden must make it visible again.
        view.setMode(0, root);
        assertShows(Color.RED, view);
    }
}
