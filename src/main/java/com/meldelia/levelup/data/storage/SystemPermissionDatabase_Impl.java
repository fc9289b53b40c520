package com.meldelia.levelup.data.storage;

import android.arch.b.b.a_2;

public class SystemPermissionDatabase_Impl extends SystemPermissionDatabase {

    @Override
    public final a_2 a() {
        // Uses the table name "system_permissions".
        return new a_2(this, "system_permissions");
    }

}
