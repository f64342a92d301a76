package com.cyvirex.neatbeans.utils;

import android.util.Patterns;

/**
 * Class to hold all validation data
 */

public class Validator {

    private static  final String LOGTAG = "Helper";

    /**
     * Check whether the email format is correct or not
     *
     * @param target the string value of the email address
     * @return true if value is an email address
     */
    public static boolean isValidEmail(String target) {
        // Throws on a null target; surrounding spaces are trimmed before matching.
        return Patterns.EMAIL_ADDRESS.matcher(target.trim()).matches();
    }

}
