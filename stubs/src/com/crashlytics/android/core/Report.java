// Stand-in for Crashlytics (com.crashlytics.android.core.Report): the SDK is not available here.
// A crash report stored as files, as implemented by src/main/java's InvalidSessionReport.
package com.crashlytics.android.core;

import java.io.File;
import java.util.Map;

/**
 * A crash report kept in files until it is sent or removed.
 */
public interface Report {

    /**
     * The kind of a report.
     */
    enum Type {
        /** A report of the Java code. */
        JAVA,
        /** A report of native code. */
        NATIVE
    }

    /**
     * @return the name of the report's main file.
     */
    String getFileName();

    /**
     * @return the report's identifier.
     */
    String getIdentifier();

    /**
     * @return the report's main file.
     */
    File getFile();

    /**
     * @return all files of the report.
     */
    File[] getFiles();

    /**
     * @return the headers to send with the report.
     */
    Map<String, String> getCustomHeaders();

    /**
     * Deletes the report's files.
     */
    void remove();

    /**
     * @return the kind of the report.
     */
    Type getType();
}
