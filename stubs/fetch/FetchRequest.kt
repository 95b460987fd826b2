// Stand-in for a plug-in's fetch request: the caller supplies what the fetch runs.
package fetch

fun interface FetchRequest {
    fun fetch(): Any?
}
