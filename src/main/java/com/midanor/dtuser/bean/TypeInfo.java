package com.midanor.dtuser.bean;

import java.util.List;

/**
 * The legal person types as the string resource legal_type lists them: {"type": [...]}; a type's
 * code is its 1-based position.
 */
public class TypeInfo {

    private List<String> type;

    public List<String> getType() {
        return type;
    }
}
