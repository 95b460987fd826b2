// Stand-in for the Pigeon-generated error of the messages API.
package messages

class PigeonError(val code: String, val errorMessage: String?, val details: Any?) : Throwable(errorMessage)
