/*
 * Empty FileProvider subclass that inherits all behaviour from the androidx FileProvider
 * unchanged.
 */
package com.midanor.dthealthcode.utils;

import androidx.core.content.FileProvider;

public class HNFileProvider extends FileProvider {
}
