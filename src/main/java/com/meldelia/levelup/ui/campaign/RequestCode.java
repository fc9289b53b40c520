package com.meldelia.levelup.ui.campaign;

/**
 * List of request codes for startActivityForResult requests.
 */
@Deprecated
public enum RequestCode {

    /**
     * The request code to start Security Checkup.
     */
    SECURITY(1),

    /**
     * The request code for the "not payment eligible" activity.
     */
    NOT_PAYMENT_ELIGIBLE(2),

    /**
     * The request code for the logged out landing activity.
     */
    LOGGED_OUT_LANDING(3),

    /**
     * The request code for the registration flow.
     */
    REGISTRATION_FLOW(4),

    /**
     * The request code for handling permissions intents.
     */
    PERMISSIONS_REQUEST(5),

    /**
     * The request code for a claim.
     */
    CLAIM(6),

    /**
     * {@link #ADD_PAYMENT_METHOD} Request code for adding a payment method to the user's account.
     */
    ADD_PAYMENT_METHOD(7),

    /**
     * Request code for selecting a payment preference for auto reload.
     */
    SELECT_PAYMENT_PREFERENCE_AUTO_RELOAD(8),

    /**
     * Request code for processing an order.
     */
    PROCESS_ORDER(9),

    /**
     * Request code for selecting a location.
     */
    LOCATIONS_MAP(10);

    /**
     * The integer request code assigned to this {@link RequestCode}.
     */
    public final int code;

    /**
     * Checks if the provided request code matches our own.
     *
     * @param test Request code to test.
     * @return true if the test matches the code in our own, false otherwise.
     */
    public final boolean matches(final int test) {
        // Compares against the offset value, for example 1001 for SECURITY, not against the base
        // number.
        return test == code;
    }

    /**
     * Returns our actual request code.
     *
     * @return int of the actual request code
     */
    public final int getCode() {
        return code;
    }

    /**
     * Constructor for RequestCode that sets the code.
     *
     * @param codeBase Base number for the code as assigned to the enum.
     */
    private RequestCode(final int codeBase) {
        // The stored code is 1000 plus the base, giving 1001 for SECURITY through 1010 for
        // LOCATIONS_MAP. Base numbers must stay unique for matches to tell the codes apart.
        code = 1000 + codeBase;
    }
}
