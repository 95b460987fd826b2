package common

import cameracore.CameraRepository
import fetch.FetchRequest
import resolver.Completer

/** Runs the task selected by [kind] against [target] and [arg], as the dispatcher's listeners do. */
class KindedRunnable(
    val kind: Int,
    val target: Any,
    val arg: Any?
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // An unknown kind throws instead of doing nothing, so a mismatched kind number fails at
        // once.
        when (kind) {
            23 -> {
                // A camera finished releasing: once no camera is left closing, the repository's
                // deinit completes and its state is cleared for the next open.
                val repository = target as CameraRepository
                // The removal and the empty check run under the repository lock, so the deinit
                // state is cleared only once no camera is left closing.
                synchronized(repository.lock) {
                    repository.closing.remove(arg)
                    if (repository.closing.isEmpty()) {
                        repository.deinitCallback?.set(null)
                        repository.deinitCallback = null
                        repository.deinitFuture = null
                    }
                }
            }

            6 -> (arg as Completer).set(null)

            27 -> {
                val completer = arg as Completer
                try {
                    // Any Throwable from the fetch completes the completer exceptionally, so it is
                    // never left unset.
                    completer.set((target as FetchRequest).fetch())
                } catch (e: Throwable) {
                    completer.setException(e)
                }
            }

            else -> throw IllegalArgumentException("Unknown runnable kind: $kind")
        }
    }
}
