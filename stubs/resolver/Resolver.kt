// Stand-in for the resolver names that CameraX's future helpers give concurrent-futures' types.
package resolver

import androidx.concurrent.futures.CallbackToFutureAdapter

typealias Completer = CallbackToFutureAdapter.Completer<Any?>

interface ShutdownFuture : CallbackToFutureAdapter.Resolver<Any?>
