package com.meldelia.levelup.data.storage;

import android.arch.persistence.room.InvalidationTracker;

public class SystemPermissionDatabase_Impl extends SystemPermissionDatabase {

    @Override
    public final InvalidationTracker a() {
        // Uses the table name "system_permissions".
        return new InvalidationTracker(this, "system_permissions");
    }

}
