// Stand-in for the Weibo SDK's access token: the token SocialSignIn gave out and its lifetime.
package unnamed;

public class WeiboAccessToken {
    final String token;
    final String expiresIn;

    public WeiboAccessToken(String token, String expiresIn) {
        this.token = token;
        this.expiresIn = expiresIn;
    }
}
