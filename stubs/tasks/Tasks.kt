// Stand-in for the task and failure-listener interfaces of a task library.
package tasks

fun interface Task {
    fun execute()
}

fun interface ErrorListener {
    fun onError(e: Exception)
}
