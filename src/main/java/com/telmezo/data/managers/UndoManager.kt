/*
 * Keeps undo closures in a stack. Undo runs the newest one and moves it to the redo stack, and
 * registering a new action clears redo. Both methods return how many undo actions remain.
 */
package com.telmezo.data.managers

import kotlin.collections.ArrayDeque

class UndoManager {
    private val undoStack = ArrayDeque<() -> Any?>()
    private val redoStack = ArrayDeque<() -> Any?>()

    fun registerUndo(undoAction: () -> Any?): Int {
        undoStack.addLast(undoAction)
        redoStack.clear()

        return undoStack.size
    }

    fun undo(): Int {
        if (undoStack.isEmpty()) {
            return 0;
        }

        val undoAction = undoStack.removeLast()
        undoAction()
        redoStack.addLast(undoAction)

        return undoStack.size
    }

    fun clearHistory() {
        undoStack.clear()
        redoStack.clear()
    }
}
