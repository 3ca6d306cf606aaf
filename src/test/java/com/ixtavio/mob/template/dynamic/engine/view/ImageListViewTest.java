/*
 * Tests ImageListView in a set-up activity with native graphics, writing one-colour PNGs to a
 * temporary folder and reading back the drawn centre pixel and which indicator dot is white. The
 * view's first child is the pager and its second the dot strip. Images are given as pairs of a
 * file and a fallback used when the file doesn't decode. The tests cover the looping auto-play
 * carousel and its dots, setters called before the list, and fallback images.
 */
package com.ixtavio.mob.template.dynamic.engine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.heytap.msp.mobad.api.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageListViewTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /** Writes a 10x10 PNG of one colour and gives its path. */
    static String png(File dir, String name, int color) throws IOException {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Even-indexed paths are the files and odd ones their fallbacks, so paths.length must be even.
     * Idling the looper after attaching lets layout and posted work run before the test reads the
     * view.
     */
    private ImageListView shown(AttributeSet attrs, String... paths) {
        ImageListView view = new ImageListView(Robolectric.buildActivity(Activity.class).setup().get(), attrs);
        view.setImageScaleType(ImageView.ScaleType.FIT_XY);
        List<Pair<String, String>> images = new ArrayList<>();
        for (int i = 0; i < paths.length; i += 2) {
            images.add(Pair.create(paths[i], paths[i + 1]));
        }
        view.setImageList(images);
        ((Activity) view.getContext()).setContentView(view);
        idleMainLooper();
        return view;
    }

    /** Draws two frames, as a screen would: the pager ends a page scroll whose time is up and settles. */
    private static int centerColor(ImageListView view) {
        // The bitmap takes the view's size, so the view must already be laid out; the pixel read
        // is its centre.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 2; frame++) {
            idleMainLooper();
            view.draw(new Canvas(bitmap));
        }
        idleMainLooper();
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private static List<Integer> filledDots(ImageListView view) {
        LinearLayout strip = (LinearLayout) view.getChildAt(1);
        List<Integer> filled = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            Bitmap dot = ((BitmapDrawable) strip.getChildAt(i).getBackground()).getBitmap();
            // A dot counts as filled when its centre pixel is white; every other dot is
            // unselected.
            if (dot.getPixel(dot.getWidth() / 2, dot.getHeight() / 2) == Color.WHITE) {
                filled.add(i);
            }
        }
        return filled;
    }

    /** The pages in the pager, copies at either end among them, have the list's scale type. */
    private static void assertPagesFitXY(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertEquals(ImageView.ScaleType.FIT_XY, ((ImageView) pager.getChildAt(i)).getScaleType());
        }
    }

    @Test
    public void carouselOpensOnFirstImageAndLoopsWithItsDot() throws IOException {
        File dir = folder.getRoot();
        ImageListView view = shown(Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.hasIndicator, "true").addAttribute(R.attr.autoPlay, "true").build(),
                png(dir, "red.png", Color.RED), "", png(dir, "green.png", Color.GREEN), "",
                png(dir, "blue.png", Color.BLUE), "");
        ViewPager pager = (ViewPager) view.getChildAt(0);
        // Three images give five pager items, the real ones at 1 to 3 with a copy at either end,
        // so the carousel opens on item 1, the red image, with dot 0 filled.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList(0), filledDots(view));
        assertEquals(Color.RED, centerColor(view));
        assertPagesFitXY(pager);

        // Auto-play turns a page every 2000 ms: at 2 s it is on item 2 with dot 1, and by 3 s the
        // scroll has settled on green. At 4 s dot 2 is filled; at 6 s the pager reaches item 4,
        // the copy of the first image, with dot 0; by 7 s it sits on the real item 1 showing red.
        idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Arrays.asList(1), filledDots(view));
        idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(Color.GREEN, centerColor(view));
        idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList(2), filledDots(view));
        idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(4, pager.getCurrentItem());
        assertPagesFitXY(pager);
        assertEquals(Arrays.asList(0), filledDots(view));
        idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(Color.RED, centerColor(view));
        assertEquals(1, pager.getCurrentItem());

        Activity activity = (Activity) view.getContext();
        // Detaching the view stops auto-play, so four seconds pass on item 1; once it is attached
        // again, the next turn comes 2000 ms later.
        activity.setContentView(new View(activity));
        idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());
        activity.setContentView(view);
        idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void settersBeforeImageListGiveOnePagerUnderAVerticalStrip() {
        // Setting the indicator both before and after setDirection must still end with exactly one
        // vertical pager and one vertical strip with a dot per image; a.png is never written, so
        // the count doesn't depend on decoding.
        for (boolean directionFirst : new boolean[] {true, false}) {
            ImageListView view = new ImageListView(Robolectric.buildActivity(Activity.class).setup().get());
            view.setHasIndicator(!directionFirst);
            view.setDirection(1);
            view.setHasIndicator(true);
            String path = new File(folder.getRoot(), "a.png").getPath();
            view.setImageList(Arrays.asList(Pair.create(path, ""), Pair.create(path, "")));
            assertEquals(2, view.getChildCount());
            assertTrue(view.getChildAt(0) instanceof VerticalViewPager);
            LinearLayout strip = (LinearLayout) view.getChildAt(1);
            assertEquals(LinearLayout.VERTICAL, strip.getOrientation());
            assertEquals(2, strip.getChildCount());
        }
    }

    @Test
    public void newListShowsSecondPathWhenFirstFailsAndNothingWhenBothFail() throws IOException {
        String missing = new File(folder.getRoot(), "missing.png").getPath();
        ImageListView view = shown(null, png(folder.getRoot(), "red.png", Color.RED), "");
        // Replacing the list on a shown view: the first image's file is missing, so its green
        // fallback shows; the second has neither, and item 2, its real position, draws nothing,
        // leaving the centre transparent.
        view.setImageList(Arrays.asList(Pair.create(missing, png(folder.getRoot(), "green.png", Color.GREEN)),
                Pair.create(missing, missing)));
        assertEquals(Color.GREEN, centerColor(view));
        ((ViewPager) view.getChildAt(0)).setCurrentItem(2, false);
        assertEquals(Color.TRANSPARENT, centerColor(view));
    }
}
