package com.midanor.dtbase.luban;

/**
 * Decides per path whether Luban compresses the picture; a path it refuses is handed back as is.
 */
public interface CompressionPredicate {
    boolean apply(String path);
}
