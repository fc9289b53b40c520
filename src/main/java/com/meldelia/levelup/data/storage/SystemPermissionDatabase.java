package com.meldelia.levelup.data.storage;

import android.arch.b.b.b_2;

/**
 * Abstract, so it is used only through a concrete subclass.
 */
public abstract class SystemPermissionDatabase extends b_2 {

}
