package com.midanor.qdgovernment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mzule.activityrouter.router.Routers;
import com.midanor.qdgovernment.activity.MainActivity;
import com.midanor.qdgovernment.activity.MineAddLicenceActivity;
import com.midanor.qdgovernment.activity.MineLicenceActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The app's own jobs (licences) against the stand-in backend, signed in as the seeded 张三. */
@RunWith(RobolectricTestRunner.class)
public class QdgovernmentJobsTest {

    private StandInServer backend;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
        StandIn.signIn(StandIn.DEMO);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The texts of each row of the list. */
    private static List<List<String>> rows(RecyclerView list) {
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
        StandIn.await(() -> rows(catalogue).size() == 5);
        assertEquals(List.of("居民身份证", "已添加"), rows(catalogue).get(0));
        assertEquals(List.of("机动车驾驶证", "添加"), rows(catalogue).get(2));
        assertEquals(List.of("不动产权证书", "维护中"), rows(catalogue).get(4));

        catalogue.getChildAt(2).findViewById(R.id.tv_add).performClick();
        StandIn.await(() -> rows(catalogue).get(2).equals(List.of("机动车驾驶证", "已添加")));
        // 结婚证 is not issued to 张三: the register has none to add
        catalogue.getChildAt(3).findViewById(R.id.tv_add).performClick();
        StandIn.await(() -> "未查询到您名下的结婚证".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("结婚证", "添加"), rows(catalogue).get(3));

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
        StandIn.await(() -> mine.findViewById(R.id.rv_my) != null && rows(mine.findViewById(R.id.rv_my)).size() == 3);
        RecyclerView row = mine.findViewById(R.id.rv_my);
        assertEquals(List.of("居民身份证"), rows(row).get(0));
        assertEquals(List.of("居民户口簿"), rows(row).get(1));

        ((View) row.getParent()).findViewById(R.id.tv_more).performClick();
        // the verification finishes, the backend passes 张三 (real name, his name and ID number),
        // and the entry opens the licences screen
        Intent[] opened = new Intent[1];
        StandIn.await(() -> {
            for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
                if (i.getComponent() != null && MineLicenceActivity.class.getName().equals(i.getComponent().getClassName())) {
                    opened[0] = i;
                }
            }
            return opened[0] != null;
        });
        MineLicenceActivity held = Robolectric.buildActivity(MineLicenceActivity.class, opened[0]).setup().get();
        RecyclerView list = held.findViewById(R.id.rv_content);
        StandIn.await(() -> rows(list).size() == 2);
        assertEquals("居民户口簿", rows(list).get(1).get(0));
    }
}
