/*
 * Wraps the payment service at "/pay/service". It builds a pay view for a product, selects a
 * channel, starts payment for an order and opens the pay dialog. Each method looks the service up
 * again, so any channel chosen through selectPayChannel is held by the service, not by this class.
 * With no service, getPayView returns null and the other methods do nothing.
 */
package app.services;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvobex.base.service.IPayService;

public class PaymentServiceRouter {

    /**
     * Callers that add this view to a layout must check for null, which is returned when no pay
     * service resolves.
     */
    public static View getPayView(FragmentActivity activity, String productId) {
        IPayService service = getPayService();
        return service != null ? service.createPayView(activity, productId) : null;
    }

    public static void selectPayChannel(int channel) {
        IPayService service = getPayService();
        if (service != null) {
            service.payByType(channel);
        }
    }

    public static void startPay(FragmentActivity activity, String orderId) {
        IPayService service = getPayService();
        if (service != null) {
            service.startPay(activity, orderId);
        }
    }

    public static void showPayCenter(FragmentActivity activity) {
        IPayService service = getPayService();
        if (service != null) {
            service.showPayDialog(activity);
        }
    }

    /**
     * Identical to showPayCenter: both end in service.showPayDialog(activity).
     */
    public static void showPayPage(FragmentActivity activity) {
        showPayCenter(activity);
    }

    private static IPayService getPayService() {
        return (IPayService) ARouter.getInstance().build("/pay/service").navigation();
    }

}
