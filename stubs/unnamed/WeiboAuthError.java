// Stand-in for the Weibo SDK's sign-in error (here: the user denied it).
package unnamed;

public class WeiboAuthError extends Exception {
    public WeiboAuthError(String message) {
        super(message);
    }
}
