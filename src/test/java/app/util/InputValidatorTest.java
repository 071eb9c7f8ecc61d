/*
 * Checks which IP addresses, Wi-Fi security codes, network names and application names
 * InputValidator accepts, and the exact message each rejected value gets; a null result means the
 * value passes. The error methods take a Context, so the class runs under Robolectric with its
 * test application.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the forms accept before anything is sent to the gateway. */
@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {

    /**
     * The Robolectric test application, passed to each error method in this class.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void ipAddressesAreFourNumbersUpTo255() {
        assertTrue(InputValidator.isValidIpAddress("192.168.0.10"));
        // 256 is one past the largest octet, so one out-of-range part rejects the whole address.
        assertFalse(InputValidator.isValidIpAddress("192.168.0.256"));
        // Three parts are not enough, even though each part is in range.
        assertFalse(InputValidator.isValidIpAddress("192.168.0"));
        // An empty part between two dots is rejected.
        assertFalse(InputValidator.isValidIpAddress("192.168..1"));
        assertFalse(InputValidator.isValidIpAddress("a.b.c.d"));
    }

    @Test
    public void wifiSecurityCodeIs8To63PrintableCharacters() {
        assertNull(InputValidator.getSecurityCodeError(context, "Security code", "abcd1234"));
        assertNull(InputValidator.getSecurityCodeError(context, "Security code", repeat('x', 63)));
        // "abc1234" has 7 characters, one below the lower bound of 8.
        assertEquals("Security code must be 8 to 63 characters long.",
                InputValidator.getSecurityCodeError(context, "Security code", "abc1234"));
        assertEquals("Security code must be 8 to 63 characters long.",
                InputValidator.getSecurityCodeError(context, "Security code", repeat('x', 64)));
        // "pässwörd123" has 11 characters, which is within the bounds, so the non-ASCII letters
        // alone cause this message.
        assertEquals("Security code contains characters that are not supported.",
                InputValidator.getSecurityCodeError(context, "Security code", "pässwörd123"));
        // Empty text gets its own message rather than the length message, although 0 is below 8.
        assertEquals("Security code cannot be empty.", InputValidator.getSecurityCodeError(context, "Security code", ""));
    }

    @Test
    public void networkNamesAndRuleNamesAreShortPrintableText() {
        // Spaces and hyphens count as supported characters.
        assertNull(InputValidator.getUnsupportedCharacterError(context, "SSID", "Home Wi-Fi 5G"));
        // 33 characters is one past the limit of 32.
        assertEquals("SSID can be at most 32 characters long.",
                InputValidator.getUnsupportedCharacterError(context, "SSID", repeat('n', 33)));
        // A tab is rejected even though it is whitespace.
        assertEquals("SSID contains characters that are not supported.",
                InputValidator.getUnsupportedCharacterError(context, "SSID", "Home\tNet"));
        assertEquals("Application name cannot be empty.",
                InputValidator.getApplicationNameError(context, "Application name", ""));
        assertNull(InputValidator.getApplicationNameError(context, "Application name", "Game server"));
    }

    /**
     * Builds n copies of c; n of 0 gives an empty string.
     */
    private static String repeat(char c, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(c);
        }
        return sb.toString();
    }
}
