package com.midanor.dtcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.midanor.dtbase.TestApp;
import com.midanor.dtcard.activity.BusinessLicenseActivity;
import com.midanor.dtcard.activity.CredentialsActivity;
import com.midanor.dtcard.activity.IdCardActivity;
import com.midanor.dtcard.activity.IdCardRelationActivity;
import com.midanor.dtcard.activity.QrCodeActivity;
import com.midanor.dtcard.activity.SinCardActivity;
import com.midanor.dtcard.binder.CardBannerViewBinder;
import com.midanor.dtcard.observer.CardBannerClickObserver;
import com.midanor.dtdataengine.resp.CredentialsResp;
import com.midanor.dtuniversalbanner.view.RightGalleryBanner;
import com.midanor.testing.FakeBackend;
import com.midanor.testing.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/** The card jobs through their screens, against the card service (8007) and user service (8006). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, instrumentedPackages = FakeBackend.ON_MAIN_LOOPER)
public class CardJobsTest {

    private static final String CREDENTIALS = "{\"success\":true,\"data\":{\"cardBagVOList\":["
            + "{\"groupName\":\"证照\",\"cardComList\":[{\"cardName\":\"电子身份证\",\"sign\":\"net\",\"relation\":\"1\","
            + "\"userOwn\":\"0\",\"bgColor\":\"#2F6FD6\",\"describes\":\"居民身份网络凭证\",\"department\":\"公安局\"},"
            + "{\"cardName\":\"营业执照\",\"sign\":\"business\",\"relation\":\"1\",\"userOwn\":\"1\"}]},"
            + "{\"groupName\":\"卡证\",\"cardComList\":[{\"cardName\":\"电子社保卡\",\"sign\":\"proSocialCard\"}]}]}}";
    private static final String ID_DETAIL = "{\"success\":true,\"data\":{\"userNameDis\":\"张*\",\"dataIdDis\":"
            + "\"3702**********1234\",\"licenseId\":\"L-1\",\"showQrcode\":1,\"qrcodeAuth\":0,\"thirdId\":\"\"}}";

    private Application app;
    private FakeBackend card;
    private FakeBackend user;

    @Before
    public void setUp() throws Exception {
        app = FakeBackend.signedInApp();
        card = new FakeBackend(8007);
        user = new FakeBackend(8006).answer("/app_api/user/getUser", "{\"success\":true,\"data\":"
                + "{\"authlevel\":\"3\",\"originalName\":\"张三\",\"originalIdnum\":\"370202199001011234\"}}");
    }

    @After
    public void tearDown() throws Exception {
        card.shutdown();
        user.shutdown();
    }

    private static Intent cardUrl(String url, String cardSign, boolean needRelation) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Bundle bundle = new Bundle();
        bundle.putString("cardSign", cardSign);
        bundle.putBoolean("needRelation", needRelation);
        intent.putExtras(bundle);
        return intent;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.rv_sin_card);
    }

    @Test
    public void relatedCredentialsShowOneTabPerGroupWithItsCards() throws Exception {
        card.answer("/app_api/card/index/v1", CREDENTIALS).answer("/app_api/user/myCredentials", CREDENTIALS);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        CredentialsActivity activity = Robolectric.buildActivity(CredentialsActivity.class,
                CredentialsActivity.newIntent(home, CredentialsActivity.CREDENTIALS_SHOW_ADDED)).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_credentials);
        FakeBackend.idleUntil(() -> pager.getAdapter().getCount() == 2
                && !card.requests("/app_api/user/myCredentials").isEmpty());
        RecyclerView cards = activity.findViewById(R.id.recycler_view);
        FakeBackend.idleUntil(() -> cards.getAdapter().getItemCount() == 2);

        assertEquals("已关联的证件", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("卡证", pager.getAdapter().getPageTitle(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_add_credentials).getVisibility());
        FakeBackend.Request request = card.requests("/app_api/user/myCredentials").get(0);
        assertEquals("token-1", request.token);
        assertTrue(request.body, request.body.contains("\"cityCode\":\"370299\"") && request.body.contains("\"pageSize\":10"));
        List<String> shown = Screens.texts(Screens.item(cards, 0));
        assertTrue(shown.toString(), shown.contains("电子身份证") && shown.contains("已关联") && shown.contains("公安局"));
        assertTrue(Screens.texts(Screens.item(cards, 1)).contains("未关联"));
    }

    @Test
    public void homeBannerShowsTheFirstGroupThenAnAddPage() {
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        CardBannerViewBinder binder = new CardBannerViewBinder();
        binder.getOnItemClick().addObserver(new CardBannerClickObserver() {
            @Override
            public void onCardClick(Map<String, String> cardComList) {
                clicks.add(cardComList.get("sign"));
            }

            @Override
            public void onCardMoreClick() {
                clicks.add("more");
            }

            @Override
            public void onAddCardClick() {
                clicks.add("add");
            }
        });
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(CredentialsResp.class, binder);
        Items items = new Items();
        items.add(new Gson().fromJson(CREDENTIALS, CredentialsResp.class));
        adapter.setItems(items);
        RecyclerView list = new RecyclerView(home);
        list.setLayoutManager(new LinearLayoutManager(home));
        list.setAdapter(adapter);
        home.setContentView(list);

        View banner = Screens.item(list, 0);
        assertEquals("证照", ((TextView) banner.findViewById(R.id.tv_item_title)).getText().toString());
        ViewPager pages = ((RightGalleryBanner) banner.findViewById(R.id.banner)).getViewPager();
        assertEquals(3, pages.getAdapter().getCount());
        pages.findViewById(R.id.ll_card).performClick();
        pages.setCurrentItem(2);
        Screens.frame();
        View add = visibleAddPage(pages);
        add.performClick();
        banner.findViewById(R.id.tv_more).performClick();

        assertEquals(java.util.Arrays.asList("net", "add", "more"), clicks);
    }

    private static View visibleAddPage(ViewPager pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            View add = pages.getChildAt(i).findViewById(R.id.ll_card_add);
            if (add != null && add.getVisibility() == View.VISIBLE) {
                return add;
            }
        }
        throw new AssertionError("no add page");
    }

    @Test
    public void idCardShowsTheHolderAndOpensItsQrCode() throws Exception {
        card.answer("/app_api/card/cardDetail", ID_DETAIL);

        IdCardActivity activity = open(IdCardActivity.class, cardUrl("qdzwfw://IdCardActivity", "net", true));
        FakeBackend.idleUntil(() -> rows(activity).getAdapter().getItemCount() == 2);

        assertTrue(card.requests("/app_api/card/cardDetail").get(0).body.contains("\"cardSign\":\"net\""));
        List<String> face = Screens.texts(Screens.item(rows(activity), 0));
        assertTrue(face.toString(), face.contains("姓名：张*") && face.contains("身份证号：3702**********1234"));
        Screens.item(rows(activity), 1).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("身份证网证", next.getStringExtra("title"));
        assertEquals("张*", next.getStringExtra("name"));
        assertEquals("net", next.getStringExtra("cardSign"));
    }

    @Test
    public void socialSecurityCardAsksTheCardServiceToSignForTheSdk() throws Exception {
        card.answer("/app_api/card/cardDetail", ID_DETAIL)
                .answer("/app_api/card/proSocialSign", "{\"success\":true,\"data\":{\"sign\":\"s=1\"}}");

        SinCardActivity activity = open(SinCardActivity.class, cardUrl("qdzwfw://SinCardActivity", "proSocialCard", false));
        FakeBackend.idleUntil(() -> rows(activity).getAdapter().getItemCount() == 3);
        assertTrue(Screens.texts(Screens.item(rows(activity), 0)).contains("社会保障号：3702**********1234"));
        Screens.item(rows(activity), 2).performClick();

        FakeBackend.idleUntil(() -> !card.requests("/app_api/card/proSocialSign").isEmpty());
        assertTrue(card.requests("/app_api/card/proSocialSign").get(0).body.contains("\"cardSign\":\"proSocialCard\""));
    }

    @Test
    public void businessLicenceShowsTheCompany() throws Exception {
        card.answer("/app_api/card/getAvailableData", "{\"success\":true,\"data\":[{\"companyName\":\"青岛某某有限公司\","
                + "\"legalPerson\":\"李*\",\"socialCreditCode\":\"91370200MA00000000\",\"licenseId\":\"B-1\","
                + "\"showQrcode\":1,\"qrcodeAuth\":0}]}");

        BusinessLicenseActivity activity = open(BusinessLicenseActivity.class,
                cardUrl("qdzwfw://BusinessLicenseActivity", "business", true));
        FakeBackend.idleUntil(() -> rows(activity).getAdapter().getItemCount() == 2);

        List<String> face = Screens.texts(Screens.item(rows(activity), 0));
        assertTrue(face.toString(), face.contains("企业名称：青岛某某有限公司") && face.contains("法定代表人：李*")
                && face.contains("社会统一信用代码：91370200MA00000000"));
        Screens.item(rows(activity), 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("营业执照网证", next.getStringExtra("title"));
        assertEquals("青岛某某有限公司", next.getStringExtra("idNum"));
    }

    @Test
    public void qrCodeIsShownAndFetchedAgainAfterAMinute() throws Exception {
        card.answer("/app_api/qrCode/v1/data", "{\"success\":true,\"data\":\"" + Screens.qrPng() + "\"}");
        Intent intent = new Intent(app, QrCodeActivity.class);
        intent.putExtra("name", "张*");
        intent.putExtra("idNum", "3702**********1234");
        intent.putExtra("cardSign", "net");
        intent.putExtra("title", "身份证网证");

        QrCodeActivity activity = Robolectric.buildActivity(QrCodeActivity.class, intent).setup().get();
        ImageView qr = activity.findViewById(R.id.iv_qr_code);
        FakeBackend.idleUntil(() -> qr.getDrawable() instanceof BitmapDrawable);
        assertEquals(21, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        assertTrue(card.requests("/app_api/qrCode/v1/data").get(0).body.contains("\"qrCodeShowType\":0"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        FakeBackend.idleUntil(() -> card.requests("/app_api/qrCode/v1/data").size() == 2);
    }

    @Test
    public void tappingAnUnrelatedCardLeadsThroughTheRelationScreenToTheBoundCard() throws Exception {
        card.answer("/app_api/card/getAvailableData", "{\"success\":true,\"data\":{\"licenseId\":\"L-1\","
                + "\"userNameDis\":\"张*\",\"dataIdDis\":\"3702**********1234\"}}")
                .answer("/app_api/card/bindCardInfo", "{\"success\":true,\"data\":\"ok\"}");
        Map<String, String> tapped = new HashMap<>();
        tapped.put("relation", "1");
        tapped.put("userOwn", "1");
        tapped.put("needLogin", "1");
        tapped.put("authLevel", "1");
        tapped.put("cardName", "电子身份证");
        tapped.put("sign", "net");
        tapped.put("cardUrl", "qdzwfw://IdCardActivity");
        tapped.put("entUrl", "qdzwfw://IdCardRelationActivity");
        tapped.put("detailType", "3");
        tapped.put("applyType", "3");
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        CardManager.openCard(home, tapped);
        FakeBackend.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent relation = shadowOf(home).getNextStartedActivity();
        assertEquals("qdzwfw://IdCardRelationActivity", relation.getDataString());
        assertEquals("L-1", relation.getStringExtra("licenseId"));

        IdCardRelationActivity activity = open(IdCardRelationActivity.class, relation);
        assertEquals("姓名：张*", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        activity.findViewById(R.id.tv_agree_relation).performClick();
        FakeBackend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        String bind = card.requests("/app_api/card/bindCardInfo").get(0).body;
        assertTrue(bind, bind.contains("\"cardSign\":\"net\"") && bind.contains("\"licenseId\":\"L-1\""));
        Intent bound = shadowOf(activity).getNextStartedActivity();
        assertEquals(IdCardActivity.class.getName(), bound.getComponent().getClassName());
        assertTrue(bound.getBooleanExtra("needRelation", false));
    }

    @Test
    public void unbindingACardAfterConfirmingClosesIt() throws Exception {
        card.answer("/app_api/card/cardDetail", ID_DETAIL)
                .answer("/app_api/card/cancelCard", "{\"success\":true,\"data\":\"ok\"}");
        IdCardActivity activity = open(IdCardActivity.class, cardUrl("qdzwfw://IdCardActivity", "net", true));
        FakeBackend.idleUntil(() -> rows(activity).getAdapter().getItemCount() == 2);

        Screens.item(rows(activity), 0).findViewById(com.midanor.dtview.R.id.tv_unbind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();

        FakeBackend.idleUntil(activity::isFinishing);
        String cancel = card.requests("/app_api/card/cancelCard").get(0).body;
        assertTrue(cancel, cancel.contains("\"licenseId\":\"L-1\""));
    }
}
