/*
 * Drives BaseActivity subclasses through Robolectric to check three things: the order in which the
 * layout, view, init and listener hooks run; how App tracks open screens as a stack; and when a
 * bus subscription bound to the lifecycle stops. TitledActivity records each hook name in hooks
 * and gathers bus events in events. OtherActivity adds nothing, so it differs from TitledActivity
 * only by its class. The first test records App.currentActivity() before it starts and expects the
 * same value back once every screen it opened is destroyed.
 */
package com.midanor.dtbase.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import com.midanor.dtbase.R;
import com.midanor.dtbase.app.App;
import com.midanor.dtbase.utils.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Each hook appends its own name before doing its work, so the hooks list shows the order in
     * which BaseActivity called them during setup.
     */
    public static class TitledActivity extends BaseActivity {
        final List<String> hooks = new ArrayList<>();
        final List<Object> events = new ArrayList<>();

        @Override
        protected int initLayout() {
            hooks.add("initLayout");
            return R.layout.dtbase_layout_title;
        }

        @Override
        protected void findView() {
            hooks.add("findView");
            // The default title views come from the layout that initLayout returned, so the title
            // set later in initView lands in tv_title.
            initDefaultTitle();
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
            hooks.add("initView");
            setTitle("账号注销");
        }

        @Override
        protected void initListener() {
            hooks.add("initListener");
            // Subscribes through bindToLifecycle while the screen is being created. The second
            // test expects delivery to continue through pause and stop and to end only at destroy.
            RxBus.getInstace().toObservable("login").compose(bindToLifecycle()).subscribe(events::add);
        }
    }

    /**
     * Finishing by class must tell this class apart from its parent, which is why it exists
     * separately.
     */
    public static class OtherActivity extends TitledActivity {
    }

    @Test
    public void screensAreBuiltThroughTheHooksAndTrackedOnTheAppStack() {
        App app = App.sInstance;
        // The value from before the test is kept so the final assertion can check that every
        // screen opened here was removed from the stack again.
        Object before = app.currentActivity();
        ActivityController<TitledActivity> first = Robolectric.buildActivity(TitledActivity.class).setup();
        assertEquals(List.of("initLayout", "findView", "initView", "initListener"), first.get().hooks);
        assertEquals("账号注销", ((TextView) first.get().findViewById(R.id.tv_title)).getText().toString());
        assertSame(first.get(), app.currentActivity());

        ActivityController<OtherActivity> second = Robolectric.buildActivity(OtherActivity.class).setup();
        assertSame(second.get(), app.currentActivity());

        // Destroying the top screen makes the one below it current again, so App behaves as a
        // stack.
        second.pause().stop().destroy();
        assertSame(first.get(), app.currentActivity());

        ActivityController<OtherActivity> third = Robolectric.buildActivity(OtherActivity.class).setup();
        // The first screen finishes but the third does not, even though OtherActivity extends
        // TitledActivity, so finishing matches the exact class.
        app.finishSingleActivityByClass(TitledActivity.class);
        assertTrue(first.get().isFinishing());
        assertFalse(third.get().isFinishing());
        assertSame(third.get(), app.currentActivity());

        // The left icon of the default title is expected to finish the screen, much like a back
        // button.
        third.get().findViewById(R.id.iv_left).performClick();
        assertTrue(third.get().isFinishing());
        first.pause().stop().destroy();
        third.pause().stop().destroy();
        assertSame(before, app.currentActivity());
    }

    @Test
    public void aSubscriptionMadeWhileCreatingEndsWithTheScreen() {
        ActivityController<TitledActivity> controller = Robolectric.buildActivity(TitledActivity.class).setup();
        RxBus.getInstace().post("login", "first");
        RxBus.getInstace().post("logout", "other tag");
        // Pause and stop alone do not end the subscription, so the post made while stopped is
        // still counted.
        controller.pause().stop();
        RxBus.getInstace().post("login", "while stopped");
        controller.destroy();
        RxBus.getInstace().post("login", "after destroy");

        // Two events arrive: "first" and "while stopped". The "logout" post uses another tag, and
        // the post after destroy comes once the binding has ended.
        assertEquals(2, controller.get().events.size());
        assertEquals("first", ((RxBus.Event) controller.get().events.get(0)).content);
        assertEquals("while stopped", ((RxBus.Event) controller.get().events.get(1)).content);
    }
}
