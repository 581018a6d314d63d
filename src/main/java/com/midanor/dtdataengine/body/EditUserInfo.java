/*
 * Has no fields or methods; instances hold no data.
 */
package com.midanor.dtdataengine.body;

public class EditUserInfo {
}
