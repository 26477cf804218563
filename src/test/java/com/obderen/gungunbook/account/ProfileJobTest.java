/*
 * Covers the category guide, profile editing, the avatar upload and the settings screen against
 * the stub server. Tests that need a user log in the seed account through AccountTests, then drive
 * screens by clicks and check each result on screen, in the server store's account record, and in
 * client storage such as UserLogin and MMKV. Steps that go through the network wait with
 * AccountTests.waitUntil, while clicks whose effect is local are asserted straight after. The
 * avatar test feeds the picker's result back by hand, since no picker activity actually runs.
 */
package com.obderen.gungunbook.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obderen.business.launch.ui.main.MainActivity;
import com.obderen.framework.login.UserLogin;
import com.obderen.gungunbook.AppTestSupport;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.preference.UserPreferences;
import com.obderen.gungunbook.ui.guide.GuideTwoUI;
import com.obderen.gungunbook.ui.mine.info.EditUserInfoUI;
import com.obderen.gungunbook.ui.mine.info.UserInfoUI;
import com.obderen.gungunbook.ui.set.SettingUI;
import com.obderen.stubserver.StubServer;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The category guide, the profile (nickname, avatar to the Qiniu stand-in) and the settings
 * (cache, logout).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        // A fresh server per test, with every host pointed at it.
        server = AccountTests.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void guideTwoNeedsACategoryThenStoresItAndOpensHome() throws Exception {
        MMKV.defaultMMKV().encode("-keySex", 1);
        GuideTwoUI guide = Robolectric.buildActivity(GuideTwoUI.class).setup().get();
        RecyclerView list = guide.findViewById(R.id.category_list);
        // Waits for the categories to arrive and become list rows; the loading layout must be
        // hidden by then.
        AccountTests.waitUntil(() -> list.getChildCount() > 0);
        assertEquals(View.GONE, guide.findViewById(R.id.loading_layout).getVisibility());

        guide.findViewById(R.id.confirm_button).performClick();
        // Confirming with nothing selected shows a toast and keeps the guide open.
        assertEquals("请选择您喜欢的分类", ShadowToast.getTextOfLatestToast());
        assertFalse(guide.isFinishing());

        // Selecting the first row and confirming must finish the guide, start MainActivity and
        // store that category's id "1" and its name in MMKV, all within the click.
        list.getChildAt(0).performClick();
        guide.findViewById(R.id.confirm_button).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", MMKV.defaultMMKV().decodeString("-keyCategoryIds"));
        assertEquals("玄幻奇幻", MMKV.defaultMMKV().decodeString("-keyCategoryNames"));
    }

    @Test
    public void nicknameEditRefusesEmptyAndSendsAChangeToServerAndProfile() throws Exception {
        AccountTests.loginSeedUser(server);
        UserInfoUI info = Robolectric.buildActivity(UserInfoUI.class).setup().get();
        assertEquals("书虫阿明", ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());
        // The profile masks the seed phone, keeping three leading and four trailing digits.
        assertEquals("138****8000", ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());
        info.findViewById(R.id.layout_nickname).performClick();
        // The nickname row starts EditUserInfoUI; building it from that intent lets it prefill the
        // current nickname.
        Intent next = shadowOf(info).getNextStartedActivity();
        EditUserInfoUI edit = Robolectric.buildActivity(EditUserInfoUI.class, next).setup().get();
        EditText content = edit.findViewById(R.id.et_content);
        assertEquals("书虫阿明", content.getText().toString());

        // Spaces only count as empty: the save is refused with a toast and the editor stays open.
        content.setText("   ");
        edit.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入提交内容", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        content.setText("新名字新名字新名字");
        // Nine characters are typed but the field keeps eight, so the length limit applies while
        // typing, before any save.
        assertEquals("a nickname keeps 8 characters", "新名字新名字新名", content.getText().toString());
        edit.findViewById(R.id.tv_save).performClick();
        // Saving goes through the server, so the test waits for the editor to finish before
        // checking the toast, the server's account and the still-open profile.
        AccountTests.waitUntil(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新名字新名字新名", server.store().accounts.get("100001").getString("nickname"));
        assertEquals("新名字新名字新名", ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());
        assertTrue("the session survives the update", UserLogin.hasLogin());
    }

    @Test
    public void pickedAvatarGoesToQiniuAndIntoTheProfile() throws Exception {
        AccountTests.loginSeedUser(server);
        // Granting storage and camera access lets the avatar click open the picker instead of
        // asking for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes an 8 by 8 PNG into the cache to serve as the picked picture.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserInfoUI info = Robolectric.buildActivity(UserInfoUI.class).setup().get();
        info.findViewById(R.id.layout_avatar).performClick();
        // The picker may be started after the click returns, so the test waits until a
        // started-for-result intent is recorded.
        AccountTests.waitUntil(() -> shadowOf(info).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", picker.intent.getComponent().getClassName());
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        // Returns RESULT_OK with one LocalMedia pointing at the PNG, as the picker library packs
        // its result.
        shadowOf(info).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        // The saved avatar ending in ".jpg" marks that the upload and the profile update are done.
        AccountTests.waitUntil(() -> String.valueOf(UserLogin.getUserLogin().getAvatar()).endsWith(".jpg"));
        // Takes the first upload key in the store; the avatar URL on both the client and the
        // server must be the server base URL plus that key.
        String key = server.store().uploads.keySet().iterator().next();
        assertTrue(server.store().uploads.get(key).length > 0);
        assertEquals(server.baseUrl() + "/" + key, UserLogin.getUserLogin().getAvatar());
        assertEquals(server.baseUrl() + "/" + key, server.store().accounts.get("100001").getString("avatar"));
    }

    @Test
    public void settingsShowAndClearTheCacheAndLeadToAboutAndRating() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chapter.txt");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3072 bytes of cache should read as "3.00K", and after clearing as "0K" with the file
            // deleted.
            out.write(new byte[3072]);
        }
        SettingUI settings = Robolectric.buildActivity(SettingUI.class).setup().get();
        TextView size = settings.findViewById(R.id.cache_size_text);
        assertEquals("3.00K", size.getText().toString());
        // With nobody logged in, the logout button is hidden.
        assertEquals("nobody to log out", View.GONE, settings.findViewById(R.id.logout_button).getVisibility());
        settings.findViewById(R.id.clear_cache_layout).performClick();
        assertEquals("清理缓存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0K", size.getText().toString());
        assertFalse(cached.exists());

        settings.findViewById(R.id.about_layout).performClick();
        // About opens a web page whose url extra is built from the server host; rating opens the
        // store link with the app's package id.
        assertEquals(server.baseUrl() + "/agreement/about.html", shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
        settings.findViewById(R.id.rate_layout).performClick();
        assertEquals("market://details?id=com.obderen.gungunbook", shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void logoutEndsTheSessionAndKeepsTheTaste() throws Exception {
        UserLogin login = AccountTests.loginSeedUser(server);
        // The seed login saved read taste 1, and the taste is then set to 2; after logout getSex
        // is expected to read 1.
        UserPreferences.getInstance().setReadTaste(2);
        SettingUI settings = Robolectric.buildActivity(SettingUI.class).setup().get();
        settings.findViewById(R.id.logout_button).performClick();
        AccountTests.waitUntil(settings::isFinishing);
        assertFalse(UserLogin.hasLogin());
        // Logout must also make the server drop the token it issued.
        assertFalse("the server forgot the token", server.store().tokens.containsKey(login.token));
        assertEquals("the user's taste stays", 1, UserPreferences.getInstance().getSex());
        // The category names saved with the seed login are expected to stay in MMKV after logout.
        assertEquals("玄幻奇幻,悬疑灵异", MMKV.defaultMMKV().decodeString("-keyCategoryNames"));
    }
}
