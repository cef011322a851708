package com.alnomex.choiceselection.util

class ConversationalOrderingTypeFactory {
    companion object {
        /**
         * A group allowing one choice is single, more (or no maximum, 0) multiple; a minimum of 0
         * makes it optional.
         */
        fun getCOType(minimum: Int, maximum: Int): ConversationalOrderingType {
            return if (maximum == 1) {
                if (minimum == 0) ConversationalOrderingType.CG_SINGLE_OPTIONAL else ConversationalOrderingType.CG_SINGLE_REQUIRED
            } else {
                if (minimum == 0) ConversationalOrderingType.CG_MULTIPLE_OPTIONAL else ConversationalOrderingType.CG_MULTIPLE_REQUIRED
            }
        }
    }
}
