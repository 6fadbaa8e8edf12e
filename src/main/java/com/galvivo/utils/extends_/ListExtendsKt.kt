/*
 * Copies the list's elements, in order, into a new LinkedList.
 */
package com.galvivo.utils.extends_

import java.util.LinkedList

fun <E> List<E>.toLinkedList(): LinkedList<E> {
    val ll = LinkedList<E>()
    for (e in this) {
        ll.add(e)
    }
    return ll
}
