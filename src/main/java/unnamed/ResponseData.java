package unnamed;

/**
 * A parsed server reply; parse fills it from the reply's body.
 */
public abstract class ResponseData {
    public abstract ResponseData parse(String body) throws Exception;
}
