package unnamed;

public class AppConfig {
    /** The contact offered in the feedback form before any has been sent. */
    public static String defaultContact = "";
}
