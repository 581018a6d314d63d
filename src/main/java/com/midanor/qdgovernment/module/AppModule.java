/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.midanor.qdgovernment.module;

public class AppModule {
}
