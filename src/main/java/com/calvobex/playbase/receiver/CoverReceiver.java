package com.calvobex.playbase.receiver;

/**
 * The pay screen's name for a cover group (see ReceiverGroup).
 */
public interface CoverReceiver extends ReceiverEvents {
}
