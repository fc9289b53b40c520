package com.crashlytics.android.c;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class z implements ao {
   private final File[] a;
   private final Map<String, String> b;
   private final String c;

   public z(String identifier, File[] files) {
      this.a = files;
      this.b = new HashMap<String, String>(ap.a);
      this.c = identifier;
   }

   @Override
   public final String a() {
      // Only the first file of the array supplies the name and the primary file; an empty array
      // throws here.
      return this.a[0].getName();
   }

   @Override
   public final String b() {
      return this.c;
   }

   @Override
   public final File c() {
      return this.a[0];
   }

   @Override
   public final File[] d() {
      return this.a;
   }

   @Override
   public final Map<String, String> e() {
      return Collections.unmodifiableMap(this.b);
   }

   @Override
   public final void f() {
      // Deletes every file in the array; the result of each delete is ignored, so a failed delete
      // leaves the file in place.
      for(File f : this.a) {
         io.a.a.a.c_2.a();
         new StringBuilder("Removing invalid report file at ").append(f.getPath());
         f.delete();
      }
   }

   @Override
   public final int g() {
      return ao.a_2.a;
   }
}
