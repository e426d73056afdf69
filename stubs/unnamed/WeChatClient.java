// Stand-in for the WeChat SDK's API object and the WeChat app: no app, no network; a text request
// is handed to the listener as the app would receive it, then answered with errCode 0.
package unnamed;

public class WeChatClient {
    private final WeChatEventListener listener;

    public WeChatClient(WeChatEventListener listener) {
        this.listener = listener;
    }

    public boolean sendReq(WeChatRequest req) {
        if (req.text == null || req.text.isEmpty()) {
            return false;
        }
        listener.onReq(req);
        listener.onResp(new WeChatResponse(0));
        return true;
    }
}
