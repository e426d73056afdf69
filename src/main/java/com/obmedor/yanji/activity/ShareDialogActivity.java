/*
 * Shows four share buttons and a cancel button for the text passed in the Intent. WeChat sends at
 * once and reports codes 105 or 106. Facebook and Twitter first log in through their listeners,
 * and Twitter's outcome is mapped to 116, 109 or 117. Every result is a message to
 * ShareResultHandler, and the helper classes reach the activity's state through the static
 * getters.
 */
package com.obmedor.yanji.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.obmedor.yanji.R;

import java.io.IOException;

import unnamed.FacebookClient;
import unnamed.FacebookLoginListener;
import unnamed.FacebookShareClickListener;
import unnamed.FinishClickListener;
import unnamed.Logs;
import unnamed.ShareAction;
import unnamed.ShareResult;
import unnamed.ShareResultHandler;
import unnamed.TwitterClient;
import unnamed.TwitterLoginCallback;
import unnamed.TwitterShareClickListener;
import unnamed.WeChatClient;
import unnamed.WeChatEventHandler;
import unnamed.WeChatRequest;
import unnamed.WeChatShareClickListener;
import unnamed.WeiboShareClickListener;

/**
 * Shares a text to WeChat, Weibo, Facebook or Twitter. The text comes in the Intent extra
 * "share_content"; each service's result reaches the
 * handler as a code, which shows its toast and closes the dialog.
 */
public class ShareDialogActivity extends Activity{
	public static final String EXTRA_SHARE_CONTENT = "share_content";
	private static final String TAG = "ShareDialogActivity";
	/**
	 * Built when the field is initialised, so it exists before onCreate and any result code can be
	 * sent at any time.
	 */
	public Handler handler = new ShareResultHandler(this);
	private Context context = this;
	private String shareContent;
	private FacebookClient facebook = new FacebookClient();
	private TwitterClient twitter = new TwitterClient();
	/**
	 * Built in onCreate, so the share methods below must not run before onCreate.
	 */
	private WeChatClient weChat;

	public static String getTag(ShareDialogActivity activity){
		return TAG;
	}
	public static Context getContext(ShareDialogActivity activity){
		return activity.context;
	}
	public static String getShareContent(ShareDialogActivity activity){
		return activity.shareContent;
	}
	public static FacebookClient getFacebook(ShareDialogActivity activity){
		return activity.facebook;
	}
	public static TwitterClient getTwitter(ShareDialogActivity activity){
		return activity.twitter;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_dialog);
		// Null if the caller left out the extra, and every share method passes on whatever is
		// stored here.
		shareContent = getIntent().getStringExtra(EXTRA_SHARE_CONTENT);
		// WeChat's replies arrive through WeChatEventHandler, which holds this activity.
		weChat = new WeChatClient(new WeChatEventHandler(this));
		findViewById(R.id.share_wechat_btn).setOnClickListener(new WeChatShareClickListener(this));
		findViewById(R.id.share_weibo_btn).setOnClickListener(new WeiboShareClickListener(this));
		findViewById(R.id.share_facebook_btn).setOnClickListener(new FacebookShareClickListener(this));
		findViewById(R.id.share_twitter_btn).setOnClickListener(new TwitterShareClickListener(this));
		findViewById(R.id.share_cancel_btn).setOnClickListener(new FinishClickListener(this));
	}
	public static void shareToWeChat(ShareDialogActivity activity){
		boolean sent = activity.weChat.sendReq(new WeChatRequest(activity.shareContent));
		// Uses only the return value of sendReq: 105 when it reports true, 106 when false.
		activity.handler.sendEmptyMessage(sent ? 105 : 106);
	}
	public static void shareToFacebook(ShareDialogActivity activity){
		// Posting happens only after login, through FacebookLoginListener.
		activity.facebook.authorize(activity, new FacebookLoginListener(activity));
	}
	public static void shareToTwitter(ShareDialogActivity activity){
		activity.twitter.authorize(activity, new TwitterLoginCallback(activity));
	}
	/**
	 * Runs on the handler's thread after message 2: posts the text and reports how it went.
	 */
	public static void onTwitterLoggedIn(ShareDialogActivity activity){
		// Stays SUCCESS unless updateStatus throws an IOException.
		ShareResult result = ShareResult.SUCCESS;
		try {
			activity.twitter.updateStatus(activity.shareContent);
		} catch (IOException e) {
			// String.valueOf turns a null message into "null", so there is no crash. For example,
			// "Status is a duplicate" maps to DUPLICATE, and any other message maps to FAILED.
			result = String.valueOf(e.getMessage()).contains("duplicate")
					? ShareResult.DUPLICATE : ShareResult.FAILED;
		}
		handleTwitterResult(activity, ShareAction.TWITTER_POST, result);
	}
	/**
	 * May be called from any thread, so it only sends the handler's codes: 116 posted, 109 same
	 * content, 117 closes after a failure or cancel.
	 */
	public static void handleTwitterResult(ShareDialogActivity activity, ShareAction action, ShareResult result){
		// Logs the action and result under the Twitter tag before anything is sent to the handler.
		Logs.debug(TAG + "-twitter", action + ": " + result);
		activity.handler.sendEmptyMessage(result == ShareResult.SUCCESS ? 116
				: result == ShareResult.DUPLICATE ? 109 : 117);
	}
}
