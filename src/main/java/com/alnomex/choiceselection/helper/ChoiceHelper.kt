package com.alnomex.choiceselection.helper

/**
 * Choice lines of a basket item, as its description sums them up.
 */
class ChoiceHelper {
    companion object {
        /**
         * One choice of a basket item's description: its name, how often it was chosen, whether it
         * came without ("no extra") or with a "yes" extra, and whether its chain of choices is valid.
         */
        class BasketDescriptionItem(var foundNoExtraFlag: Boolean, var quantity: Int, val isValid: Boolean, val name: String, var foundYesFlag: Boolean?)
    }
}
