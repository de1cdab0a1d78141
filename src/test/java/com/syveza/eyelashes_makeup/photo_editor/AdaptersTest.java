/*
 * Checks that each of the four photo adapters, once given the same three paths, shows one
 * thumbnail per path in path order. Every adapter is attached to its own RecyclerView before its
 * paths are set. The view tree is then searched for thumbnail image views. Each thumbnail's drawn
 * colour is polled until it matches the photo it stands for.
 */
package com.syveza.eyelashes_makeup.photo_editor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syveza.eyelashes_makeup.photo_editor.adapter.PhotoListAdapter;
import com.syveza.eyelashes_makeup.photo_editor.adapter.PhotoPickerAdapter;
import com.syveza.eyelashes_makeup.photo_editor.adapter.PhotoPreviewAdapter;
import com.syveza.eyelashes_makeup.photo_editor.adapter.PhotoStripAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdaptersTest {
    private final Context app = TestHost.app();

    /**
     * A vertical LinearLayoutManager is set before the adapter, because a RecyclerView with no
     * layout manager lays out no rows, and then no thumbnails could be found.
     */
    private RecyclerView list(RecyclerView.Adapter adapter) {
        RecyclerView view = new RecyclerView(app, null);
        view.setLayoutManager(new LinearLayoutManager(app));
        view.setAdapter(adapter);
        return view;
    }

    /**
     * Depth-first search that collects every view with id R.id.img in child order, so the first
     * found belongs to the first row. It does not descend into a match, so an image nested inside
     * a thumbnail is not counted twice.
     */
    private static void thumbnails(View view, List<ImageView> found) {
        if (view.getId() == R.id.img) {
            found.add((ImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                thumbnails(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * Reads pixel (1,1) of a bitmap drawable. Any other drawable, or none, gives 0, which matches
     * no test colour, so the wait below keeps polling until the real image is set.
     */
    private static int color(ImageView thumb) {
        return thumb.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(1, 1) : 0;
    }

    @Test
    public void eachAdapterShowsOneThumbnailPerPath() {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(TestHost.photo("red.png", 40, 30, Color.RED).getPath());
        paths.add(TestHost.photo("blue.png", 40, 30, Color.BLUE).getPath());
        paths.add(TestHost.photo("green.png", 40, 30, Color.GREEN).getPath());

        PhotoListAdapter photoList = new PhotoListAdapter(app);
        PhotoPickerAdapter picker = new PhotoPickerAdapter(app);
        PhotoPreviewAdapter preview = new PhotoPreviewAdapter(app);
        PhotoStripAdapter strip = new PhotoStripAdapter(app);
        // Building all four lists before any setPaths call means each adapter is already attached
        // when its data arrives.
        RecyclerView[] lists = {list(photoList), list(picker), list(preview), list(strip)};
        photoList.setPaths(paths);
        picker.setPaths(paths);
        preview.setPaths(paths);
        strip.setPaths(paths);

        for (RecyclerView list : lists) {
            List<ImageView> thumbs = new ArrayList<>();
            thumbnails(list, thumbs);
            assertEquals(3, thumbs.size());
            // The count is asserted at once, but the colours are polled because the images may be
            // set after binding. Red, blue and green must follow the order of the paths list.
            TestHost.waitFor(() -> color(thumbs.get(0)) == Color.RED
                    && color(thumbs.get(1)) == Color.BLUE && color(thumbs.get(2)) == Color.GREEN);
        }
    }
}
