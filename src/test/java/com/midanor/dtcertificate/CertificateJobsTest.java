package com.midanor.dtcertificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.midanor.dtcertificate.activity.CertificateActivity;
import com.midanor.standin.StandInServer;
import com.midanor.testing.MainThread;
import com.midanor.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The signing certificate screen against the stand-in backend; the seeded user has none. */
@RunWith(RobolectricTestRunner.class)
public class CertificateJobsTest {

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

    @Test
    public void aUserWithoutACertificatePassesTheRealNameCheckAndIsToldWhenTheSigningComponentCannotRegister() throws Exception {
        CertificateActivity activity = Robolectric.buildActivity(CertificateActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.tv_certificate_status);
        assertTrue(MainThread.await(() -> "未检测到证书".equals(status.getText().toString())));
        TextView apply = activity.findViewById(R.id.tv_apply_certificate);
        assertTrue(apply.isEnabled());
        assertTrue(!activity.findViewById(R.id.tv_set_sign).isEnabled());

        apply.performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.tv_go_auth).performClick();
        assertTrue(MainThread.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null));
        TextView result = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals("证书申请失败请重新申请", result.getText().toString());
    }
}
