// Stand-in for the WeChat SDK's share request: a text message.
package unnamed;

public class WeChatRequest {
    final String text;

    public WeChatRequest(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "WeChatRequest{text=" + text + "}";
    }
}
