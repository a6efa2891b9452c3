/*
 * Checks how the game asks about features and how the channel's functions are called.
 * isSupportPluginFunction answers 1 only when both plugin and method exist and 0 for anything
 * else, including empty input; isExistMethodName answers by method name alone. getHuaWeiCursor
 * yields null until a provider is registered under the AppGallery authority, then a JSON object
 * built from its row.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.solratec.opencore.ZSOpenCore;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Plugin questions and the channel's functions. */
public class PluginTest extends AppTestBase {

    /** AppGallery's attribution provider: one row for the package asked about. */
    public static class AppGalleryProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"c0", "c1", "c2", "c3", "c4", "c5"});
            cursor.addRow(new Object[] {"p", "enter", "installed", "download", "track-" + args[0], "ref"});
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Sends the question under its own key and returns the Result of the matching answer.
     */
    private String ask(String key, String json) throws Exception {
        activity.isSupportPluginFunction("L", "M", key, json);
        return answer(key).getString("Result");
    }

    @Test
    public void pluginQuestionsAnswerOneOnlyForWhatExists() throws Exception {
        launch();
        assertEquals("1", ask("known", "{\"plugin\":\"gdtaction\",\"MethodName\":\"logAction\"}"));
        assertEquals("0", ask("method", "{\"plugin\":\"gdtaction\",\"MethodName\":\"noSuch\"}"));
        assertEquals("0", ask("plugin", "{\"plugin\":\"noSuch\",\"MethodName\":\"logAction\"}"));
        assertEquals("0", ask("empty", ""));
        activity.isExistMethodName("L", "M", "login", "login");
        assertEquals("1", answer("login").getString("Result"));
        activity.isExistMethodName("L", "M", "other", "noSuchMethod");
        assertEquals("0", answer("other").getString("Result"));
    }

    @Test
    public void channelFunctionsRunOnTheChannelAndMissingOnesFail() throws Exception {
        launch();
        // With no provider registered the function gives null instead of failing.
        assertNull(ZSOpenCore.getInstance().callFunction("channel", "getHuaWeiCursor"));
        Robolectric.setupContentProvider(AppGalleryProvider.class, "com.huawei.appmarket.commondata");
        JSONObject data = new JSONObject((String) ZSOpenCore.getInstance().callFunction("channel", "getHuaWeiCursor"));
        // The track id carries the package name the channel passed into the query.
        assertEquals("track-com.solratec.game", data.getString("INDEX_TRACKID"));
        assertEquals("enter", data.getString("INDEX_ENTER_AG_TIME"));
        assertEquals("ref", data.getString("INDEX_REFERRER_EX"));

        activity.closeAccountWithUserInfo("L", "M", "close", "{}");
        JSONObject close = answer("close");
        // The channel does not support closing an account, so the answer carries
        // ERROR_NOT_SUPPORTED and a fixed failure text.
        assertEquals(ZSOpenCore.ERROR_NOT_SUPPORTED, close.getInt("Code"));
        assertEquals("账号注销失败", close.getString("Result"));
    }
}
