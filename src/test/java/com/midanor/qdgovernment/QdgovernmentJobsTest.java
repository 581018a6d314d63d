/*
 * Runs the app's own screens end to end. Each test starts the server through StandIn.start(),
 * signs in the demo account, and opens screens by router URL or by building the activity. It then
 * waits with StandIn.await until data fetched from the server shows up. Activities started through
 * Routers are taken with Starts.next(), and list rows are compared as lists of their texts.
 * Several tests first write data through the same DataRepository calls the app uses, then check
 * that a screen shows it. The statistics test reads the reports that the server's statistics
 * collector received. tearDown stops the server.
 */
package com.midanor.qdgovernment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.midanor.dtdataengine.bean.MineApplyLicenceListData;
import com.midanor.dtdataengine.body.SendMessage;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.dtdataengine.utils.MineBlockChain;
import com.midanor.qdgovernment.activity.AboutUsActivity;
import com.midanor.qdgovernment.activity.MainActivity;
import com.midanor.qdgovernment.activity.MessageActivity;
import com.midanor.qdgovernment.activity.MineAddLicenceActivity;
import com.midanor.qdgovernment.activity.MineLicenceActivity;
import com.midanor.qdgovernment.activity.MineLicenceApplyListActivity;
import com.midanor.qdgovernment.controller.MessageController;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import valleto.valleto.GlobalConstant;

