// Stand-in for Tencent YSDK, a sign-in and billing service that is not part of this project.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ(1),
    WX(2);

    public final int value;

    ePlatform(int value) {
        this.value = value;
    }
}
