/*
 * Opens the card screens under Robolectric against the backend started by StandIn, signed in with
 * StandIn.DEMO. Most tests first bind a card through DataRepository so that the backend will
 * return it, then open a screen, wait with StandIn.await for its asynchronous data, and read the
 * rows through Screens helpers. Screens reached through a URL are opened with open, which first
 * checks that the URL resolves to the expected activity. Started activities are then picked up
 * with shadowOf(...).getNextStartedActivity(), so one screen's output becomes the next one's
 * input. The banner test needs no backend and feeds the CREDENTIALS JSON straight to the binder.
 */
package com.midanor.dtcard;

import static org.junit.Assert.assertEquals;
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
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtcard.activity.BusinessLicenseActivity;
import com.midanor.dtcard.activity.CredentialsActivity;
import com.midanor.dtcard.activity.IdCardActivity;
import com.midanor.dtcard.activity.IdCardRelationActivity;
import com.midanor.dtcard.activity.QrCodeActivity;
import com.midanor.dtcard.activity.SinCardActivity;
import com.midanor.dtcard.binder.CardBannerViewBinder;
import com.midanor.dtcard.observer.CardBannerClickObserver;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.body.CardSignBody;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.resp.CredentialsResp;
import com.midanor.dtuniversalbanner.view.RightGalleryBanner;
import com.midanor.qdgovernment.activity.MainActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The card jobs through their screens against the stand-in backend, signed in as the seeded 张三
 * (ID number 370202199003070011); 电子身份证 (net) and 电子社保卡 are cards the user binds first.
 */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    /**
     * A wallet reply with two groups: the first holds two cards, net and business, and the second
     * holds one. The banner test expects a page for each card in the first group plus one add
     * page.
     */
    private static final String CREDENTIALS = "{\"success\":true,\"data\":{\"cardBagVOList\":["
            + "{\"groupName\":\"证照\",\"cardComList\":[{\"cardName\":\"电子身份证\",\"sign\":\"net\",\"relation\":\"1\","
            + "\"userOwn\":\"0\",\"bgColor\":\"#2F6FD6\",\"describes\":\"居民身份网络凭证\",\"department\":\"公安局\"},"
            + "{\"cardName\":\"营业执照\",\"sign\":\"business\",\"relation\":\"1\",\"userOwn\":\"1\"}]},"
            + "{\"groupName\":\"卡证\",\"cardComList\":[{\"cardName\":\"电子社保卡\",\"sign\":\"proSocialCard\"}]}]}}";

    private Application app;
    private StandInServer backend;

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

    /** Binds the card to the signed-in account, as the relation screen does. */
    private static void bind(String cardSign) throws InterruptedException {
        CardSignBody body = new CardSignBody();
        body.setCardSign(cardSign);
        Object[] out = new Object[1];
        DataRepository.sRemoteCardDataRepository.bindCard(SharedPreferencesUtil.getToken(), body, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo info) {
                out[0] = info;
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                out[0] = errorMessage;
            }
        });
        StandIn.await(() -> out[0] != null);
        assertTrue(String.valueOf(out[0]), out[0] instanceof CommonInfo);
    }

    /**
     * Builds the VIEW intent that a card link would send, with the sign and needRelation carried
     * in the extras.
     */
    private static Intent cardUrl(String url, String cardSign, boolean needRelation) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Bundle bundle = new Bundle();
        bundle.putString("cardSign", cardSign);
        bundle.putBoolean("needRelation", needRelation);
        intent.putExtras(bundle);
        return intent;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Resolving through the package manager first means a broken URL mapping in the manifest
        // fails here rather than going unnoticed when the class is built directly.
        assertEquals(type.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.rv_sin_card);
    }

    /**
     * Waits first for the pager's two group tabs and then for the current page's list to reach the
     * expected count, since both fill in after backend calls.
     */
    private static RecyclerView shownCards(CredentialsActivity activity, int count) throws InterruptedException {
        ViewPager pager = activity.findViewById(R.id.vp_credentials);
        StandIn.await(() -> pager.getAdapter().getCount() == 2);
        RecyclerView cards = activity.findViewById(R.id.recycler_view);
        StandIn.await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == count);
        return cards;
    }

    @Test
    public void relatedCredentialsShowOneTabPerGroupWithTheCardsHeld() throws Exception {
        bind("net");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        CredentialsActivity activity = Robolectric.buildActivity(CredentialsActivity.class,
                CredentialsActivity.newIntent(home, CredentialsActivity.CREDENTIALS_SHOW_ADDED)).setup().get();
        RecyclerView cards = shownCards(activity, 2);

        assertEquals("已关联的证件", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // Tab 1 is the second group, so the titles follow the group order in the reply.
        assertEquals("卡证", ((ViewPager) activity.findViewById(R.id.vp_credentials)).getAdapter().getPageTitle(1));
        // The add row is visible on the screen that lists the cards already related.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_add_credentials).getVisibility());
        List<String> shown = Screens.texts(Screens.item(cards, 0));
        assertTrue(shown.toString(), shown.contains("电子身份证") && shown.contains("已关联") && shown.contains("市公安局"));
        assertTrue(Screens.texts(Screens.item(cards, 1)).contains("电子营业执照"));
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
        // findViewById on the pager returns the first ll_card it finds, which is the first card's
        // page, so its click reports "net".
        pages.findViewById(R.id.ll_card).performClick();
        // Page 2 is the third page, after the two cards: the add page. Screens.frame lets the
        // pager lay it out before it is looked for.
        pages.setCurrentItem(2);
        Screens.frame();
        View add = visibleAddPage(pages);
        add.performClick();
        banner.findViewById(R.id.tv_more).performClick();

        // The clicks are recorded in the order they were made: a card, then add, then more.
        assertEquals(java.util.Arrays.asList("net", "add", "more"), clicks);
    }

    /**
     * The pager keeps neighbouring pages as children, so this search returns the first ll_card_add
     * that is visible and fails the test if none is.
     */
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
        bind("net");

        IdCardActivity activity = open(IdCardActivity.class, cardUrl("qdzwfw://IdCardActivity", "net", true));
        // The ID card screen fills two rows once the backend answers: the card face and the row
        // that opens the QR code.
        StandIn.await(() -> rows(activity).getAdapter().getItemCount() == 2);

        List<String> face = Screens.texts(Screens.item(rows(activity), 0));
        // The name and number are shown masked.
        assertTrue(face.toString(), face.contains("姓名：张*") && face.contains("身份证号：3702**********0011"));
        Screens.item(rows(activity), 1).performClick();

        // Tapping row 1 starts QrCodeActivity, passing the title, the masked name and the card
        // sign as extras.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("身份证网证", next.getStringExtra("title"));
        assertEquals("张*", next.getStringExtra("name"));
        assertEquals("net", next.getStringExtra("cardSign"));
    }

    @Test
    public void socialSecurityCardShowsTheHoldersNumber() throws Exception {
        bind("proSocialCard");

        // needRelation is false here, unlike the ID card links.
        SinCardActivity activity = open(SinCardActivity.class, cardUrl("qdzwfw://SinCardActivity", "proSocialCard", false));
        StandIn.await(() -> rows(activity).getAdapter().getItemCount() == 4);
        assertTrue(Screens.texts(Screens.item(rows(activity), 0)).contains("社会保障号：3702**********0011"));
    }

    @Test
    public void businessLicenceShowsTheCompany() throws Exception {
        // Opened without binding first; the business card still loads and fills three rows.
        BusinessLicenseActivity activity = open(BusinessLicenseActivity.class,
                cardUrl("qdzwfw://BusinessLicenseActivity", "business", true));
        StandIn.await(() -> rows(activity).getAdapter().getItemCount() == 3);

        List<String> face = Screens.texts(Screens.item(rows(activity), 0));
        assertTrue(face.toString(), face.contains("企业名称：张三的个体工商户") && face.contains("法定代表人：张*")
                && face.contains("社会统一信用代码：92370200MA00010001"));
        Screens.item(rows(activity), 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("营业执照网证", next.getStringExtra("title"));
        // The test expects the idNum extra to carry the company name shown on the face.
        assertEquals("张三的个体工商户", next.getStringExtra("idNum"));
    }

    @Test
    public void qrCodeIsShownAndReplacedAfterAMinute() throws Exception {
        bind("net");
        Intent intent = new Intent(app, QrCodeActivity.class);
        intent.putExtra("name", "张*");
        intent.putExtra("idNum", "3702**********0011");
        intent.putExtra("cardSign", "net");
        intent.putExtra("title", "身份证网证");

        QrCodeActivity activity = Robolectric.buildActivity(QrCodeActivity.class, intent).setup().get();
        ImageView qr = activity.findViewById(R.id.iv_qr_code);
        StandIn.await(() -> qr.getDrawable() instanceof BitmapDrawable);
        Object first = qr.getDrawable();
        // The first QR code is a bitmap 240 pixels wide.
        assertEquals(240, ((BitmapDrawable) first).getBitmap().getWidth());

        // Moving the clock 61 seconds passes the one-minute mark, after which a different bitmap
        // drawable must replace the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        StandIn.await(() -> qr.getDrawable() != first && qr.getDrawable() instanceof BitmapDrawable);
    }

    /** A write read back: the relation made on the relation screen is what the card screen then reads. */
    @Test
    public void tappingAnUnrelatedCardLeadsThroughTheRelationScreenToTheBoundCard() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CredentialsActivity list = Robolectric.buildActivity(CredentialsActivity.class,
                CredentialsActivity.newIntent(home, CredentialsActivity.CREDENTIALS_ADD)).setup().get();
        // Tapping the unrelated first card leads to the relation screen, found by its URL. The
        // start is awaited because it follows a backend call.
        Screens.item(shownCards(list, 2), 0).performClick();

        StandIn.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent relation = shadowOf(list).getNextStartedActivity();
        assertEquals("qdzwfw://IdCardRelationActivity", relation.getDataString());
        assertEquals("net-10001", relation.getStringExtra("licenseId"));

        IdCardRelationActivity activity = open(IdCardRelationActivity.class, relation);
        assertEquals("姓名：张*", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        // Agreeing makes the relation, and the next screen started is the ID card screen, which
        // must now show the card data.
        activity.findViewById(R.id.tv_agree_relation).performClick();
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        IdCardActivity bound = open(IdCardActivity.class, shadowOf(activity).getNextStartedActivity());
        StandIn.await(() -> rows(bound).getAdapter().getItemCount() == 2);
        assertTrue(Screens.texts(Screens.item(rows(bound), 0)).contains("身份证号：3702**********0011"));
    }

    /** The error answer: once unbound, the card screen shows the backend's errorDetail. */
    @Test
    public void anUnboundCardAnswersNotBoundOnItsScreen() throws Exception {
        bind("net");
        IdCardActivity activity = open(IdCardActivity.class, cardUrl("qdzwfw://IdCardActivity", "net", true));
        StandIn.await(() -> rows(activity).getAdapter().getItemCount() == 2);

        // The unbind view's id comes from the dtview module's R. Confirming in the latest dialog
        // unbinds the card, and the screen finishes.
        Screens.item(rows(activity), 0).findViewById(com.midanor.dtview.R.id.tv_unbind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        StandIn.await(activity::isFinishing);

        // Reopening the unbound card makes the backend answer with an error, whose detail is
        // expected as the latest toast.
        open(IdCardActivity.class, cardUrl("qdzwfw://IdCardActivity", "net", true));
        StandIn.await(() -> "未绑定该证照".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The home tab fetches the card wallet; its 已关联的证件 opens the cards the user holds. */
    @Test
    public void theHomeTabsCardWalletLeadsToTheCardsHeld() throws Exception {
        bind("net");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = main.findViewById(com.midanor.qdgovernment.R.id.rv_home_view);
        View[] more = new View[1];
        // Searches the home list's rows for the tv_more whose text is 已关联的证件, because the wallet
        // row appears only after the home data loads.
        StandIn.await(() -> {
            for (int i = 0; i < home.getChildCount(); i++) {
                View found = home.getChildAt(i).findViewById(R.id.tv_more);
                if (found instanceof TextView && "已关联的证件".contentEquals(((TextView) found).getText())) {
                    more[0] = found;
                }
            }
            return more[0] != null;
        });
        more[0].performClick();
        Intent cards;
        // Skips started intents that carry no component until the explicit one for the credentials
        // screen comes up.
        do {
            cards = shadowOf(main).getNextStartedActivity();
        } while (cards.getComponent() == null);
        CredentialsActivity activity = Robolectric.buildActivity(CredentialsActivity.class, cards).setup().get();
        List<String> shown = Screens.texts(Screens.item(shownCards(activity, 2), 0));
        assertTrue(shown.toString(), shown.contains("电子身份证") && shown.contains("已关联"));
    }
}
