package cn.jalrilix.android;

import android.app.Dialog;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.jalrilix.android.mvp.view.SplashActivity;
import cn.jalrilix.android.mvp.view.SplashNewActivity;
import cn.jalrilix.android.util.UrlUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void firstStartShowsConsentThenAdSplash() {
        assertEquals(TestServer.start().base(), UrlUtils.HTTP_DOMAIN);
        SplashNewActivity splashNew = Robolectric.buildActivity(SplashNewActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.positiveButton).performClick();
        Intent next = shadowOf(splashNew).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }
}
