/*
 * An empty public class with no fields, methods or behaviour of its own.
 */
package com.midanor.dtfeedback.module;

public class FeedbackModule {
}
