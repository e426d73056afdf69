/*
 * Possible outcomes of a share attempt, passed together with a ShareAction to handleTwitterResult.
 */
package unnamed;

public enum ShareResult {
	SUCCESS, DUPLICATE, FAILED, CANCELLED
}
