/*
 * Builds ArrayLists from nothing, a capacity, varargs or any Iterable, and offers a lazy mapped
 * view of an Iterable. transform copies nothing. Each time next is called, its iterator takes one
 * element from the source and passes it through the Transformer. Later changes to the source
 * therefore show through the view.
 */
package com.calvotro.core.internal

object Lists {

    /** Creates a generic typed instance of ArrayList */
    @JvmStatic
    fun <E> newArrayList(): ArrayList<E> = ArrayList()

    @JvmStatic
    fun <E> newArrayListWithCapacity(capacity: Int): ArrayList<E> = ArrayList(capacity)

    @JvmStatic
    fun <E> newArrayList(vararg elements: E): ArrayList<E> {
        val list = ArrayList<E>(elements.size)
        list.addAll(elements)
        return list
    }

    @JvmStatic
    fun <E> newArrayList(elements: Iterable<E>?): ArrayList<E> {
        // A null Iterable gives an empty list instead of an exception.
        if (elements != null) {
            val iterator = elements.iterator()
            // A Collection reports its exact size, so the list is sized once; any other Iterable
            // starts at 10 and grows as needed.
            val capacity = if (elements is Collection<*>) elements.size else 10
            val list = ArrayList<E>(capacity)
            while (iterator.hasNext()) {
                list.add(iterator.next())
            }
            return list
        } else return ArrayList()
    }

    @JvmStatic
    fun <I, O> transform(iterable: Iterable<I>, transformer: Transformer<I, O>): Iterable<O> {
        return TransformIterable(iterable, transformer)
    }

    private class TransformIterable<I, O>(private val source: Iterable<I>, private val transformer: Transformer<I, O>) : Iterable<O> {
        override fun iterator(): MutableIterator<O> {
            val iterator = source.iterator()
            return object : MutableIterator<O> {
                override fun hasNext(): Boolean {
                    return iterator.hasNext()
                }

                override fun next(): O {
                    return transformer.transform(iterator.next())
                }

                override fun remove() {
                    // remove goes to the source iterator only when it is mutable; otherwise it
                    // throws.
                    if (iterator !is MutableIterator<*>) {
                        throw UnsupportedOperationException("remove")
                    }
                    iterator.remove()
                }
            }
        }
    }

    interface Transformer<I, O> {
        fun transform(s: I): O
    }
}
