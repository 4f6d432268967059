// Stand-in for Tencent YSDK, a sign-in and billing service that is not part of this project.
package com.tencent.ysdk.framework.login;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

public interface IYsdkLoginCallback {
    void onYsdkLoginUiClose(UserLoginRet loginRet);

    boolean onYsdkLoginFail(UserLoginRet loginRet);

    void onYsdkLoginSuccess(UserLoginRet loginRet, IYsdkLoginController controller);

    void onYsdkLoginKickOut(UserLoginRet loginRet);

    void onAntiAddictionLoginLimit(AntiAddictRet loginRet);

    void onAntiAddictionTimeLimit(AntiAddictRet loginRet);
}
