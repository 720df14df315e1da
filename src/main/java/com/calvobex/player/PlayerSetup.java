/*
 * Applies global player settings: logging on, network events off and at most 100 records kept,
 * then initializes PlayerManager with the context.
 */
package com.calvobex.player;

import android.content.Context;

import com.calvobex.playbase.config.PlayerConfig;
import com.calvobex.playbase.record.RecordManager;

public class PlayerSetup {

    public static void init(Context context) {
        PlayerConfig.setLogEnabled(true);
        PlayerConfig.setNetworkEventEnabled(false);
        RecordManager.setRecordConfig(new RecordManager.RecordConfig.Builder().setMaxRecordCount(100).build());
        PlayerManager.init(context);
    }
}
