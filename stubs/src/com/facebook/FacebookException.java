// Stand-in for the Facebook SDK core (com.facebook.FacebookException): the SDK is not available
// here.
package com.facebook;

/**
 * An error of the Facebook SDK.
 */
public class FacebookException extends RuntimeException {

    /**
     * @param message the message.
     */
    public FacebookException(final String message) {
        super(message);
    }
}
