/*
 * Binary min-heap of EventTask nodes in a growable array, ordered by the nodes' comparison
 * operators. Each node records its array index and owning heap, so removal needs no search. The
 * size lives in a volatile field read and written through SIZE_UPDATER. peek and removeIfPresent
 * synchronize on the heap; insert, removeAt, siftUp and swap take no lock themselves.
 */
package coroutines.internal

import coroutines.core.EventTask
import coroutines.core.EventTaskQueue
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class ThreadSafeHeap {

    companion object {
        @Suppress("PrivatePropertyName")
        @JvmField
        val SIZE_UPDATER: AtomicIntegerFieldUpdater<ThreadSafeHeap> = AtomicIntegerFieldUpdater
            .newUpdater(ThreadSafeHeap::class.java, "_size\$volatile")
    }

    // Read and written only through SIZE_UPDATER, which finds it by name
    @Volatile
    private var `_size$volatile` = 0

    @JvmField
    var nodes: Array<EventTask?>? = null

    fun insert(node: EventTask) {
        // Only works when this heap is an EventTaskQueue; otherwise the cast throws.
        node.setHeap(this as EventTaskQueue)

        var nodes = nodes
        when {
            nodes == null -> {
                nodes = arrayOfNulls<EventTask>(4)
                this.nodes = nodes
            }

            // Grows only when full: inserting a fifth node into 4 slots copies the array to 8.
            SIZE_UPDATER[this] >= nodes.size -> {
                nodes = nodes.copyOf(SIZE_UPDATER[this] * 2)
                this.nodes = nodes
            }
        }

        val i = SIZE_UPDATER[this]
        SIZE_UPDATER[this] = i + 1

        nodes[i] = node
        node.index = i
        // The new node starts in the first free slot and rises past any larger parents.
        siftUp(i)
    }

    /**
     * The root is the smallest node. Returns null before the first insert, and also after the last
     * node is removed, since that clears slot 0.
     */
    fun peek(): EventTask? = synchronized(this) { nodes?.get(0) }

    fun removeIfPresent(node: EventTask) {
        synchronized(this) {
            // Only a non-null heap is checked, not which heap it is; the stored index is then
            // trusted.
            if (node.heap() != null) {
                removeAt(node.index)
            }
        }
    }

    fun removeAt(index: Int): EventTask {
        var index1 = index
        val nodes = nodes!!
        // Shrinking first makes the size the index of the last node, which fills the hole.
        SIZE_UPDATER[this] = SIZE_UPDATER[this] - 1

        if (index1 < SIZE_UPDATER[this]) {

            swap(index1, SIZE_UPDATER[this])

            val parentIndex = (index1 - 1) / 2
            // Example: if the node moved into index 3 is smaller than its parent at 1, they swap
            // and sifting continues from 1; otherwise it sinks toward its smaller child.
            if (index1 > 0 && ((nodes[index1])!! < (nodes[parentIndex])!!)) {

                swap(index1, parentIndex)
                siftUp(parentIndex)
            } else {
                while (true) {

                    val left = 2 * index1 + 1
                    if (left >= SIZE_UPDATER[this]) {
                        break
                    }
                    val right = left + 1

                    var minChild = if (
                        right < SIZE_UPDATER[this] &&
                        ((nodes[right])!! < (nodes[left])!!)
                    ) {

                        right
                    } else {
                        left
                    }

                    if (nodes[index1]!! <= nodes[minChild]!!) {
                        break
                    }

                    swap(index1, minChild)
                    index1 = minChild
                }
            }
        }

        // The removed node now sits in the old last slot. It is detached, its index is set to -1
        // and the slot is cleared.
        val result = nodes[SIZE_UPDATER[this]]!!
        result.setHeap(null)
        result.index = -1
        nodes[SIZE_UPDATER[this]] = null
        return result
    }

    fun siftUp(i: Int) {

        var index = i
        while (index > 0) {
            val nodes = nodes!!
            val parentIndex = (index - 1) / 2
            if (nodes[parentIndex]!! <= nodes[index]!!) break

            swap(index, parentIndex)
            index = parentIndex
        }
    }

    /**
     * Keeps each node's index field matching its array position, which removal by index depends
     * on.
     */
    fun swap(i: Int, j: Int) {
        val nodes = nodes!!
        val nodeJ = nodes[j]!!
        val nodeI = nodes[i]!!
        nodes[i] = nodeJ
        nodes[j] = nodeI

        nodeJ.index = i
        nodeI.index = j
    }
}
