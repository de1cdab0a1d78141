/*
 * Drives the exit screen. With the test servers running, its more-apps grid fills, and a tap on an
 * entry opens that app's store page. Back keeps the screen open, No opens SplashActivity and Yes
 * closes the screen. Offline, a toast is shown and the adapter is never created.
 */
package com.syveza.eyelashes_makeup.photo_editor;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.syveza.eyelashes_makeup.photo_editor.Activity.ExitMoreApp;
import com.syveza.eyelashes_makeup.photo_editor.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    // The grid fills from the more-apps server; a tap opens the store page; back stays, No opens home, Yes closes.
    @Test
    public void moreAppsGridAndYesNoBack() {
        TestHost.servers();
        ExitMoreApp a = Robolectric.buildActivity(ExitMoreApp.class).setup().get();
        // The public adapter field stays null until the list arrives, so its presence marks a
        // finished load.
        TestHost.waitFor(() -> a.adapter != null);
        assertEquals(3, a.adapter.getItemCount());
        TextView title = a.findViewById(R.id.recyclerView).findViewById(R.id.title);
        assertEquals("Blue Frames", title.getText().toString());
        title.performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.frames"), store.getData());

        // Back must not close this screen. Only the Yes button does.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.findViewById(R.id.tvNo).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.tvYes).performClick();
        assertTrue(a.isFinishing());
    }

    // Rule: offline, a toast and no request (the server would answer).
    @Test
    public void offlineToastsAndGridStaysEmpty() throws InterruptedException {
        TestHost.servers();
        TestHost.offline();
        ExitMoreApp a = Robolectric.buildActivity(ExitMoreApp.class).setup().get();
        // The real-time sleep gives any background work time to finish before settle runs the
        // posted main-thread work. The adapter is still null afterwards, which shows that no list
        // was loaded.
        Thread.sleep(1000);
        TestHost.settle(1000);
        assertEquals("Please cheked your internet connection!!", ShadowToast.getTextOfLatestToast());
        assertNull(a.adapter);
    }
}
