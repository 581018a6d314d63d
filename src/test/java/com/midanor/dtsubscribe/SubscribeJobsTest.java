/*
 * Edits the subscribed services of the demo user, who is signed in before each test, against the
 * backend that StandIn.start() runs. The screen is opened in edit mode and a service is removed
 * from the strip of subscribed services. Done sends the change, and the stored list is then read
 * back straight from DataRepository to see what the backend kept. subscribed() turns the
 * repository's callback into a blocking call by waiting on the main thread for either answer.
 */
package com.midanor.dtsubscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.SubscribeExhibitionInfo;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtsubscribe.activity.SubscribeServiceActivity;
import com.midanor.testing.MainThread;
import com.midanor.standin.StandInServer;
import com.midanor.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Editing the signed-in user's subscribed services, kept by the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeJobsTest {

    private StandInServer backend;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
        // Signing in here stores the token that both the screen and subscribed() send with their
        // requests.
        StandIn.signIn(StandIn.DEMO);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The callback fills one slot with whichever answer comes, and the wait ends as soon as it is
     * non-null; a failure would be an ErrorMessage, not the expected type.
     */
    private static SubscribeExhibitionInfo subscribed() throws InterruptedException {
        // An array is used because locals captured by the anonymous callback must be effectively
        // final, while its element can still be set.
        Object[] out = new Object[1];
        // The second argument is passed as the region the subscriptions are kept under, the same
        // value the screen's data is expected to match.
        DataRepository.sRemoteSubscribeDataRepository.getSubscribeService(SharedPreferencesUtil.getToken(), "370299",
                new IRequestCallback<SubscribeExhibitionInfo>() {
                    @Override
                    public void onFetchSuccess(SubscribeExhibitionInfo info) {
                        out[0] = info;
                    }

                    @Override
                    public void onFetchFail(ErrorMessage message) {
                        out[0] = message;
                    }
                });
        assertTrue(MainThread.await(() -> out[0] != null));
        return (SubscribeExhibitionInfo) out[0];
    }

    @Test
    public void aServiceRemovedWhileEditingIsUnsubscribedOnDone() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeServiceActivity.class).putExtra("edit", "true");
        SubscribeServiceActivity activity = Robolectric.buildActivity(SubscribeServiceActivity.class, intent).setup().get();
        RecyclerView strip = activity.findViewById(R.id.rv_subscribe);
        RecyclerView groups = activity.findViewById(R.id.rv_category);
        // two services subscribed, and the slot for a third
        assertTrue(MainThread.await(() -> strip.getChildCount() == 3 && groups.getChildCount() > 0));
        // iv_1 and iv_2 show which header slots hold a subscribed service: with two subscribed,
        // the first shows and the second is invisible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_1).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_2).getVisibility());

        // tv_edit turns on removal, which hides the header card while the strip is being edited.
        activity.findViewById(R.id.tv_edit).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.cv_subscribeHeader).getVisibility());
        // The name is read before the click, because the click takes that row out of the strip.
        String removed = ((TextView) strip.getChildAt(1).findViewById(R.id.tv_name)).getText().toString();
        strip.getChildAt(1).performClick();
        // Idling the main looper lets the RecyclerView apply the removal, so the count drops from
        // three to two at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, strip.getChildCount());

        // tv_right is Done; the wait is on the success toast, since the request to the backend is
        // asynchronous.
        activity.findViewById(R.id.tv_right).performClick();
        assertTrue(MainThread.await(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_1).getVisibility());
        // Reading back from the backend proves the removal was sent on Done and not only shown on
        // screen.
        SubscribeExhibitionInfo now = subscribed();
        assertEquals(1, now.getData().size());
        assertTrue(!removed.equals(now.getData().get(0).getServiceName()));
    }
}
