/*
 * Formats a Long with the default locale's grouping, e.g. 1234567 becomes "1,234,567" in an
 * English locale; if formatting throws, as for null, it returns String.valueOf instead.
 */
package app.main;

import java.text.DecimalFormat;

public class NumberFormatter {
    public static String formatNumber(Long number) {
        String formattedNumber = String.valueOf(number);

        try {
            // 使用 DecimalFormat 来格式化数字
            DecimalFormat decimalFormat = new DecimalFormat("#,###");
            formattedNumber = decimalFormat.format(number);
        } catch (Exception e) {
            e.printStackTrace();
            // 如果格式化过程中出现异常，返回原始数字字符串
            formattedNumber = String.valueOf(number);
        }

        return formattedNumber;
    }
}
