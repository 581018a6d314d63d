package com.midanor.dtidentify.pattern.widget;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

/** The gesture pattern kept as a hash: the SHA-1 of the dots' numbers in drawing order. */
public final class LockPatternUtil {

    private LockPatternUtil() {
    }

    public static byte[] patternToHash(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return null;
        }
        byte[] dots = new byte[pattern.size()];
        for (int i = 0; i < dots.length; i++) {
            dots[i] = (byte) pattern.get(i).getIndex();
        }
        try {
            return MessageDigest.getInstance("SHA-1").digest(dots);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when the pattern is the one whose hash was kept; false when none was kept. */
    public static boolean checkPattern(List<LockPatternView.Cell> pattern, byte[] hash) {
        return pattern != null && hash != null && Arrays.equals(patternToHash(pattern), hash);
    }
}
