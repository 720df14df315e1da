/*
 * Receives the result of fetchSts: either a valid STS entity, or an error code with a message.
 */
package com.calvobex.base.cloud;

import com.calvobex.base.cloud.entity.FetchStsEntity;

public abstract class FetchStsCallback {

    public abstract void onSuccess(FetchStsEntity entity);

    public abstract void onFailure(int code, String msg);
}
