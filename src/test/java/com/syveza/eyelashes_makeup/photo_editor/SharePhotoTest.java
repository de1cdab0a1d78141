/*
 * A Robolectric test of the share screen, opened with a saved image's plain file path in
 * "image_uri". It registers three packages with the shadow package manager and writes a blue PNG
 * into the app's storage folder. It then checks that the image appears, that only the buttons for
 * registered packages are visible, and that each visible button sends ACTION_SEND addressed to its
 * package with a stream that decodes to blue. It also checks that "other" uses a chooser with no
 * package, that back finishes the screen, and that home restarts the splash screen in a cleared
 * task.
 */
package com.syveza.eyelashes_makeup.photo_editor;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.syveza.eyelashes_makeup.photo_editor.Activity.SharePhoto;
import com.syveza.eyelashes_makeup.photo_editor.Activity.SplashActivity;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharePhotoTest {

    private static SharePhoto open(File photo) {
        Intent intent = new Intent(TestHost.app(), SharePhoto.class).putExtra("image_uri", photo.getPath());
        return Robolectric.buildActivity(SharePhoto.class, intent).setup().get();
    }

    /** The shared stream is the saved image. */
    private static void assertSharesPhoto(Intent send) throws Exception {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals(Color.BLUE, BitmapFactory.decodeStream(
                TestHost.app().getContentResolver().openInputStream(stream)).getPixel(1, 1));
    }

    // The saved image shows; a button per installed app shares to it; other: the chooser; back; home.
    @Test
    public void showsImageAndSharesToInstalledApps() throws Exception {
        TestHost.deviceStorage();
        // installed and buttons are paired by index: button i must send to package i.
        String[] installed = {"com.facebook.katana", "com.whatsapp", "com.twitter.android"};
        int[] buttons = {R.id.share_facebook, R.id.share_whatup, R.id.share_twitter};
        for (String pkg : installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            // Once installed in the shadow package manager, the package shows up to package
            // queries made by the screen.
            shadowOf(TestHost.app().getPackageManager()).installPackage(info);
        }
        // A saved image, in the app's folder as MagicActivity leaves it.
        File photo = new File(AppUtils.getStoragePath(TestHost.app(), true), "share.png");
        // A 60 by 40 image, solid blue, so any pixel checked must be Color.BLUE.
        assertTrue(TestHost.photo("share.png", 60, 40, Color.BLUE).renameTo(photo));
        SharePhoto a = open(photo);
        ImageView shown = a.findViewById(R.id.img_share);
        // The image loads asynchronously, so the test waits until the view holds a bitmap.
        TestHost.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable);
        assertEquals(Color.BLUE, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(5, 5));

        // No package is registered for these two buttons, and they are expected to stay hidden.
        assertEquals(View.GONE, a.findViewById(R.id.share_instagram).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.share_gplus).getVisibility());
        for (int i = 0; i < buttons.length; i++) {
            View button = a.findViewById(buttons[i]);
            assertEquals(View.VISIBLE, button.getVisibility());
            button.performClick();
            // The started intent is the ACTION_SEND itself, not a chooser, and it targets the
            // package directly.
            Intent send = shadowOf(a).getNextStartedActivity();
            assertEquals(installed[i], send.getPackage());
            assertSharesPhoto(send);
        }
        a.findViewById(R.id.share_other).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertNull(send.getPackage());
        assertSharesPhoto(send);

        a.findViewById(R.id.imgBack).performClick();
        assertTrue(a.isFinishing());

        // A fresh instance is opened because the first one is already finishing.
        SharePhoto b = open(photo);
        b.findViewById(R.id.imgHome).performClick();
        Intent home = shadowOf(b).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), home.getComponent().getClassName());
        // The flags must be exactly these two, with no others set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(b.isFinishing());
    }
}
