/*
 * Declares an empty class that has no members, constructor parameters or behavior.
 */
package com.midanor.dtcard.module

class CardModule
