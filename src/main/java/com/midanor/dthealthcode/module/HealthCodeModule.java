/*
 * Empty class marking the health code module; it declares no members.
 */
package com.midanor.dthealthcode.module;

public class HealthCodeModule {
}
