/*
 * Declares an empty module class with no fields or methods.
 */
package com.midanor.dtcollection.module;

public class CollectionModule {}
