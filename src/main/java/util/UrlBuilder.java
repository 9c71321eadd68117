/*
 * Joins a base and appended parts into one URL string through chained calls.
 */
package util;

/**
 * Builds a request URL piece by piece.
 */
public class UrlBuilder {

    private final StringBuilder url;

    private UrlBuilder(String base) {
        url = new StringBuilder(base);
    }

    public static UrlBuilder start(String base) {
        return new UrlBuilder(base);
    }

    /**
     * Adds the part verbatim, with no separator or escaping, and returns this builder for
     * chaining.
     */
    public UrlBuilder append(String part) {
        url.append(part);
        return this;
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
