// Part of the stand-in for the BJCA Signet signing component: the failure every request gets
// here, since the component and its signing certificates are not on this device. The code is the
// component's "no certificate for the user" code.
package cn.org.bjca.signet.component.core.activity;

final class SignetUnavailable {

    static final String ERR_CODE = "0x81200003";
    static final String ERR_MSG = "本机没有签名证书";

    private SignetUnavailable() {
    }
}
