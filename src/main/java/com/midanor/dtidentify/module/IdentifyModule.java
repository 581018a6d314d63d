/*
 * Empty class with no fields or methods, so it adds no behaviour.
 */
package com.midanor.dtidentify.module;

public class IdentifyModule {
}
