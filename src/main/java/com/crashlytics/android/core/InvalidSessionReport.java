/*
 * Wraps a group of session files as one report for upload, with the first file serving as the
 * report's name and primary file, a fixed header set and the JAVA type. remove deletes every file
 * in the group and logs each path.
 */
package com.crashlytics.android.core;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class InvalidSessionReport implements Report {
   private final File[] files;
   private final Map<String, String> customHeaders;
   private final String identifier;

   public InvalidSessionReport(String identifier, File[] files) {
      this.files = files;
      // Copies the shared invalid-file header map so this report holds its own instance; callers
      // only ever get a read-only view of it.
      this.customHeaders = new HashMap<String, String>(ReportUploader.HEADER_INVALID_CLS_FILE);
      this.identifier = identifier;
   }

   @Override
   public final String getFileName() {
      // Expects at least one file; an empty array throws here and in getFile.
      return this.files[0].getName();
   }

   @Override
   public final String getIdentifier() {
      return this.identifier;
   }

   @Override
   public final File getFile() {
      return this.files[0];
   }

   @Override
   public final File[] getFiles() {
      return this.files;
   }

   @Override
   public final Map<String, String> getCustomHeaders() {
      return Collections.unmodifiableMap(this.customHeaders);
   }

   @Override
   public final void remove() {
      for(File f : this.files) {
         Fabric.getLogger().d(CrashlyticsCore.TAG,
               new StringBuilder("Removing invalid report file at ").append(f.getPath()).toString());
         f.delete();
      }
   }

   @Override
   public final Report.Type getType() {
      return Report.Type.JAVA;
   }
}
