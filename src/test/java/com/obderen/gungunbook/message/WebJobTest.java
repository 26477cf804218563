/*
 * Robolectric tests that open the in-app web page from two entry points and check which URL the
 * WebBrowserActivity's WebView actually loads. Each test starts a StubServer in the shared field,
 * and the @After hook stops it. The first test taps the privacy link in StartUI's consent dialog
 * while no H5 host is set. It expects the intent's example host to be replaced by the server's
 * base URL, then fetches that page over HTTP. The second test sets ApiConfig.h5Host and opens
 * pages through Navigator, checking the title, the appended query string and an unchanged foreign
 * URL.
 */
package com.obderen.gungunbook.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.obderen.business.web.ui.WebBrowserActivity;
import com.obderen.gungunbook.AppTestSupport;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.bean.SerializableMap;
import com.obderen.gungunbook.config.ApiConfig;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.ui.start.StartUI;
import com.obderen.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * The in-app web page: the privacy links of the consent dialog and the pages the Navigator opens.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobTest {
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * Returns what the WebView's shadow recorded from its last loadUrl call, which can differ from
     * the URL the Intent carried.
     */
    private static String loaded(WebBrowserActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.x5WebView)).getLastLoadedUrl();
    }

    @Test
    public void privacyLinkOpensThePageFromTheHostSetting() throws Exception {
        server = AppTestSupport.startServer("");
        // h5Host is static, so a value left by an earlier test in the same JVM would otherwise
        // change which URL the page loads.
        ApiConfig.h5Host = null;   // before consent the launcher has set no host yet
        // setup() runs create, start and resume, which shows the consent dialog that
        // getLatestDialog reads next.
        Robolectric.buildActivity(StartUI.class).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        TextView text = consent.findViewById(R.id.tv_privacy);
        Spanned spanned = (Spanned) text.getText();
        // Calls the first ClickableSpan's onClick directly in place of a touch on the link text.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);

        // The start is read from the application's shadow rather than from StartUI's.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), open.getComponent().getClassName());
        // The intent still names the example host; only the loaded URL checked below is moved onto
        // the server.
        assertEquals("http://api.reader.example/agreement/privacy.html", open.getStringExtra("url"));
        WebBrowserActivity page = Robolectric.buildActivity(WebBrowserActivity.class, open).setup().get();
        assertEquals("隐私协议", ((TextView) page.findViewById(R.id.title)).getText().toString());
        String url = loaded(page);
        // Same path as the intent's URL on the server's base URL: the host was replaced and the
        // path kept.
        assertEquals(server.baseUrl() + "/agreement/privacy.html", url);
        // A real HTTP read proves the path exists on the server, not just that the two strings
        // agree.
        try (InputStream in = new URL(url).openStream()) {
            // With the \A delimiter the Scanner returns the whole stream as a single token.
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("<h1>隐私政策</h1>"));
        }
    }

    @Test
    public void vipPageOpensOnTheH5HostWithItsParams() throws Exception {
        server = AppTestSupport.startServer("");
        ApiConfig.h5Host = server.baseUrl();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SerializableMap params = new SerializableMap();
        params.getMap().put("activityId", "7");
        // Although this host is neither h5Host nor the example host above, the assertion below
        // expects the server's base URL with the same path, and the params map as the query
        // string.
        Navigator.getInstance().openWeb(from, "https://pages.example/signIn/vipAgreement.html", params, "VIP会员协议");
        WebBrowserActivity page = Robolectric.buildActivity(WebBrowserActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals("VIP会员协议", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The single entry "activityId" -> "7" turns into "?activityId=7".
        assertEquals(server.baseUrl() + "/signIn/vipAgreement.html?activityId=7", loaded(page));

        // With null params nothing may be appended, so the loaded URL has to equal the input
        // exactly.
        Navigator.getInstance().openWeb(from, "https://www.other.org/a.html", null, "");
        page = Robolectric.buildActivity(WebBrowserActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals("other hosts load as they are", "https://www.other.org/a.html", loaded(page));
    }
}
