// Stand-in for Crashlytics (com.crashlytics.android.core.ReportUploader): the SDK is not available
// here. Only the header constant that reports use is kept; nothing is uploaded.
package com.crashlytics.android.core;

import java.util.Collections;
import java.util.Map;

/**
 * Holds the headers of report uploads.
 */
public final class ReportUploader {

    /**
     * The header that marks a report whose session file is invalid.
     */
    public static final Map<String, String> HEADER_INVALID_CLS_FILE =
            Collections.singletonMap("Invalid-Session-File", "1");

    private ReportUploader() {
        throw new UnsupportedOperationException();
    }
}
