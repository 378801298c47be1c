/*
 * Checks the update prompt that the main screen shows after its version request, by setting the
 * version the test server reports before each main screen is built. An optional update shows the
 * version text, the description and a cancel button. The second answer in the test hides cancel
 * and shows a single confirm, which downloads through the bound download service until the
 * completion toast appears. After each test the reported version is set back, so later screens see
 * no update.
 */
package cn.jalrilix.android;

import android.content.ComponentName;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jalrilix.android.activity.new_activity.Main2Activity;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.service.DownloadBPService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The version check at start offers an optional update or forces one, as the server's VERSION answer says. */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {

    /**
     * Started before the class, so the application reads the server address when it is created.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Runs after each test, even a failed one, so the next main screen's version request finds no
     * newer version.
     */
    @After
    public void sameVersionAgain() {
        TestServer.start().setAppVersion("1.0", 1, "");
    }

    /**
     * Waits up to 20 s for the fragment with that tag; if it never appears, the lookup returns
     * null and the caller's getView call fails.
     */
    private static DialogFragment updateDialog(Main2Activity main) {
        TestServer.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("updateDialogFragment") != null);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("updateDialogFragment");
    }

    @Test
    public void optionalAndForcedUpdates() {
        // Must be set before the screen is built, because the screen's version request starts
        // during setup.
        TestServer.start().setAppVersion("2.0", 2, "修复问题");
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        View optional = updateDialog(main).getView();
        assertEquals("V2.0", ((TextView) optional.findViewById(R.id.text_version)).getText().toString());
        assertEquals("修复问题", ((TextView) optional.findViewById(R.id.text_decail)).getText().toString());
        assertEquals(View.VISIBLE, optional.findViewById(R.id.cancle_button).getVisibility());

        // Changing the answer affects only main screens built afterwards; the first screen's
        // dialog is not checked again.
        TestServer.start().setAppVersion("3.0", 3, "必须升级");
        // 设备上绑定下载服务（Robolectric 不自己绑定）
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadBPService.class), Robolectric.setupService(DownloadBPService.class).onBind(null));
        // Built only after the download service's binder is registered, so a bind from this screen
        // gets it.
        Main2Activity forced = Robolectric.buildActivity(Main2Activity.class).setup().get();
        View view = updateDialog(forced).getView();
        assertEquals(View.GONE, view.findViewById(R.id.cancle_button).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.only_queren).getVisibility());
        TestServer.click(view.findViewById(R.id.only_queren)); // 下载服务器给的 update_url
        // The toast appears only when the download from the server's update URL ends, which can
        // take up to the 20 s wait.
        assertTrue(TestServer.idleUntil(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theRunningVersionAsksForNothing() {
        // Recording starts before the screen exists so the version request is counted. The missing
        // dialog is checked only after that answer was delivered; checking earlier would prove
        // nothing.
        TestServer.countRequests();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        assertTrue(TestServer.idleUntil(() -> TestServer.finished(UrlUtils.VERSION) > 0));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("updateDialogFragment"));
    }
}
