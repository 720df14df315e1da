package com.calvobex.playbase.receiver;

/**
 * The AI friend list's name for a cover group (see ReceiverGroup).
 */
public interface CoverReceiverGroup extends CoverReceiver {
}
