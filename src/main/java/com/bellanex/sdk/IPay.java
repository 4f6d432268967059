/*
 * The pay plugin's contract; UniuPay creates it from the PayPlugin config key.
 */
package com.bellanex.sdk;

public interface IPay {
    void pay(PayParams data);

    boolean isSupportMethod(String name);
}
