package com.meldelia.levelup.core.net.api;

import com.meldelia.levelup.core.util.LinkHeaderParser;
import retrofit2.Response;

/**
 * A shared parser that knows about the LevelUp API pagination {@code Link} headers.
 */
public final class NextLinkParser {

    /**
     * Parse out the next link from a response.
     *
     * @param response the response to parse.
     * @return the next link, or {@code null} if unavailable
     */
    public static String parseNextLink(final Response<?> response) {
        LinkHeaderParser.LinkHeader link;
        // Only the single Link header value is parsed. A malformed value counts as no next link
        // instead of an error.
        final String linkHeader = response.raw().headers().get("Link");
        if (linkHeader != null) {
            try {
                link = LinkHeaderParser.parse(linkHeader);
            } catch (final LinkHeaderParser.ParseException e) {
                link = null;
            }
        } else {
            link = null;
        }

        final String result;
        if (link != null) {
            // The header must have rel="next". A Link header with any other relation gives null.
            if ("next".equals(link.getParameter("rel"))) {
                result = link.uri.toString();
            } else {
                result = null;
            }
        } else {
            result = null;
        }

        return result;
    }

}
