/*
 * Marker interface: a ShareCallback under the share package's name, adding no methods.
 */
package share;

import callback.ShareCallback;

public interface ShareListener extends ShareCallback {
}
