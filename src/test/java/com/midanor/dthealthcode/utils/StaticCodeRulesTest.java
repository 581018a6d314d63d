/*
 * Checks two helpers behind the static-code form: AgeUtils.getAge on card numbers built around a
 * birth date computed from today, and QDStaticCodeSelectInfoUtils mapping between district
 * positions, ids and names.
 */
package com.midanor.dthealthcode.utils;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StaticCodeRulesTest {

    private static String idBornDaysAgo(int years, int daysLater) {
        // Builds the six-digit prefix, then the birth date as yyyyMMdd, then four digits; the date
        // is today moved back by years and forward by daysLater.
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -years);
        birth.add(Calendar.DAY_OF_MONTH, daysLater);
        return "370202" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(birth.getTime()) + "1234";
    }

    @Test
    public void ageCountsWholeYearsUpToTheBirthday() {
        // Born 60 years ago today gives 60; one day later gives 59, since the birthday is not yet
        // reached. A 14-digit number or a birth date in the future gives -1.
        assertEquals(60, AgeUtils.getAge(idBornDaysAgo(60, 0)));
        assertEquals(59, AgeUtils.getAge(idBornDaysAgo(60, 1)));
        assertEquals(16, AgeUtils.getAge(idBornDaysAgo(16, -40)));
        assertEquals(-1, AgeUtils.getAge("37020219500101"));
        assertEquals(-1, AgeUtils.getAge(idBornDaysAgo(0, 2)));
    }

    @Test
    public void theDistrictChosenAtAPositionIsTheOneShownForItsId() {
        // For every district position, the name looked up through its id starts with the same
        // character as the text at that position.
        for (int i = 0; i < QDStaticCodeSelectInfoUtils.getAreaTexts().size(); i++) {
            String id = QDStaticCodeSelectInfoUtils.getIdWithIndex(i);
            assertEquals(QDStaticCodeSelectInfoUtils.getAreaTexts().get(i).charAt(0),
                    QDStaticCodeSelectInfoUtils.getAreaWithID(id).charAt(0));
        }
        // An index past the list gives an empty id, and an id that is not known gives the
        // placeholder 所属县区.
        assertEquals("", QDStaticCodeSelectInfoUtils.getIdWithIndex(10));
        assertEquals("所属县区", QDStaticCodeSelectInfoUtils.getAreaWithID("370299"));
    }
}
