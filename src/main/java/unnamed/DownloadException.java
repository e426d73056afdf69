package unnamed;

/**
 * A download refused at its start; the message is the user's text.
 */
public class DownloadException extends Exception {
    public DownloadException(String message) {
        super(message);
    }
}
