// Stand-in for Crashlytics Beta (com.crashlytics.android.beta.Beta): the SDK is not available here.
// The kit does nothing.
package com.crashlytics.android.beta;

import io.fabric.sdk.android.Kit;

/**
 * The Beta kit of Crashlytics; it checks for no update.
 */
public class Beta extends Kit {
}
