/*
 * Offers null-tolerant equality, a content hash over varargs, and a builder for strings shaped
 * like Name{a=1, b=2}. The builder takes the runtime class's simple name, using an empty string if
 * there is none. The mutableMapOf map keeps fields in insertion order. Adding the same field twice
 * replaces its value but keeps its first position.
 */
package com.calvotro.core.internal

object Objects {

    @JvmStatic
    fun equal(o1: Any?, o2: Any?): Boolean = o1 == null && o2 == null || o1 != null && o1 == o2

    @JvmStatic
    fun hashCode(vararg objects: Any): Int = objects.contentHashCode()

    @JvmStatic
    fun toStringHelper(o: Any): ToStringHelper = ToStringHelper(o::class.simpleName ?: "")

    class ToStringHelper(private val className: String) {
        private val map: MutableMap<String, String> = mutableMapOf()
        private var maxLength: Int = Int.MAX_VALUE

        // Applies only to values added afterwards.
        fun maxLength(n: Int) = apply {
            this.maxLength = n
        }

        fun add(field: String, value: Any?): ToStringHelper = apply {
            val valStr = value.toString()
            // A null value becomes "null". With maxLength 3, "abcdef" is stored as "abc...".
            map[field] = if (valStr.length > maxLength) valStr.substring(0, maxLength) + "..." else valStr
        }

        override fun toString(): String {
            val sb = StringBuilder(className)
            sb.append("{")
            var first = true
            for (fieldName in map.keys) {
                if (first) {
                    first = false
                } else {
                    sb.append(", ")
                }
                sb.append(fieldName)
                sb.append("=")
                sb.append(map[fieldName])
            }
            sb.append("}")
            return sb.toString()
        }
    }
}
