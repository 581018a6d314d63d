package com.midanor.qdgovernment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.midanor.qdgovernment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QDProtocolDialogTest {

    @Test
    public void showsBothAgreementLinksAndReportsTheChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QDProtocolDialog dialog = new QDProtocolDialog(activity);
        List<String> choices = new ArrayList<>();
        dialog.setListener(new QDProtocolDialog.OnDialogClick() {
            @Override
            public void onCancelListener() {
                choices.add("cancel");
            }

            @Override
            public void onAgreeListener() {
                choices.add("agree");
            }
        });
        dialog.show();
        ShadowLooper.idleMainLooper();

        TextView content = dialog.findViewById(R.id.tv_1);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("《隐私协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());

        dialog.findViewById(R.id.tv_agree).performClick();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertEquals(List.of("agree", "cancel"), choices);
        assertTrue(dialog.isShowing());
    }
}
