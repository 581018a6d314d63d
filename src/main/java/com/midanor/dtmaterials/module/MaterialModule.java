/*
 * Declares an empty public class with no fields or methods.
 */
package com.midanor.dtmaterials.module;

public class MaterialModule {
}
