/*
 * Lets Java callers create a HashMap whose key and value types are inferred from the assignment.
 */
package com.calvotro.core.internal

object Maps {

    /** Creates a generic typed instance of HashMap */
    @JvmStatic
    fun <K, V> newHashMap(): HashMap<K, V> = HashMap()
}
