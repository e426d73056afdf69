// Stand-in for the Facebook SDK's error when its login dialog cannot be shown.
package unnamed;

public class FacebookDialogError extends Exception {
    public FacebookDialogError(String message) {
        super(message);
    }
}
