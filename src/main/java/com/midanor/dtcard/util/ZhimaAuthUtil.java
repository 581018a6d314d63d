/*
 * Defines a class whose constructor and zhimaAuth method have empty bodies.
 */
package com.midanor.dtcard.util;

public class ZhimaAuthUtil {
    public ZhimaAuthUtil(){};
    public void zhimaAuth(){
    }
}
