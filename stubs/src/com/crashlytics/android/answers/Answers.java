// Stand-in for Crashlytics Answers (com.crashlytics.android.answers.Answers): the SDK is not
// available here. The kit does nothing.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

/**
 * The Answers kit of Crashlytics; it records nothing.
 */
public class Answers extends Kit {
}
