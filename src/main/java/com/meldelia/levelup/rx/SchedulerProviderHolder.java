/*
 * Static access point for the scheduler provider, which starts as a DefaultSchedulerProvider.
 */
package com.meldelia.levelup.rx;

public final class SchedulerProviderHolder {
    private static SchedulerProvider provider = new DefaultSchedulerProvider();

    public static SchedulerProvider getProvider() {
        return provider;
    }
}
