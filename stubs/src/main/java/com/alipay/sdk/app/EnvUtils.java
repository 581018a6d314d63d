// Stand-in for the Alipay client SDK's environment switch (online or sandbox). It keeps the
// choice; Alipay is not installed here, so no payment reaches either environment.
package com.alipay.sdk.app;

public class EnvUtils {

    public enum EnvEnum {
        ONLINE, SANDBOX
    }

    private static EnvEnum sEnv = EnvEnum.ONLINE;

    public static void setEnv(EnvEnum env) {
        sEnv = env;
    }
}
