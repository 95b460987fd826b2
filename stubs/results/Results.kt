// Stand-in for the Flutter engine's method result and the plug-in's holder of it.
package results

class ResultHolder(val target: Any)

interface Result {
    fun success(value: Any?)

    fun fail(code: String, message: String?, details: Any?)
}
