/*
 * Hook that Router consults on each valid request before ARouter navigation.
 */
package com.calvobex.base.router;

public interface RouteInterceptor {
    /**
     * @return 返回true表示已消费，业务方自行处理
     */
    boolean intercept(RouteRequest request);
}
