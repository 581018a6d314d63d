/*
 * Declares an empty public class with no fields or methods.
 */
package com.midanor.dtcertificate.module;

public class CertificateModule {
}
