/*
 * The share plugin's contract; UniuShare creates it from the SharePlugin config key.
 */
package com.bellanex.sdk;

public interface IShare {
    void share(ShareParams params);

    boolean isSupportMethod(String name);
}
