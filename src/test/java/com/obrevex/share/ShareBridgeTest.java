/*
 * Checks the share board that the bridge opens and the direct share by type, reading the shadowed
 * dialog, toasts and clipboard. Each platform share ends in a toast naming the platform. Copying
 * the link puts the WeChat URL on the clipboard, or the QQ one when the WeChat URL is empty.
 */
package com.obrevex.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;

import com.obrevex.BridgeSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareBridgeTest {

    /**
     * Created once per test instance, so each test starts with a fresh activity.
     */
    private final BridgeSupport s = BridgeSupport.start();

    private AlertDialog openBoard(String weChatUrl, String qqUrl) {
        // The six-argument call has no share type, so it opens the board dialog; idling lets the
        // dialog appear.
        s.bridge.shareTitleTextUrlOneUrlTwo("Subject", "Title", weChatUrl, qqUrl, "Text", "");
        BridgeSupport.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void boardSharesToTheChosenPlatformOrCopiesTheLink() {
        AlertDialog board = openBoard("https://w.example/1", "https://q.example/1");
        // The board lists four platforms first, with the copy item last at index 4.
        assertArrayEquals(new CharSequence[]{"QQ", "QZONE", "WEIXIN", "WEIXIN_CIRCLE", "复制链接"},
                shadowOf(board).getItems());
        // Index 2 is WEIXIN, so the success toast must name it.
        shadowOf(board).clickOnItem(2);
        BridgeSupport.idle();
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());

        shadowOf(openBoard("https://w.example/1", "https://q.example/1")).clickOnItem(4);
        assertEquals("链接已复制成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("https://w.example/1", clipboard());

        // Without a WeChat link the QQ link is copied.
        shadowOf(openBoard("", "https://q.example/2")).clickOnItem(4);
        assertEquals("https://q.example/2", clipboard());
    }

    @Test
    public void shareTypeSharesStraightToItsPlatform() {
        // The seven-argument form with type 4 shares to WEIXIN_CIRCLE at once and shows no board.
        s.bridge.shareTitleTextUrlOneUrlTwo("Subject", "Title", "https://w.example/1", "", "Text",
                "https://img.example/a.png", 4);
        BridgeSupport.idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("WEIXIN_CIRCLE 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the text of the primary clip's first item.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
