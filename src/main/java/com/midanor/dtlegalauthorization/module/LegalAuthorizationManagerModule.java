/*
 * Declares an empty class with no fields or methods.
 */
package com.midanor.dtlegalauthorization.module;

public class LegalAuthorizationManagerModule {
}
