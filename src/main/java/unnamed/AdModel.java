package unnamed;

import org.json.JSONObject;

/**
 * The ad model's reply: the page of the ad that home shows.
 */
public class AdModel extends ResponseData {
    private String adUrl;

    public String getAdUrl() {
        return adUrl;
    }

    @Override
    public ResponseData parse(String body) throws Exception {
        adUrl = new JSONObject(body).optString("adUrl", null);
        return this;
    }
}
