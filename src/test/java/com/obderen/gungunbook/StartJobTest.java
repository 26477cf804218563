/*
 * Drives the app's start flow under Robolectric against a stub server that each test starts and
 * the @After hook stops. Every test launches StartUI, answers the privacy consent dialog, and then
 * follows the next started activity's intent to see where the flow lands. The tests that store
 * "-keySex" before launch expect MainActivity after the splash, and the one that leaves it unset
 * expects GuideOneUI. The failure cases check that disagreeing finishes the screen, that leaving
 * and returning before consent keeps the dialog, and that a failed system time call keeps the
 * splash.
 */
package com.obderen.gungunbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obderen.business.launch.ui.main.MainActivity;
import com.obderen.component.base.utils.PreferencesUtils;
import com.obderen.component.ui.tab.TabHostWithFragment;
import com.obderen.gungunbook.config.AppConfig;
import com.obderen.gungunbook.home.HomeViews;
import com.obderen.gungunbook.ui.guide.GuideOneUI;
import com.obderen.gungunbook.ui.start.StartUI;
import com.obderen.stubserver.StubServer;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start job: consent, the launcher's server chain, the splash, then the home or the sex choice.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    /**
     * Assigned at the start of each test so stopServer can stop it; it stays null if a test throws
     * before starting one.
     */
    private StubServer server;

    @After
    public void stopServer() {
        // The null check keeps a test that failed before its server started from also failing here
        // with a NullPointerException, which would hide the real error.
        if (server != null) server.stop();
    }

    /**
     * Runs StartUI through create, start and resume, then treats the newest dialog as the consent
     * and clicks the button with the given id on it.
     */
    private StartUI launchAndAnswerConsent(int button) {
        StartUI start = Robolectric.buildActivity(StartUI.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull("privacy consent comes first", consent);
        // Callers assert the consent preference right after this click without idling the looper,
        // so the agree and disagree handlers must store their result during the click.
        consent.findViewById(button).performClick();
        return start;
    }

    @Test
    public void consentThenSplashOpensHomeWithFourTabs() throws Exception {
        server = AppTestSupport.startServer("");
        // A stored sex lets the chain skip the sex choice, so this test expects MainActivity,
        // while firstRunGoesThroughSexChoiceToHome leaves it unset and lands on GuideOneUI.
        MMKV.defaultMMKV().encode("-keySex", 1);
        StartUI start = launchAndAnswerConsent(R.id.btn_agree_privacy);
        assertTrue(PreferencesUtils.getBoolean("privacy_agreement_has"));

        // Waits up to 20 seconds for the consent's server calls and the splash to start the next
        // activity.
        Intent next = AppTestSupport.waitForNextActivity(start, 20000);
        assertNotNull("the splash moves on", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Building MainActivity from the splash's own intent gives it the same extras the real
        // start would pass.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabHostWithFragment tabs = home.findViewById(R.id.tab_host_with_fragment);
        List<String> tags = new ArrayList<>();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) tags.add(f.getTag());
        // Fragments come back in the order they were added, so this checks both the four tabs and
        // their order.
        assertEquals("[book_shelf, book_store, book_category, user_profile]", tags.toString());
        assertEquals("a first run opens the store", MainActivity.BOOK_STORE, tabs.getCurrentTabTag());
        System.out.println("START: reached " + home.getClass().getSimpleName() + " with tabs " + tags
                + ", showing " + tabs.getCurrentTabTag());
        // Waits for more than three texts on the store page so its server content has loaded
        // before the tabs are switched.
        HomeViews.waitFor("the store's books", () -> HomeViews.texts(HomeViews.storePage(home)).size() > 3);
        for (String tag : tags) {
            tabs.setCurrentTab(tag);
            // Each tab is selected in turn and must show more than two texts before the next one;
            // the println lines only log what was reached.
            HomeViews.waitFor("the " + tag + " tab", () -> HomeViews.texts(HomeViews.tab(home, tag)).size() > 2);
            System.out.println("START: " + tag + " shows " + HomeViews.texts(HomeViews.tab(home, tag)));
        }
    }

    @Test
    public void firstRunGoesThroughSexChoiceToHome() throws Exception {
        server = AppTestSupport.startServer("");
        StartUI start = launchAndAnswerConsent(R.id.btn_agree_privacy);
        Intent next = AppTestSupport.waitForNextActivity(start, 20000);
        assertNotNull(next);
        // With no sex stored, the chain leads to the sex choice instead of the home.
        assertEquals(GuideOneUI.class.getName(), next.getComponent().getClassName());

        GuideOneUI guide = Robolectric.buildActivity(GuideOneUI.class, next).setup().get();
        // Picking male must be sent to the server before the home opens, which is why the next
        // activity is awaited rather than read at once.
        guide.findViewById(R.id.male_button).performClick();
        Intent home = AppTestSupport.waitForNextActivity(guide, 20000);
        assertNotNull("the server takes the choice and the home opens", home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The male button is expected to store read taste 1 and mark the guide finished.
        assertEquals(1, AppConfig.getInstance().getReadTaste());
        assertTrue(AppConfig.getInstance().isGuideFinished());
    }

    @Test
    public void disagreeClosesTheAppAndStoresNothing() throws Exception {
        server = AppTestSupport.startServer("");
        // Disagreeing must finish StartUI on the spot and leave the privacy flag false; the short
        // wait then shows no next activity starts.
        StartUI start = launchAndAnswerConsent(R.id.btn_disagree_privacy);
        assertTrue(start.isFinishing());
        assertFalse(PreferencesUtils.getBoolean("privacy_agreement_has"));
        assertNull(AppTestSupport.waitForNextActivity(start, 1500));
    }

    @Test
    public void leavingAndComingBackBeforeConsentKeepsTheConsentOpen() throws Exception {
        server = AppTestSupport.startServer("");
        ActivityController<StartUI> controller = Robolectric.buildActivity(StartUI.class).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        // the user opens the policy page from the dialog and comes back
        controller.pause().stop().restart().start().resume();
        assertNull(AppTestSupport.waitForNextActivity(controller.get(), 1500));
        assertTrue(consent.isShowing());
        assertFalse(PreferencesUtils.getBoolean("privacy_agreement_has"));
    }

    @Test
    public void serverErrorLeavesTheSplash() throws Exception {
        server = AppTestSupport.startServer("");
        // Only the next system time call fails with a 500 and the message; the flow must then stay
        // on the splash instead of moving on.
        server.failNext("api-mobile/system/time", 500, "server busy");
        MMKV.defaultMMKV().encode("-keySex", 1);
        StartUI start = launchAndAnswerConsent(R.id.btn_agree_privacy);
        // Four seconds is enough here because no activity is expected to start at all.
        assertNull(AppTestSupport.waitForNextActivity(start, 4000));
        assertFalse(start.isFinishing());
        // The countdown view staying GONE is what the test checks to show that no countdown
        // started after the error.
        assertEquals(View.GONE, start.findViewById(R.id.countdown_text).getVisibility());
    }
}
