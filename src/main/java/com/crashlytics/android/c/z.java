package com.crashlytics.android.c;

import com.crashlytics.android.core.CrashlyticsCore;
import com.crashlytics.android.core.Report;
import com.crashlytics.android.core.ReportUploader;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class z implements Report {
   private final File[] a;
   private final Map<String, String> b;
   private final String c;

   public z(String identifier, File[] files) {
      this.a = files;
      this.b = new HashMap<String, String>(ReportUploader.HEADER_INVALID_CLS_FILE);
      this.c = identifier;
   }

   @Override
   public final String getFileName() {
      // Only the first file of the array supplies the name and the primary file; an empty array
      // throws here.
      return this.a[0].getName();
   }

   @Override
   public final String getIdentifier() {
      return this.c;
   }

   @Override
   public final File getFile() {
      return this.a[0];
   }

   @Override
   public final File[] getFiles() {
      return this.a;
   }

   @Override
   public final Map<String, String> getCustomHeaders() {
      return Collections.unmodifiableMap(this.b);
   }

   @Override
   public final void remove() {
      // Deletes every file in the array; the result of each delete is ignored, so a failed delete
      // leaves the file in place.
      for(File f : this.a) {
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
