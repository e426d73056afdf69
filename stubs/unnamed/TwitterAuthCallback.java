// Stand-in for the Twitter SDK's sign-in callback.
package unnamed;

public interface TwitterAuthCallback {
    void onFailure(String result);

    void onSuccess(String tag);
}
