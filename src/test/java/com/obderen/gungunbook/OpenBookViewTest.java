/*
 * One Robolectric test of OpenBookView in a bare activity: it starts hidden, opens over a book
 * position given by a ViewPositionEvent, and reports that event's position through the
 * animation-end callback. It then closes and is hidden again. The main looper is advanced by twice
 * the animation's duration so that each animation can finish.
 */
package com.obderen.gungunbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.obderen.business.launcher.widget.openbook.OpenBookView;
import com.obderen.component.common.bean.ViewPositionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The open-book cover: it opens over a tapped book, reports the book's position, then closes. */
@RunWith(RobolectricTestRunner.class)
public class OpenBookViewTest {

    @Test
    public void opensReportsThePositionAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OpenBookView view = new OpenBookView(activity);
        activity.setContentView(view);
        assertEquals(View.GONE, view.getVisibility());
        // -1 marks that the callback has not run; the callback writes into the array because a
        // lambda cannot assign a local variable.
        int[] opened = {-1};
        view.setOnAnimationEnd(position -> opened[0] = position);
        // closeBook is called before any open, and the view must still open normally afterwards.
        view.closeBook();
        ViewPositionEvent event = new ViewPositionEvent();
        event.width = 90;
        event.height = 120;
        // The chained assignments give the current and first locations the same values.
        event.currentViewLocationX = event.firstViewLocationX = 40;
        event.currentViewlocationY = event.firstViewLocationY = 300;
        event.position = 3;
        event.cover = "";
        view.openBook(event);
        assertEquals(View.VISIBLE, view.getVisibility());
        // While the opening runs, isBack is true, meaning it can still be cancelled.
        assertTrue("the opening can be cancelled", view.isBack());
        // openBook is called a second time while the first opening is in progress, and then the
        // looper runs for 2 × DURATION.
        view.openBook(event);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(OpenBookView.DURATION * 2));
        // The callback must receive the event's position, 3.
        assertEquals(3, opened[0]);
        assertFalse("opened, it no longer cancels", view.isBack());
        view.closeBook();
        // Closing also runs for 2 × DURATION before the view is checked to be GONE again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(OpenBookView.DURATION * 2));
        assertEquals(View.GONE, view.getVisibility());
    }
}
