// Stand-in for the Weibo SDK's request listener.
package unnamed;

public interface WeiboRequestCallback {
    void onComplete(String response);

    void onError(WeiboApiException e);
}
