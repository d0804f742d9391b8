/*
 * Builds random nine-digit strings from SecureRandom and records each one it returns in a shared
 * static set, so a later call rerolls rather than repeat an earlier result.
 */
package com.cyralix.ui.tool;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

public class UniqueNumericStringGenerator {
    private static final String DIGITS = "0123456789";
    private static final int STRING_LENGTH = 9;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Set<String> generatedStrings = new HashSet<>();

    public static String generateRandomNumericString() {
        StringBuilder sb;
        // Draws until the string is absent from the set; leading zeros are kept, giving 10^9
        // possible values.
        do {
            sb = new StringBuilder(STRING_LENGTH);
            for (int i = 0; i < STRING_LENGTH; i++) {
                int randomIndex = RANDOM.nextInt(DIGITS.length());
                sb.append(DIGITS.charAt(randomIndex));
            }
        } while (generatedStrings.contains(sb.toString()));

        generatedStrings.add(sb.toString());
        return sb.toString();
    }
}
