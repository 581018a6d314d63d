// Stand-in for the BJCA Signet signing component's identity document types (SF: resident ID card).
package cn.org.bjca.signet.component.core.enums;

public enum IdCardType {
    SF
}
