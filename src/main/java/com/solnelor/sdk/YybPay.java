/*
 * Payment adapter that passes every PayParams to the YybSDK singleton and reports support for any
 * method name.
 */
package com.solnelor.sdk;

import com.bellanex.sdk.IPay;
import com.bellanex.sdk.PayParams;

public class YybPay implements IPay {
    public YybPay() {
    }

    @Override
    public void pay(PayParams data) {
        YybSDK.getInstance().pay(data);
    }

    /**
     * 查询是否支持该接口
     */
    @Override
    public boolean isSupportMethod(String name) {
        return true;
    }
}
