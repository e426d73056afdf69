/*
 * A reply that carries only an integer result code.
 */
package unnamed;

import org.json.JSONObject;

public class ResultResponse extends ResponseData {
    private int code;

    public int getCode() {
        return code;
    }

    @Override
    public ResponseData parse(String body) throws Exception {
        // getInt throws if "code" is absent or not a number, so parse fails.
        code = new JSONObject(body).getInt("code");
        return this;
    }
}
