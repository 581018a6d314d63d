/*
 * Exercises the materials list, category picker, upload and detail screens, with the demo user
 * signed in on a StandInServer started before each test; its seed holds two materials. openList
 * builds a fresh MaterialsActivity and waits for its adapter to reach the given count. popup reads
 * a view from the application's latest PopupWindow, which is how the sort and detail menus are
 * reached. The upload test writes a real PNG into a JUnit temporary folder, feeds its path back as
 * the Matisse picker's result, and checks the file's bytes afterwards.
 */
package com.midanor.dtmaterials;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtmaterials.activity.MaterialCategoryActivity;
import com.midanor.dtmaterials.activity.MaterialDetailActivity;
import com.midanor.dtmaterials.activity.MaterialsActivity;
import com.midanor.dtmaterials.activity.UploadMaterialActivity;
import com.midanor.standin.StandInServer;
import com.midanor.testing.MainThread;
import com.midanor.testing.Screens;
import com.midanor.testing.StandIn;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * The user's electronic materials through their screens, against the stand-in backend's seeded
 * ones: 身份证人像面 (2.4 MB, March) and 户口簿首页 (0.85 MB, April).
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialJobsTest {

    /**
     * JUnit creates the folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.signIn(StandIn.DEMO);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Same pattern as the other job tests: the one-element array returns the activity, and the
     * wait holds until the adapter reports exactly rows items.
     */
    private static RecyclerView openList(MaterialsActivity[] out, int rows) throws Exception {
        out[0] = Robolectric.buildActivity(MaterialsActivity.class).setup().get();
        RecyclerView list = out[0].findViewById(R.id.rv_material_list_view);
        assertTrue(MainThread.await(() -> list.getAdapter().getItemCount() == rows));
        Screens.frame();
        return list;
    }

    /**
     * The row index counts attached children, so it is the position on screen.
     */
    private static String name(RecyclerView list, int row) {
        return text(list.getChildAt(row), R.id.tv_material_name);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Looks the id up in the content of the popup most recently shown by the application.
     */
    private static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void theListShowsTheSpaceUsedNewestFirstAndSortsBySize() throws Exception {
        MaterialsActivity[] screen = new MaterialsActivity[1];
        RecyclerView list = openList(screen, 2);
        // 3.25MB is the sum of the two seeded sizes, 2.4 + 0.85.
        assertTrue(MainThread.await(() -> text(screen[0].getWindow().getDecorView(), R.id.tv_user_content_size)
                .equals("存储容量：3.25MB/60MB")));
        // Newest first: the April material comes before the March one.
        assertEquals("户口簿首页", name(list, 0));
        assertEquals("户口簿", text(list.getChildAt(0), R.id.tv_material_category));

        screen[0].findViewById(R.id.iv_sort).performClick();
        popup(R.id.tv_sort_by_size).performClick();
        assertTrue(MainThread.await(() -> {
            // A frame on each check lets the list redraw in the new order before the first row is
            // read.
            Screens.frame();
            return "身份证人像面".equals(name(list, 0));
        }));
        // Sizes are shown with two decimals, so 2.4 MB reads 2.40MB.
        assertEquals("2.40MB", text(list.getChildAt(0), R.id.tv_material_size));
    }

    @Test
    public void anImagePickedForACategoryIsUploadedAndListed() throws Exception {
        File picked = folder.newFile("household.png");
        // A blank 64x48 RGB image written as PNG; its bytes are kept so they can be compared after
        // the upload.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picked);
        byte[] before = Files.readAllBytes(picked.toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        MaterialCategoryActivity categories = Robolectric.buildActivity(MaterialCategoryActivity.class).setup().get();
        RecyclerView grid = categories.findViewById(R.id.rv_material_category_view);
        // Six categories load; the second cell is tapped.
        assertTrue(MainThread.await(() -> grid.getAdapter().getItemCount() == 6));
        Screens.frame();
        grid.getChildAt(1).performClick();
        Screens.frame();
        // Choosing the album option starts the Matisse picker, whose intent is consumed and
        // answered next.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        Intent pick = shadowOf(categories).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picked.getPath());
        // The picked path goes back in Matisse's selection-path extra, as the picker itself
        // returns it.
        shadowOf(categories).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));

        // The category screen answers the result by starting the upload screen, which is built
        // from that very intent.
        Intent toUpload = shadowOf(categories).getNextStartedActivity();
        UploadMaterialActivity upload = Robolectric.buildActivity(UploadMaterialActivity.class, toUpload).setup().get();
        upload.findViewById(R.id.tv_upload).performClick();
        assertTrue(MainThread.await(upload::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        // The upload must leave the picked file unchanged.
        assertArrayEquals("the picked picture stays as it was", before, Files.readAllBytes(picked.toPath()));

        RecyclerView list = openList(new MaterialsActivity[1], 3);
        // The new material is named after the file without its extension and is listed first under
        // the second cell's category, 户口簿.
        assertEquals("household", name(list, 0));
        assertEquals("户口簿", text(list.getChildAt(0), R.id.tv_material_category));
    }

    @Test
    public void aMaterialIsRenamedFromItsDetailScreen() throws Exception {
        MaterialsActivity[] screen = new MaterialsActivity[1];
        RecyclerView list = openList(screen, 2);
        // Row 0 is 户口簿首页, the newest, and its content area opens the detail screen.
        list.getChildAt(0).findViewById(R.id.rl_content).performClick();
        MaterialDetailActivity detail = Robolectric.buildActivity(MaterialDetailActivity.class,
                shadowOf(screen[0]).getNextStartedActivity()).setup().get();
        assertEquals("户口簿首页", text(detail.getWindow().getDecorView(), R.id.tv_title));

        // The right-hand icon opens the detail menu; its rename entry brings up the rename dialog.
        detail.findViewById(R.id.iv_right).performClick();
        popup(R.id.tv_detail_change_name).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_input_material_name)).setText("户口簿户主页");
        dialog.findViewById(R.id.tv_change_name_confirm).performClick();
        // The title changes only after the server accepts the rename.
        assertTrue(MainThread.await(() -> "户口簿户主页".equals(text(detail.getWindow().getDecorView(), R.id.tv_title))));

        // A fresh list still puts the renamed material first.
        assertEquals("户口簿户主页", name(openList(screen, 2), 0));
    }

    @Test
    public void theSelectedMaterialsAreDeleted() throws Exception {
        MaterialsActivity[] screen = new MaterialsActivity[1];
        RecyclerView list = openList(screen, 2);
        screen[0].findViewById(R.id.iv_select_all).performClick();
        Screens.frame();
        // After select-all, tapping row 1 (身份证人像面) leaves that material alone to be deleted, as
        // the assertions below show.
        list.getChildAt(1).findViewById(R.id.rl_content).performClick();
        screen[0].findViewById(R.id.ll_delete_material).performClick();
        Screens.frame();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The open list drops to one row without being reopened.
        assertTrue(MainThread.await(() -> list.getAdapter().getItemCount() == 1));
        Screens.frame();
        assertEquals("户口簿首页", name(list, 0));
        // With the deletion done, the upload section shows again.
        assertEquals(View.VISIBLE, screen[0].findViewById(R.id.ll_upload_material).getVisibility());
    }
}
