/*
 * Holds three character arrays and overrides the generated equals, hashCode and toString, which
 * would otherwise compare, hash and print the arrays by reference. These versions use the array
 * contents instead, so two instances holding the same characters are equal and hash alike.
 */
package br.com.minonia.libctfclient.perifericos.model

data class FinishChipParameter(
    var versao: CharArray,
    var szInput: CharArray,
    var szTags: CharArray
) {
    override fun equals(other: Any?): Boolean {
        // comparing the address in memory
        if (this === other) return true
        if (other !is FinishChipParameter) return false
        if (!versao.contentEquals(other.versao)) return false
        if (!szInput.contentEquals(other.szInput)) return false
        if (!szTags.contentEquals(other.szTags)) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the three content hashes with the factor 31, in the same fields that equals
        // checks.
        var result = versao.contentHashCode()
        result = 31 * result + szInput.contentHashCode()
        result = 31 * result + szTags.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "FinishChipParameter(versao=${versao.contentToString()}, szInput=${szInput.contentToString()}, szTags=${szTags.contentToString()})"
    }
}
