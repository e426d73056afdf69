/*
 * Checks the share dialog for four services. One helper opens it with the text to share, and
 * another clicks a service's button and answers or cancels that service's sign-in dialog. Each
 * test then checks that the screen closed and which toast it left. Some outcomes depend on state
 * kept between dialogs: posting the same text again through the same service is refused in a later
 * dialog.
 */
package com.obmedor.yanji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import com.obmedor.yanji.R;
import com.obmedor.yanji.YanjiTestRunner;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(YanjiTestRunner.class)
public class ShareDialogActivityTest {
    /**
     * BACK is 0, which matches neither button constant (both are negative), so signIn takes it to
     * mean cancelling the dialog rather than clicking a button.
     */
    private static final int ALLOW = AlertDialog.BUTTON_POSITIVE, DENY = AlertDialog.BUTTON_NEGATIVE, BACK = 0;

    /** Opens the dialog as home does, with the text to share. */
    private ShareDialogActivity open(String text) {
        return Robolectric.buildActivity(ShareDialogActivity.class,
                new Intent().putExtra(ShareDialogActivity.EXTRA_SHARE_CONTENT, text)).setup().get();
    }

    /** Clicks a service's button and answers its sign-in dialog. */
    private ShareDialogActivity signIn(ShareDialogActivity activity, int button, int answer) {
        activity.findViewById(button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (answer == BACK) dialog.cancel();
        else dialog.getButton(answer).performClick();
        // Idling lets the sign-in result posted to the main looper run before the caller checks
        // the outcome.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void closedWith(ShareDialogActivity activity, String toast) {
        assertTrue(activity.isFinishing());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatGetsTheTextAndCloses() {
        ShareDialogActivity activity = open("wechat text");
        activity.findViewById(R.id.share_wechat_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        closedWith(activity, "微信分享成功");
        // The request log carries the text and exactly one response is logged, so the text reached
        // the request and got an answer.
        assertTrue(ShadowLog.getLogsForTag("ShareDialogActivity-wechat-onReq").get(0).msg.contains("wechat text"));
        assertEquals(1, ShadowLog.getLogsForTag("ShareDialogActivity-wechat-onResp").size());
    }

    @Test
    public void weiboPostsRefusesTheSameTextAndFailsTooLongEachClosing() {
        // Cancelling sign-in leaves the screen open, so the same activity can sign in again and
        // post.
        ShareDialogActivity activity = signIn(open("weibo text"), R.id.share_weibo_btn, BACK);
        assertFalse(activity.isFinishing());
        closedWith(signIn(activity, R.id.share_weibo_btn, ALLOW), "微博分享成功");
        // A new dialog with the same text is refused, and 141 characters fail; each case still
        // closes with its own toast.
        closedWith(signIn(open("weibo text"), R.id.share_weibo_btn, ALLOW), "内容相同，请稍后再试！");
        closedWith(signIn(open("x".repeat(141)), R.id.share_weibo_btn, ALLOW), "微博分享失败，请稍后再试！");
    }

    @Test
    public void facebookPostsAfterSignInElseClosesWithTheSignInToast() throws Exception {
        ShareDialogActivity posting = open("facebook text");
        // A slow post (its client held here) leaves the screen running until the post ends.
        synchronized (ShareDialogActivity.getFacebook(posting)) {
            signIn(posting, R.id.share_facebook_btn, ALLOW);
            assertFalse(posting.isFinishing());
        }
        // Once the monitor is released the post can finish. This allows up to 250 × 20 ms = 5 s
        // for it.
        for (int i = 0; i < 250 && !posting.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        closedWith(posting, "Posted Successfully");
        // Denying sign-in and cancelling it close the screen with different toasts.
        closedWith(signIn(open("facebook text"), R.id.share_facebook_btn, DENY), "error:access_denied");
        closedWith(signIn(open("facebook text"), R.id.share_facebook_btn, BACK), "operation cancelled");
    }

    @Test
    public void twitterPostsRefusesTheSameTextAndResetsAfterAFailedSignIn() {
        closedWith(signIn(open("twitter text"), R.id.share_twitter_btn, ALLOW), "Posted Successfully");
        closedWith(signIn(open("twitter text"), R.id.share_twitter_btn, ALLOW), "内容相同，请稍后再试！");
        // A denied sign-in closes without a toast of its own. The count stays 2, and the latest
        // toast is still the earlier refusal.
        ShareDialogActivity denied = signIn(open("other text"), R.id.share_twitter_btn, DENY);
        closedWith(denied, "内容相同，请稍后再试！");
        assertEquals(2, ShadowToast.shownToastCount());
        // After the failed sign-in, the client throws IOException when asked to post.
        assertThrows(IOException.class, () -> ShareDialogActivity.getTwitter(denied).updateStatus("other text"));
    }

    @Test
    public void cancelCloses() {
        ShareDialogActivity activity = open("text");
        activity.findViewById(R.id.share_cancel_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
