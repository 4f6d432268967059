// Stand-in for Tencent YSDK, a sign-in and billing service that is not part of this project.
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
}
