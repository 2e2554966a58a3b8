package com.fendavia.telugu.quotations.collection

/**
 * String stack without repeats, where pop and peek return null when it is empty. Example: push a,
 * b, a leaves [b, a].
 */
class NoDuplicateStack {
    val stack = mutableListOf<String>()
    val size: Int
        get() = stack.size

    // An entry that is already present is moved to the top instead of being duplicated.
    fun push(p: String) {
        val i: Int = stack.indexOf(p)
        if (i != -1) {
            stack.removeAt(i)
        }
        stack.add(p)
    }

    fun pop(): String? {
        if (size > 0) {
            return stack.removeAt(stack.size - 1)
        }
        return null
    }

    fun peek(): String? {
        if (size > 0) {
            return stack[stack.size - 1]
        }
        return null
    }
}