/**
 * The app's own screens (messages, ride records, update, usage statistics, licences) under the
 * real MainApp, with the stand-in backend answering and the demo user 张三 signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class QdgovernmentJobsTest {

    private StandInServer backend;
    /**
     * The application context used for router calls, permission grants and the device UUID.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = StandIn.start();
        // Signing in after the server starts means the token and "user_id" read later through
        // SharedPreferencesUtil belong to the signed-in account.
        StandIn.signIn(StandIn.DEMO);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Activity open(String url) throws ClassNotFoundException {
        // Routers.open only requests the start; Starts.next() hands back the activity that was
        // started, so its views can be read.
        Routers.open(app, url);
        return Starts.next();
    }

    private static boolean unread(RecyclerView rows) {
        // Only row 0 is examined, which is enough for the one-message lists checked here. A
        // visible notification icon marks it unread.
        return rows.getChildAt(0).findViewById(R.id.iv_notification).getVisibility() == View.VISIBLE;
    }

    @Test
    public void messagesListTheBackendsByAppAndReadingOneMarksItRead() throws Exception {
        View none = open("router://MessageActivity").getWindow().getDecorView();
        StandIn.await(() -> Screens.texts(none).contains("暂无消息"));

        boolean[] sent = new boolean[1];
        // Sends the registration message through the repository the app itself uses. The flag
        // flips only in the success callback, and the wait below depends on it.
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

        // A new screen instance is opened, because the first one loaded before the message
        // existed.
        RecyclerView rows = open("router://MessageActivity").findViewById(R.id.rv_message_view);
        StandIn.await(() -> rows.getChildCount() == 1);
        assertTrue(Screens.texts(rows).containsAll(List.of("注册成功", "账户通知")));
        assertTrue(unread(rows));

        // Clicking the row opens the detail screen. A list opened after that must show the same
        // row without the unread icon.
        rows.getChildAt(0).performClick();
        Activity detail = Starts.next();
        assertEquals("账户通知", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        StandIn.await(() -> Screens.texts(detail.getWindow().getDecorView()).contains("欢迎使用掌上政务服务，完成实名认证可办理更多事项。"));

        RecyclerView again = open("router://MessageActivity").findViewById(R.id.rv_message_view);
        StandIn.await(() -> again.getChildCount() == 1 && !unread(again));

        // a further page asked for with the progress shown: it goes once the page has come
        new MessageController((MessageActivity) open("router://MessageActivity")).getMoreMessage(1, 10, true);
        // Taken straight after the call, while the page request is still outstanding. The wait
        // then sees the dialog close once the page arrives.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        StandIn.await(() -> !progress.isShowing());
    }

    @Test
    public void theRideRecordsCardListsTheSignedInUsersRides() throws Exception {
        RecyclerView cards = open("router://CardListActivity").findViewById(R.id.rv_card_list);
        // The server lists five cards for this account, and the fifth opens the ride records.
        StandIn.await(() -> cards.getAdapter().getItemCount() == 5);
        Screens.item(cards, 4).findViewById(R.id.ll_card).performClick();

        RecyclerView rides = Starts.next().findViewById(R.id.rv_content);
        StandIn.await(() -> rides.getChildCount() == 3);
        // The first ride's texts in view order are line, time span, start stop, end stop, fare and
        // order number.
        assertEquals(List.of("地铁2号线", "2024-05-07 09:20-09:35", "市政府", "海滨公园", "3.00元", "订单编号:M202405070001"),
                Screens.texts(rides.getChildAt(0)));
        assertTrue(Screens.texts(rides.getChildAt(2)).contains("订单编号:M202405060001"));
    }

    @Test
    public void updateDownloadsTheInstallerTheBackendServes() throws Exception {
        // Built directly instead of through the router, so no Starts.next() is needed for this
        // screen.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.ll_check_update).performClick();
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Confirming the update dialog starts the update screen. Screens.frame() lets that start
        // go through before Starts.next() collects it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.frame();

        // External storage must read as mounted before the download. The installer is then looked
        // for under the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity update = Starts.next();
        update.findViewById(R.id.btn_download).performClick();
        // The first click only requests WRITE_EXTERNAL_STORAGE. Granting it and calling
        // onRequestPermissionsResult by hand lets the download proceed.
        ShadowActivity.PermissionsRequest asked = shadowOf(update).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE), List.of(asked.requestedPermissions));
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        update.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // ll_after turning visible is what the test waits on as the end of the download.
        StandIn.await(() -> update.findViewById(R.id.ll_after).getVisibility() == View.VISIBLE);

        // The saved installer is opened as a zip, and its version.txt entry is checked to confirm
        // this is the file the server served.
        try (ZipFile apk = new ZipFile(new File(Environment.getExternalStorageDirectory(), "QDZW/qdGovernment.apk"));
             InputStream version = apk.getInputStream(apk.getEntry("version.txt"))) {
            assertTrue(new String(version.readAllBytes(), StandardCharsets.UTF_8).startsWith("2.1.0\n"));
        }
    }

    @Test
    public void openingAndLeavingAScreenIsReportedToTheCollectionServer() throws Exception {
        // The count is taken first, because earlier activity may already have sent start reports.
        // The later wait needs a rise above this number.
        int opened = backend.statistics.reports(GlobalConstant.APP_START).size();
        ActivityController<AboutUsActivity> screen = Robolectric.buildActivity(AboutUsActivity.class).setup();
        // Creating the screen must report a page jump to it; a null origin accepts any.
        StandIn.await(() -> jumped(null, "AboutUsActivity"));
        screen.pause().stop();
        // Stopping the only screen and idling 30 000 ms comes before the wait for the stop report.
        Starts.idleFor(30_000);
        StandIn.await(() -> !backend.statistics.reports(GlobalConstant.APP_STOP).isEmpty());
        JsonObject closed = backend.statistics.reports(GlobalConstant.APP_STOP).get(0);
        // The stop report's deviceKey must equal the UUID that DeviceUuidUtil gives for this
        // application.
        assertEquals(new DeviceUuidUtil(app).getUuid(), closed.get("deviceKey").getAsString());
        // the test device is on a mobile data connection
        assertEquals("net", closed.get("network").getAsString());
        // At least the one screen shown is counted.
        assertTrue(closed.get("viewPageNum").getAsInt() >= 1);

        // Bringing the same screen back must produce a new start report.
        screen.start().resume();
        StandIn.await(() -> backend.statistics.reports(GlobalConstant.APP_START).size() > opened);

        // The first screen is fully destroyed before the message screen opens. The jump to it must
        // name the screen that was left as its origin.
        screen.pause().stop().destroy();
        Robolectric.buildActivity(MessageActivity.class).setup();
        StandIn.await(() -> jumped("AboutUsActivity", "MessageActivity"));
    }

    /** Whether a page jump to the screen was reported (from the screen named, or any when null). */
    private boolean jumped(String from, String to) {
        // Scans every jump report. A null from skips the origin check, and toUrl and referUrl are
        // compared by string value.
        return backend.statistics.reports(GlobalConstant.PUSH_PATH).stream().anyMatch(j -> to.equals(j.get("toUrl").getAsString())
                && (from == null || from.equals(j.get("referUrl").getAsString())));
    }

    /** The texts of each row of the list. */
    private static List<List<String>> rows(RecyclerView list) {
        // Screens.frame() runs first, so each poll inside an await reads rows laid out from the
        // latest data.
        Screens.frame();
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(Screens.texts(list.getChildAt(i)));
        }
        return out;
    }

    @Test
    public void aLicenceIssuedToTheHolderIsAddedFromTheCatalogueAndThenListedAsHeld() throws Exception {
        Routers.open(RuntimeEnvironment.getApplication(), "router://MineAddLicenceActivity");
        MineAddLicenceActivity add = (MineAddLicenceActivity) Starts.next();
        RecyclerView catalogue = add.findViewById(R.id.rv_content);
        // Each catalogue row reads as the licence name followed by its action label: added, add,
        // or under maintenance.
        StandIn.await(() -> rows(catalogue).size() == 5);
        assertEquals(List.of("居民身份证", "已添加"), rows(catalogue).get(0));
        assertEquals(List.of("机动车驾驶证", "添加"), rows(catalogue).get(2));
        assertEquals(List.of("不动产权证书", "维护中"), rows(catalogue).get(4));

        // Adding a licence issued to the account relabels its row in place. Adding one that is not
        // issued leaves the row as it was and shows a toast.
        catalogue.getChildAt(2).findViewById(R.id.tv_add).performClick();
        StandIn.await(() -> rows(catalogue).get(2).equals(List.of("机动车驾驶证", "已添加")));
        // 结婚证 is not issued to 张三: the register has none to add
        catalogue.getChildAt(3).findViewById(R.id.tv_add).performClick();
        StandIn.await(() -> "未查询到您名下的结婚证".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("结婚证", "添加"), rows(catalogue).get(3));

        // Opened from the add screen. The held list now has three entries, with the newly added
        // licence third.
        Routers.open(add, "router://MineLicenceActivity");
        MineLicenceActivity held = (MineLicenceActivity) Starts.next();
        RecyclerView list = held.findViewById(R.id.rv_content);
        StandIn.await(() -> rows(list).size() == 3);
        assertEquals("居民身份证", rows(list).get(0).get(0));
        assertEquals("机动车驾驶证", rows(list).get(2).get(0));
    }

    @Test
    public void theMineTabsLicencesEntryPassesTheVerificationForTheRealNameHolderAndOpensTheLicences() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_me).performClick();
        RecyclerView mine = main.findViewById(R.id.rv_mine_view);
        // The mine tab loads its licence strip asynchronously. The wait first needs the nested
        // rv_my list to exist, then three rows in it.
        StandIn.await(() -> mine.findViewById(R.id.rv_my) != null && rows(mine.findViewById(R.id.rv_my)).size() == 3);
        RecyclerView row = mine.findViewById(R.id.rv_my);
        assertEquals(List.of("居民身份证"), rows(row).get(0));
        assertEquals(List.of("居民户口簿"), rows(row).get(1));

        ((View) row.getParent()).findViewById(R.id.tv_more).performClick();
        // the verification finishes, the backend passes 张三 (real name, his name and ID number),
        // and the entry opens the licences screen
        Intent[] opened = new Intent[1];
        // Each poll drains all started intents and keeps the one for MineLicenceActivity, skipping
        // any others started along the way.
        StandIn.await(() -> {
            for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
                if (i.getComponent() != null && MineLicenceActivity.class.getName().equals(i.getComponent().getClassName())) {
                    opened[0] = i;
                }
            }
            return opened[0] != null;
        });
        // Built from the captured intent, so the screen receives the extras set by the entry that
        // opened it.
        MineLicenceActivity held = Robolectric.buildActivity(MineLicenceActivity.class, opened[0]).setup().get();
        RecyclerView list = held.findViewById(R.id.rv_content);
        StandIn.await(() -> rows(list).size() == 2);
        assertEquals("居民户口簿", rows(list).get(1).get(0));
    }

    @Test
    public void aDataAuthorisationAllowingOneViewOpensThatView() throws Exception {
        // 张三 asks 张奶奶 (user 10002) for her 人口基本信息, one view; she agrees as asked
        Map<String, String> application = new HashMap<>();
        application.put("dataId", "201");
        application.put("dataName", "人口基本信息");
        application.put("dataCode", "RKJBXX");
        application.put("dataUid", "1d4ee884-087e-48ac-bd87-c82dcbd4bffd");
        application.put("responsibleUserId", SharedPreferencesUtil.getString("user_id", ""));
        application.put("responsibleUserName", "张三");
        application.put("authorizationUserName", "张奶奶");
        application.put("authorizationUserIdCode", "370202195001011239");
        // authorizationCount 1 allows a single view of the data.
        application.put("authorizationCount", "1");
        StandIn.<BaseResp>call(cb -> DataRepository.sRemoteMineDataRepository.sendBlockChainAuthorization(application, cb));
        // The stored request is read back as the authorising user, 10002, taking the first item of
        // page 1.
        MineApplyLicenceListData.ApplyLicenceItemModel pending = StandIn.<MineApplyLicenceListData>call(cb ->
                DataRepository.sRemoteMineDataRepository.getBlockChainDataList("10002", "1", "370202195001011239", cb)).getData().get(0);
        pending.setAuthorizationState("2");
        // The changed state is written back as user 10002, the authorising side.
        StandIn.<BaseResp>call(cb -> DataRepository.sRemoteMineDataRepository.updateBlockChaniAuthorizationState(pending, "10002", cb));

        Intent intent = new Intent(app, MineLicenceApplyListActivity.class);
        // pushType chooses which kind of application list the screen shows; here it is the data
        // authorisations.
        intent.putExtra("pushType", MineBlockChain.MineBlockChainType.MINE_BLOCK_CHAIN_DATA);
        Activity applied = Robolectric.buildActivity(MineLicenceApplyListActivity.class, intent).setup().get();
        RecyclerView list = applied.findViewById(R.id.rv_content);
        StandIn.await(() -> rows(list).size() == 1);
        assertEquals(List.of("人口基本信息", "张奶奶", "370202195001011239", "查看"), rows(list).get(0));
        list.getChildAt(0).findViewById(R.id.tv_status).performClick();
        Intent page = shadowOf(applied).getNextStartedActivity();
        // With one view allowed, the url opened for that view must carry residueNums=0.
        assertTrue(page != null && page.getStringExtra("url").contains("&residueNums=0&"));
    }
}
