// Stand-in for the Weibo SDK's API error; a repeated status says "repeat content!".
package unnamed;

public class WeiboApiException extends Exception {
    public WeiboApiException(String message) {
        super(message);
    }
}
