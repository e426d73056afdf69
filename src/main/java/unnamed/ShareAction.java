/*
 * Names the Twitter step, posting or login, that is passed to
 * ShareDialogActivity.handleTwitterResult.
 */
package unnamed;

public enum ShareAction {
	TWITTER_POST, TWITTER_LOGIN
}
