// Stand-in for the WeChat SDK's event handler interface.
package unnamed;

public interface WeChatEventListener {
    void onReq(WeChatRequest req);

    void onResp(WeChatResponse resp);
}
