// Stand-in for the Facebook SDK's error from the server (here: the user denied the sign-in).
package unnamed;

public class FacebookRequestError extends Exception {
    public FacebookRequestError(String message) {
        super(message);
    }
}
