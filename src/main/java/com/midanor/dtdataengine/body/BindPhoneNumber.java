/*
 * Contains nothing beyond what every Java class inherits from Object.
 */
package com.midanor.dtdataengine.body;

public class BindPhoneNumber {
}
