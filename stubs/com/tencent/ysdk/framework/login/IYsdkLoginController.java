// Stand-in for Tencent YSDK, a sign-in and billing service that is not part of this project.
package com.tencent.ysdk.framework.login;

public interface IYsdkLoginController {
    void onGameLoginSuccess();
}
