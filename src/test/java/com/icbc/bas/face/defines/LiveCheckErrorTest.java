/*
 * Checks how LiveCheckError turns an error code into a message taken from the bas_error_message
 * resource array, and how getErrorDesc formats the code and message together.
 */
package com.icbc.bas.face.defines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveCheckErrorTest {

    @Test
    public void messagesComeFromTheResourceArrayByCode() {
        // Clearing the static array stands for a process where init has not run, and lookups then
        // give null.
        LiveCheckError.ERROR_MESSAGE_ARRAY = null;
        assertNull(LiveCheckError.getErrorMessage(LiveCheckError.BAS_ERROR_NO_LICENSE));

        LiveCheckError.init(RuntimeEnvironment.getApplication());
        String[] messages = RuntimeEnvironment.getApplication().getResources()
                .getStringArray(com.icbc.bas.face.R.array.bas_error_message);

        // Each code reads index code minus 1000: the no-licence code reads index 3 and the attack
        // code index 17, the last of the 18 entries.
        assertEquals(18, messages.length);
        assertEquals(messages[3], LiveCheckError.getErrorMessage(LiveCheckError.BAS_ERROR_NO_LICENSE));
        assertEquals(messages[17], LiveCheckError.getErrorMessage(LiveCheckError.BAS_ERROR_ATTACK));
        // below 1000 or past the array's end: the unknown-error entry
        assertEquals(messages[0], LiveCheckError.getErrorMessage(999));
        assertEquals(messages[0], LiveCheckError.getErrorMessage(1018));
        // getErrorDesc wraps the code and its message as [BAS-ERROR-code] [message].
        assertEquals("[BAS-ERROR-1003] [" + messages[3] + "]",
                LiveCheckError.getErrorDesc(LiveCheckError.BAS_ERROR_NO_LICENSE));
    }
}
