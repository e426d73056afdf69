// Stand-in for the WeChat SDK's response; errCode 0 means the share went through.
package unnamed;

public class WeChatResponse {
    final int errCode;

    public WeChatResponse(int errCode) {
        this.errCode = errCode;
    }

    @Override
    public String toString() {
        return "WeChatResponse{errCode=" + errCode + "}";
    }
}
