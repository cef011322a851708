package com.alnomex.choiceselection.util;

/**
 * How a choice group is asked for: one or several choices, required or optional.
 */
public enum ConversationalOrderingType {
    CG_SINGLE_REQUIRED, CG_SINGLE_OPTIONAL, CG_MULTIPLE_REQUIRED, CG_MULTIPLE_OPTIONAL
}
