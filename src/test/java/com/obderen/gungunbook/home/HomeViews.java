/*
 * Helpers for tests that read the home screen the way a user sees it. tab returns a fragment's
 * view by its tag, and storePage returns the store's child page that is currently shown. find,
 * shows and texts all use the same depth-first walk in textViews. That walk drops every subtree
 * whose root is not VISIBLE, so text under a GONE or INVISIBLE parent never matches and is never
 * listed. waitFor passes a 15 second limit to ReaderTestSupport.waitFor and turns a timeout into
 * an AssertionError that names what was awaited.
 */
package com.obderen.gungunbook.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obderen.business.launch.ui.main.MainActivity;
import com.obderen.gungunbook.ReaderTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Looks at the home's tabs the way a user sees them: visible texts, waiting for the network. */
public final class HomeViews {
    private HomeViews() {
    }

    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        if (!ReaderTestSupport.waitFor(condition, 15000)) throw new AssertionError("timed out waiting for " + what);
    }

    public static View tab(MainActivity home, String tag) {
        // findFragmentByTag returns null when no fragment has this tag, so an unknown tag ends in
        // a NullPointerException here rather than a null result.
        return home.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The store's channel page in view. */
    public static View storePage(MainActivity home) {
        Fragment store = home.getSupportFragmentManager().findFragmentByTag(MainActivity.BOOK_STORE);
        for (Fragment page : store.getChildFragmentManager().getFragments()) {
            // Only the child whose user-visible hint is set counts as on screen. A visible child
            // whose view is not created yet is skipped, and the method returns null if no child
            // qualifies.
            if (page.getUserVisibleHint() && page.getView() != null) return page.getView();
        }
        return null;
    }

    /** The visible view showing exactly this text, or null. */
    public static TextView find(View root, String text) {
        for (TextView view : textViews(root, new ArrayList<>())) {
            // contentEquals compares characters, so styled or spannable text still matches a plain
            // String. The first exact match in layout order wins.
            if (text.contentEquals(view.getText())) return view;
        }
        return null;
    }

    public static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** The non-empty texts on screen under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : textViews(root, new ArrayList<>())) {
            // Newlines become spaces so a label that wraps onto two lines can be compared as one
            // string.
            if (view.getText().length() > 0) texts.add(view.getText().toString().replace('\n', ' '));
        }
        return texts;
    }

    private static List<TextView> textViews(View root, List<TextView> out) {
        // Stopping at a non-visible view also hides its children, even when a child is itself
        // VISIBLE.
        if (root == null || root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof TextView) out.add((TextView) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) textViews(((ViewGroup) root).getChildAt(i), out);
        }
        return out;
    }
}
