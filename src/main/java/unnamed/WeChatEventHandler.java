/*
 * WeChat event listener that only logs incoming requests and responses under the activity's tag.
 * It sends no result codes to the handler.
 */
package unnamed;

import com.obmedor.yanji.activity.ShareDialogActivity;

public class WeChatEventHandler implements WeChatEventListener{
	
	final ShareDialogActivity activity;
	
	public WeChatEventHandler(final ShareDialogActivity activity){
		this.activity = activity;
	}

	@Override
	public void onReq(WeChatRequest req) {
		Logs.debug(ShareDialogActivity.getTag(activity) + "-wechat-onReq",
				"onreqwexinres=" + req.toString());
	}

	@Override
	public void onResp(WeChatResponse resp) {
		Logs.debug(ShareDialogActivity.getTag(activity) + "-wechat-onResp",
				"onrespweixinres=" + resp.toString());
	}
}
