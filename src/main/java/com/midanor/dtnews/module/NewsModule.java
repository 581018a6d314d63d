/*
 * Declares an empty class with no fields or methods.
 */
package com.midanor.dtnews.module;

public class NewsModule {
}
