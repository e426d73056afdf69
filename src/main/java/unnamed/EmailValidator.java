/*
 * Whole-string check: a local part, "@", domain labels, then a final label of two or more letters.
 */
package unnamed;

import java.util.regex.Pattern;

public class EmailValidator {
    private static final Pattern EMAIL = Pattern.compile("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}");

    public static boolean isValid(String email) {
        return EMAIL.matcher(email).matches();
    }
}
