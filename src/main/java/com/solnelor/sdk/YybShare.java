/*
 * Share adapter that passes the image URL, title and dialog-mode flag from ShareParams to the
 * YybSDK singleton's shareFile, and reports every method name as supported.
 */
package com.solnelor.sdk;

import com.bellanex.sdk.IShare;
import com.bellanex.sdk.ShareParams;

/**
 * 分享接口实现
 *
 */
public class YybShare implements IShare {

    public YybShare() {

    }

    @Override
    public void share(ShareParams params) {
        YybSDK.getInstance().shareFile(params.getImgUrl(), params.getTitle(), params.isDialogMode());

    }

    @Override
    public boolean isSupportMethod(String name) {
        return true;
    }


}
