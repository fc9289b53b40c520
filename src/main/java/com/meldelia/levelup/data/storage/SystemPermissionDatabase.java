/*
 * Abstract Room database; the implementation below defines its system_permissions table.
 */
package com.meldelia.levelup.data.storage;

import android.arch.persistence.room.RoomDatabase;

public abstract class SystemPermissionDatabase extends RoomDatabase {

}
