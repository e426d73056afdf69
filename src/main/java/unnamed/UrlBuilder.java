package unnamed;

/**
 * Builds a GET url from a base that ends in "?" and key=value pairs joined by "&". Values go in as
 * given (the caller encodes them); a null value is sent empty.
 */
final class UrlBuilder {
    private final StringBuilder url;
    private boolean first = true;

    UrlBuilder(String base) {
        url = new StringBuilder(base);
    }

    UrlBuilder add(String key, String value) {
        if (!first) url.append('&');
        first = false;
        url.append(key).append('=').append(value == null ? "" : value);
        return this;
    }

    String build() {
        return url.toString();
    }
}
