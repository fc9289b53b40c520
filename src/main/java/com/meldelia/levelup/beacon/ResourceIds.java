/*
 * Holds integer IDs of boolean resources; BeaconScanService reads levelup_test to decide whether
 * to record intents or actually dispatch them.
 */
package com.meldelia.levelup.beacon;

public final class ResourceIds {
    public static final class BoolResources {
        public static final int abc_action_bar_embed_tabs = 2131034112;
        public static final int levelup_sandbox_enabled = 2131034160;
        public static final int levelup_test = 2131034160 + 1;
    }
}
