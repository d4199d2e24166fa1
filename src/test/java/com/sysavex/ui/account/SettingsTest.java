/*
 * Robolectric tests for the settings screen's update check (offer, download service, install
 * request, then already latest), rating in a market app or the toast shown when none exists, the
 * about page with its user agreement, the invite share sheet, and the push client id sent when the
 * main screen starts. Server answers come from the test server held by AccountTestCase.
 */
package com.sysavex.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.sysavex.Config;
import com.sysavex.MainApplication;
import com.sysavex.R;
import com.sysavex.receiver.PushReceiver;
import com.sysavex.service.UpgradeService;
import com.sysavex.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/** Settings (update check, rating, about us), inviting friends, and the push client id. */
public class SettingsTest extends AccountTestCase {

    @Test
    public void checksForAnUpdateAndDownloadsTheNewVersion() throws Exception {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        click(settings, R.id.rl_app_update);
        // The version check answers later, so the offer dialog is awaited.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本发布，是否升级", shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent download = shadowOf(settings).getNextStartedService();
        assertEquals(UpgradeService.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getStringExtra("downloadUrl").startsWith(server.url()));

        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not run started services, so the service is built and started by hand
        // with the intent the screen sent.
        Robolectric.buildService(UpgradeService.class, download).create().startCommand(0, 1);
        final Intent[] install = new Intent[1];
        // The assignment inside the lambda keeps the install intent for the checks that follow.
        waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(new File(Config.UPGRADE_DOWNLOAD_PATH + Config.APK_NAME).length() > 0);

        // With the installed versionCode raised to 2, the same server answer no longer counts as
        // newer, and the check reports the latest version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        click(settings, R.id.rl_app_update);
        waitToast("已经是最新版本");
    }

    @Test
    public void ratesTheAppInTheMarketOrSaysThereIsNone() throws Exception {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        click(settings, R.id.rl_give_score);
        assertEquals(Uri.parse("market://details?id=com.sysavex"), shadowOf(settings).getNextStartedActivity().getData());

        // With checkActivities on, starting an intent that no activity resolves fails, so the
        // market link finds no handler and the toast appears.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(settings, R.id.rl_give_score);
        assertEquals("该手机未安装应用商店！", toast());
    }

    @Test
    public void aboutUsShowsTheVersionAndTheUserAgreement() throws Exception {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        click(settings, R.id.rl_about_us);
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        // The version line is the app name, the version name and 版 run together.
        assertEquals(about.getString(R.string.app_name) + MainApplication.getVersionName() + "版",
                text(about.getWindow().getDecorView(), R.id.tv_ver));
        click(about, R.id.rl_user_agreement);
        UserAgreementActivity agreement = next(about, UserAgreementActivity.class);
        WebView page = (WebView) agreement.findViewById(R.id.webView);
        assertEquals(server.url() + "apiv1_agreement", shadowOf(page).getLastLoadedUrl());
        assertEquals("用户协议", agreement.getTitleView().getText().toString());
    }

    @Test
    public void invitesFriendsThroughTheShareSheet() throws Exception {
        MainActivity main = accountTab();
        click(main, R.id.rl_invite_friends);
        Intent sheet = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT.
        Intent share = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).length() > 0);
    }

    @Test
    public void thePushClientIdReachesTheServerOnceTheMainScreenStarts() throws Exception {
        // The server keeps the ids it was sent by device; it has no endpoint to read them back.
        Field accounts = server.getClass().getDeclaredField("accounts");
        // Reads the test server's private accounts field and its pushIds map by reflection, so it
        // depends on those field names.
        accounts.setAccessible(true);
        Object state = accounts.get(server);
        Field ids = state.getClass().getDeclaredField("pushIds");
        ids.setAccessible(true);
        Map<?, ?> pushIds = (Map<?, ?>) ids.get(state);

        Robolectric.setupActivity(MainActivity.class);
        // The id is keyed by the device id hash and must equal the push client id.
        waitFor(() -> pushIds.containsKey(MainApplication.getDeviceIdHash()));
        assertEquals(PushReceiver.getcid(), pushIds.get(MainApplication.getDeviceIdHash()));
    }
}
