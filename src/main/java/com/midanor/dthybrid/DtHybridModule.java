/*
 * Empty class marking the hybrid module; it declares no members.
 */
package com.midanor.dthybrid;

public class DtHybridModule {
}
