// Stand-in for the BJCA Signet signing component's ways of setting a signature image
// (handwritten).
package cn.org.bjca.signet.component.core.enums;

public enum SetSignImgType {
    SET_HANDWRITING
}
