package com.midanor.qdgovernment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.JsonObject;
import com.midanor.dtbase.utils.DeviceUuidUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.body.SendMessage;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.qdgovernment.activity.AboutUsActivity;
import com.midanor.qdgovernment.activity.MessageActivity;
import com.midanor.standin.StandInServer;
import com.midanor.testing.Screens;
import com.midanor.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipFile;

import valleto.valleto.GlobalConstant;

/**
 * The app's own screens (messages, ride records, update, usage statistics) under the real MainApp,
 * with the stand-in backend answering and the demo user signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class QdgovernmentJobsTest {

    private StandInServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = StandIn.start();
        StandIn.signIn(StandIn.DEMO);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Activity open(String url) throws ClassNotFoundException {
        Routers.open(app, url);
        return Starts.next();
    }

    private static boolean unread(RecyclerView rows) {
        return rows.getChildAt(0).findViewById(R.id.iv_notification).getVisibility() == View.VISIBLE;
    }

    @Test
    public void messagesListTheBackendsByAppAndReadingOneMarksItRead() throws Exception {
        boolean[] sent = new boolean[1];
        DataRepository.sRemoteBusinessDataRepository.sendMessage(new SendMessage(SharedPreferencesUtil.getToken(), "completeRegister"),
                new IRequestCallback<CommonInfo>() {
                    @Override
                    public void onFetchSuccess(CommonInfo info) {
                        sent[0] = true;
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                    }
                });
        StandIn.await(() -> sent[0]);

        RecyclerView rows = open("router://MessageActivity").findViewById(R.id.rv_message_view);
        StandIn.await(() -> rows.getChildCount() == 1);
        assertTrue(Screens.texts(rows).containsAll(List.of("注册成功", "账户通知")));
        assertTrue(unread(rows));

        rows.getChildAt(0).performClick();
        Activity detail = Starts.next();
        assertEquals("账户通知", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        StandIn.await(() -> Screens.texts(detail.getWindow().getDecorView()).contains("欢迎使用掌上政务服务，完成实名认证可办理更多事项。"));

        RecyclerView again = open("router://MessageActivity").findViewById(R.id.rv_message_view);
        StandIn.await(() -> again.getChildCount() == 1 && !unread(again));
    }

    @Test
    public void theRideRecordsCardListsTheSignedInUsersRides() throws Exception {
        RecyclerView cards = open("router://CardListActivity").findViewById(R.id.rv_card_list);
        StandIn.await(() -> cards.getAdapter().getItemCount() == 5);
        Screens.item(cards, 4).findViewById(R.id.ll_card).performClick();

        RecyclerView rides = Starts.next().findViewById(R.id.rv_content);
        StandIn.await(() -> rides.getChildCount() == 3);
        assertEquals(List.of("地铁2号线", "2024-05-07 09:20-09:35", "市政府", "海滨公园", "3.00元", "订单编号:M202405070001"),
                Screens.texts(rides.getChildAt(0)));
        assertTrue(Screens.texts(rides.getChildAt(2)).contains("订单编号:M202405060001"));
    }

    @Test
    public void updateDownloadsTheInstallerTheBackendServes() throws Exception {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.ll_check_update).performClick();
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.frame();

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity update = Starts.next();
        update.findViewById(R.id.btn_download).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(update).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE), List.of(asked.requestedPermissions));
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        update.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        StandIn.await(() -> update.findViewById(R.id.ll_after).getVisibility() == View.VISIBLE);

        try (ZipFile apk = new ZipFile(new File(Environment.getExternalStorageDirectory(), "QDZW/qdGovernment.apk"));
             InputStream version = apk.getInputStream(apk.getEntry("version.txt"))) {
            assertTrue(new String(version.readAllBytes(), StandardCharsets.UTF_8).startsWith("2.1.0\n"));
        }
    }

    @Test
    public void openingAndLeavingAScreenIsReportedToTheCollectionServer() throws Exception {
        int opened = backend.statistics.reports(GlobalConstant.APP_START).size();
        ActivityController<AboutUsActivity> screen = Robolectric.buildActivity(AboutUsActivity.class).setup();
        screen.pause().stop();
        Starts.idleFor(30_000);
        StandIn.await(() -> !backend.statistics.reports(GlobalConstant.APP_STOP).isEmpty());
        JsonObject closed = backend.statistics.reports(GlobalConstant.APP_STOP).get(0);
        assertEquals(new DeviceUuidUtil(app).getUuid(), closed.get("deviceKey").getAsString());
        assertTrue(closed.get("viewPageNum").getAsInt() >= 1);

        screen.start().resume();
        StandIn.await(() -> backend.statistics.reports(GlobalConstant.APP_START).size() > opened);
    }
}
