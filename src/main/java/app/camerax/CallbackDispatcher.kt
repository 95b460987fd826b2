/*
 * Routes many kinds of asynchronous callbacks through one class: each interface method either
 * ignores [kind] or switches on it, and casts [target] to the type that the chosen branch expects.
 * The kind set at construction must match the target passed with it, because a mismatch throws
 * ClassCastException at the first cast. attachCompleter links a future's completer to a worker, a
 * camera shutdown, a repository deinit or a background fetch, and the camera shutdown branch
 * creates a second dispatcher of kind 6 to receive the repository's completer. Image callbacks
 * feed frames to an analyzer or a capture node. onMethodCall and onMessage read and write the
 * list-shaped replies used on Pigeon channels, where an error is a code, message and details
 * triple.
 */
package app.camerax

import keyevent.KeyEventHandler
import camera.CameraXRoot
import camera.ImageAnalyzerNode
import camera.ImageCaptureError
import camera.MessageHandler
import camera.SessionState
import capture.CaptureFailure
import cameracore.CameraRepository
import cameracore.ImageAvailableListener
import cameracore.ImageReaderProxy
import geocodingapi.GeocoderCallback
import geocodingapi.GeocodingApi
import geocoding.Bounds
import geocoding.GeocodingException
import geocoding.ProxyApi
import geocoding.ProxyRegistrar
import results.Result
import results.ResultHolder
import instances.ManagedInstance
import messages.PigeonError
import tasks.ErrorListener
import tasks.Task
import common.CaptureNode
import common.KindedRunnable
import common.PigeonReplies
import common.Reply
import logging.Logger
import fetch.FetchRequest
import geolocator.LocationCallback
import executors.ExecutorProvider
import immediate.ImmediateFuture
import flash.ScreenFlash
import cameraxapi.FlutterError
import cameraxapi.Listener
import cameraxapi.PigeonApi
import cameraxapi.ProxyApiHolder
import settings.Response
import channels.AsyncResult
import channels.MethodCallHandler
import channels.ResultListener
import resolver.Completer
import resolver.ShutdownFuture
import adapter.Futures

import android.os.SystemClock
import android.util.Log

import dev.fluttercommunity.workmanager.BackgroundWorker

import org.json.JSONException
import org.json.JSONObject

/** Runs the callback selected by [kind] against [target]. */
class CallbackDispatcher(
    val kind: Int,
    val target: Any
) : ShutdownFuture,
    Task,
    ErrorListener,
    ImageAvailableListener,
    MethodCallHandler,
    ResultListener,
    MessageHandler {

    // Reply handler for the channel named [channelName]; always kind 1.
    constructor(source: MessageApi, channelName: String) : this(1, channelName)

    /**
     * Returns a label for the future being built: a descriptive string for kinds 3, 6 and the
     * default, and null for kind 0. Kinds 0, 3 and 6 are handled here, and any other kind is
     * treated as a fetch.
     */
    override fun attachCompleter(completer: Completer): Any? = when (kind) {
        // Kind 0 only hands the completer to the worker. Nothing here completes it; that is left
        // to whatever code later reads the worker's completer field.
        0 -> {
            (target as BackgroundWorker).completer = completer
            null
        }

        // Shutdown runs in this order: stop the scheduler so no new work starts, clear the
        // session, release every camera in the repository, and then, once the repository's
        // shutdown future finishes, run a kind-6 runnable that receives the completer.
        3 -> {
            val camerax = target as CameraXRoot
            val scheduler = camerax.scheduler
            scheduler.stop()
            // Checking isInitialized first avoids creating the lazy session only to tear it down.
            // When no session was ever built, there is nothing to disable.
            if (camerax.lazySession.isInitialized()) {
                val sessionState = camerax.lazySession.value as SessionState
                // Disabling the control, emptying the queue and resetting index to -1 all happen
                // under the session's lock. Other code holding that lock therefore sees either the
                // old state or the fully cleared one, never a mix.
                synchronized(sessionState.lock) {
                    sessionState.control.disable()
                    sessionState.queue.clear()
                    sessionState.index = -1
                }
            }
            val repository = camerax.repository
            // The whole decision is made under the repository lock, the same lock kind 6 uses to
            // store deinitCallback. This keeps the cameras map, the closing set and deinitFuture
            // consistent with each other.
            val shutdownFuture = synchronized(repository.lock) {
                // With no cameras to release, a deinitFuture left by an earlier shutdown is
                // reused; otherwise ImmediateFuture.EMPTY is returned.
                if (repository.cameras.isEmpty()) {
                    repository.deinitFuture ?: ImmediateFuture.EMPTY
                } else {
                    // An existing deinitFuture is reused so repeated shutdowns share one future.
                    // Otherwise a new one is built around a kind-6 dispatcher on the repository,
                    // whose attachCompleter stores that future's completer as
                    // repository.deinitCallback.
                    val future = repository.deinitFuture ?: Futures.getFuture(CallbackDispatcher(6, repository)).also {
                        repository.deinitFuture = it
                    }
                    // Every camera is moved into closing before its release starts. Each release
                    // future then gets a kind-23 KindedRunnable carrying the repository and that
                    // camera, run on the direct executor.
                    repository.closing.addAll(repository.cameras.values)
                    for (camera in repository.cameras.values) {
                        camera.release().addListener(KindedRunnable(23, repository, camera), ExecutorProvider.direct())
                    }
                    // Clearing the map means a second shutdown call takes the empty branch above
                    // and gets the same deinitFuture back instead of releasing the cameras again.
                    repository.cameras.clear()
                    future
                }
            }
            // The completer for the outer future is passed on only when the repository's shutdown
            // future finishes. The listener runs on the CameraX root's own executor rather than on
            // the releasing thread.
            shutdownFuture.addListener(KindedRunnable(6, camerax, completer), camerax.executor)
            "CameraX shutdownInternal"
        }

        // Kind 6 is the dispatcher created in kind 3's Futures.getFuture call. It stores the
        // completer under the repository lock so kind 3 can read deinitFuture and cameras
        // consistently around it.
        6 -> {
            val repository = target as CameraRepository
            synchronized(repository.lock) {
                repository.deinitCallback = completer
            }
            "CameraRepository-deinit"
        }

        else -> {
            // The fetch runs on the background executor, so this method returns at once. The label
            // combines the request's toString with the current uptime in milliseconds, for example
            // "req [fetch@81234]".
            val fetch = target as FetchRequest
            ExecutorProvider.background().execute(KindedRunnable(27, fetch, completer))
            "$fetch [fetch@${SystemClock.uptimeMillis()}]"
        }
    }

    /**
     * Ignores kind; the target must be a ScreenFlash. A null pendingListener is only logged as a
     * warning, and applyNow runs under the flash's lock either way.
     */
    override fun execute() {
        val screenFlash = target as ScreenFlash
        synchronized(screenFlash.lock) {
            if (screenFlash.pendingListener == null) {
                Logger.warn("ScreenFlashWrapper", "apply: pendingListener is null!")
            }
            screenFlash.applyNow()
        }
    }

    /**
     * Ignores kind; the target must be a LocationCallback. The exception is not logged or passed
     * on, only a fixed message, and the callback receives error code 2.
     */
    override fun onError(e: Exception) {
        val callback = target as LocationCallback
        Log.e("Geolocator", "Error trying to get last the last known GPS location")
        callback.onError(2)
    }

    override fun onImageAvailable(imageReader: ImageReaderProxy) {
        // Kind 4 feeds an image analyzer, and every other kind treats the target as a capture
        // node.
        when (kind) {
            4 -> {
                val analyzerNode = target as ImageAnalyzerNode
                // Only the counter update is done under the analyzer's lock. processImage runs
                // after the lock is released, so a long-running analysis does not block other code
                // that waits on that lock.
                synchronized(analyzerNode.lock) { analyzerNode.frameCount++ }
                analyzerNode.processImage(imageReader)
            }

            else -> {
                val captureNode = target as CaptureNode
                try {
                    // acquireLatestImage can yield null or throw IllegalStateException. Both cases
                    // fail the current request with error code 2; the exception case also keeps
                    // the exception as the cause.
                    val image = imageReader.acquireLatestImage()
                    Logger.info(
                        "CaptureNode",
                        "OnImageAvailableListener: mCurrentRequest ID = ${captureNode.request?.id}, image.isNull = ${image == null}"
                    )
                    if (image != null) {
                        captureNode.handleImage(image)
                    } else {
                        // When there is no current request, a missing image is dropped silently,
                        // since there is no request ID to attach a failure to.
                        captureNode.request?.let {
                            captureNode.fail(
                                CaptureFailure(it.id, ImageCaptureError(2, "Failed to acquire latest image", null))
                            )
                        }
                    }
                } catch (e: IllegalStateException) {
                    captureNode.request?.let {
                        captureNode.fail(
                            CaptureFailure(it.id, ImageCaptureError(2, "Failed to acquire latest image", e))
                        )
                    }
                }
            }
        }
    }

    /**
     * Every branch replies through result with a list: [null] on success, or [code, message,
     * details] on failure. Kinds 11 and 14 use the geocoding API, and every other kind uses the
     * Pigeon camera API.
     */
    override fun onMethodCall(methodCall: Any?, result: Reply) {
        when (kind) {
            11 -> {
                val geocodingApi = target as GeocodingApi
                // The identifier is read before the try block. A methodCall that is not a list, or
                // whose first element is not a Long, therefore throws out of this method instead
                // of producing an error reply.
                val identifier = (methodCall as List<*>)[0] as Long
                val wrapped: List<Any?> = try {
                    // requireApi() is inside the try, so any exception it raises becomes an error
                    // reply.
                    val geocoder = geocodingApi.requireApi().geocoder
                    val callback = GeocoderCallback(geocodingApi)
                    // checkState() runs before the instance is registered, so a failed check
                    // leaves nothing added under this identifier.
                    geocoder.checkState()
                    geocoder.addInstance(identifier, callback)
                    listOf<Any?>(null)
                } catch (e: Throwable) {
                    // A GeocodingException supplies its own code, message and details. Any other
                    // throwable maps to its simple class name, its toString, and a string holding
                    // the cause and stack trace; for example, IllegalStateException("x") gives
                    // ["IllegalStateException", "java.lang.IllegalStateException: x", "Cause:
                    // null, Stacktrace: …"].
                    if (e is GeocodingException) {
                        listOf(e.code, e.errorMessage, e.details)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
                        )
                    }
                }
                result.reply(wrapped)
            }

            // Expects a list of five values: a Long identifier at index 0 and four Doubles at
            // indices 1 to 4, passed to Bounds in that order. All five casts happen before the try
            // block, so a malformed list throws rather than replying.
            14 -> {
                val geocodingApi = target as GeocodingApi
                val list = methodCall as List<*>
                val identifier = list[0] as Long
                val firstBound = list[1] as Double
                val secondBound = list[2] as Double
                val thirdBound = list[3] as Double
                val fourthBound = list[4] as Double
                val wrapped: List<Any?> = try {
                    // Unlike kind 11, this branch reads geocodingApi.api directly instead of
                    // calling requireApi().
                    val geocoder = geocodingApi.api.geocoder
                    val bounds = Bounds(firstBound, secondBound, thirdBound, fourthBound)
                    geocoder.checkState()
                    geocoder.addInstance(identifier, bounds)
                    listOf<Any?>(null)
                } catch (e: Throwable) {
                    if (e is GeocodingException) {
                        listOf(e.code, e.errorMessage, e.details)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
                        )
                    }
                }
                result.reply(wrapped)
            }

            else -> {
                // Default branch: registers a new Listener for the Pigeon API in the registrar's
                // instance manager under the given identifier. FlutterError takes the place of
                // GeocodingException as the error type that keeps its own code.
                val pigeonApi = target as PigeonApi
                val identifier = (methodCall as List<*>)[0] as Long
                val wrapped: List<Any?> = try {
                    pigeonApi.registrar.manager.addInstance(
                        identifier,
                        Listener(
                            pigeonApi
                        )
                    )
                    listOf<Any?>(null)
                } catch (e: Throwable) {
                    if (e is FlutterError) {
                        listOf(e.code, e.errorMessage, e.details)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
                        )
                    }
                }
                result.reply(wrapped)
            }
        }
    }

    /**
     * Handles replies that come back from Dart. A list with more than one element is an error laid
     * out as [code, message, details], where details may be null. A list of zero or one elements
     * counts as success, and the branches do nothing further with it. Anything that is not a list,
     * null included, means the channel could not be reached.
     */
    override fun onMessage(message: Any?) {
        when (kind) {
            1 -> {
                // Kind 1 comes from the secondary constructor, so the target here is the channel
                // name used in the connection-error text.
                val channelName = target as String
                if (message is List<*>) {
                    if (message.size > 1) {
                        kotlin.Result.failure<Unit>(
                            PigeonError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            )
                        )
                    }
                } else {
                    kotlin.Result.failure<Unit>(
                        PigeonError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        )
                    )
                }
            }

            8 -> {
                // Reads only the managed instance's id, which is used in the log line of both
                // failure paths; a success reply produces no log.
                val identifier = (target as ManagedInstance).id
                if (message is List<*>) {
                    if (message.size > 1) {
                        kotlin.Result.failure<Unit>(
                            GeocodingException(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            )
                        )
                        Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: $identifier")
                    }
                } else {
                    kotlin.Result.failure<Unit>(
                        GeocodingException(
                            "channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.geocoding_android.PigeonInternalInstanceManager.removeStrongReference'.",
                            ""
                        )
                    )
                    Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: $identifier")
                }
            }

            9 -> {
                // Kinds 9, 10, 12, 13 and 15 share one shape. A failure result is passed to
                // ProxyRegistrar.register with a fixed type name and the proxy's instance; a
                // success reply is not registered.
                val instance = (target as ProxyApi).instance
                if (message is List<*>) {
                    if (message.size > 1) {
                        ProxyRegistrar.register(
                            "Address",
                            instance,
                            kotlin.Result.failure<Unit>(
                                GeocodingException(
                                    message[0] as String,
                                    message[1] as String,
                                    message[2] as String?
                                )
                            )
                        )
                    }
                } else {
                    ProxyRegistrar.register(
                        "Address",
                        instance,
                        kotlin.Result.failure<Unit>(
                            GeocodingException(
                                "channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.geocoding_android.Address.pigeon_newInstance'.",
                                ""
                            )
                        )
                    )
                }
            }

            10 -> {
                // Same handling as kind 9, with "Build" as the type name.
                val instance = (target as ProxyApi).instance
                if (message is List<*>) {
                    if (message.size > 1) {
                        ProxyRegistrar.register(
                            "Build",
                            instance,
                            kotlin.Result.failure<Unit>(
                                GeocodingException(
                                    message[0] as String,
                                    message[1] as String,
                                    message[2] as String?
                                )
                            )
                        )
                    }
                } else {
                    ProxyRegistrar.register(
                        "Build",
                        instance,
                        kotlin.Result.failure<Unit>(
                            GeocodingException(
                                "channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.geocoding_android.Build.pigeon_newInstance'.",
                                ""
                            )
                        )
                    )
                }
            }

            12 -> {
                // Same handling as kind 9, with "Geocoder" as the type name.
                val instance = (target as ProxyApi).instance
                if (message is List<*>) {
                    if (message.size > 1) {
                        ProxyRegistrar.register(
                            "Geocoder",
                            instance,
                            kotlin.Result.failure<Unit>(
                                GeocodingException(
                                    message[0] as String,
                                    message[1] as String,
                                    message[2] as String?
                                )
                            )
                        )
                    }
                } else {
                    ProxyRegistrar.register(
                        "Geocoder",
                        instance,
                        kotlin.Result.failure<Unit>(
                            GeocodingException(
                                "channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.geocoding_android.Geocoder.pigeon_newInstance'.",
                                ""
                            )
                        )
                    )
                }
            }

            13 -> {
                // Same handling as kind 9, with "GeographicBounds" as the type name.
                val instance = (target as ProxyApi).instance
                if (message is List<*>) {
                    if (message.size > 1) {
                        ProxyRegistrar.register(
                            "GeographicBounds",
                            instance,
                            kotlin.Result.failure<Unit>(
                                GeocodingException(
                                    message[0] as String,
                                    message[1] as String,
                                    message[2] as String?
                                )
                            )
                        )
                    }
                } else {
                    ProxyRegistrar.register(
                        "GeographicBounds",
                        instance,
                        kotlin.Result.failure<Unit>(
                            GeocodingException(
                                "channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.geocoding_android.GeographicBounds.pigeon_newInstance'.",
                                ""
                            )
                        )
                    )
                }
            }

            15 -> {
                // Same handling as kind 9, with "Locale" as the type name.
                val instance = (target as ProxyApi).instance
                if (message is List<*>) {
                    if (message.size > 1) {
                        ProxyRegistrar.register(
                            "Locale",
                            instance,
                            kotlin.Result.failure<Unit>(
                                GeocodingException(
                                    message[0] as String,
                                    message[1] as String,
                                    message[2] as String?
                                )
                            )
                        )
                    }
                } else {
                    ProxyRegistrar.register(
                        "Locale",
                        instance,
                        kotlin.Result.failure<Unit>(
                            GeocodingException(
                                "channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.geocoding_android.Locale.pigeon_newInstance'.",
                                ""
                            )
                        )
                    )
                }
            }

            16 -> {
                // Kind 16 wraps another dispatcher, and the key handler is that inner dispatcher's
                // target. A null message or a JSON object missing the "handled" boolean reports
                // false. Only JSONException is caught, so a non-null message that is not a
                // JSONObject throws ClassCastException.
                val dispatcher = target as CallbackDispatcher
                val handled = if (message != null) {
                    try {
                        (message as JSONObject).getBoolean("handled")
                    } catch (e: JSONException) {
                        Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
                        false
                    }
                } else false
                (dispatcher.target as KeyEventHandler).onHandled(handled)
            }

            23 -> {
                // Same as kind 8, but the error is built as a FlutterError and the text names the
                // camera plugin's instance-manager channel.
                val identifier = (target as ManagedInstance).id
                if (message is List<*>) {
                    if (message.size > 1) {
                        kotlin.Result.failure<Unit>(
                            FlutterError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            )
                        )
                        Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: $identifier")
                    }
                } else {
                    kotlin.Result.failure<Unit>(
                        FlutterError(
                            "channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.PigeonInternalInstanceManager.removeStrongReference'.",
                            ""
                        )
                    )
                    Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: $identifier")
                }
            }

            25 -> {
                // Kinds 25 to 28 and the default report through PigeonReplies. An error list
                // becomes a FlutterError passed with the type name and instance, while a
                // connection failure passes its three fields separately to replyChannelError.
                val instance = (target as ProxyApi).instance
                if (message is List<*>) {
                    if (message.size > 1) {
                        PigeonReplies.replyError(
                            FlutterError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ), "AspectRatioStrategy", instance
                        )
                    }
                } else {
                    PigeonReplies.replyChannelError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.AspectRatioStrategy.pigeon_newInstance'.",
                        "", "AspectRatioStrategy", instance
                    )
                }
            }

            26 -> {
                // Same as kind 25 with "Camera" as the type name; here too the target is a
                // ProxyApi.
                val instance = (target as ProxyApi).instance
                if (message is List<*>) {
                    if (message.size > 1) {
                        PigeonReplies.replyError(
                            FlutterError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ), "Camera", instance
                        )
                    }
                } else {
                    PigeonReplies.replyChannelError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera.pigeon_newInstance'.",
                        "", "Camera", instance
                    )
                }
            }

            27 -> {
                // From this kind on, the target is a ProxyApiHolder rather than a ProxyApi, but
                // its instance is used the same way.
                val instance = (target as ProxyApiHolder).instance
                if (message is List<*>) {
                    if (message.size > 1) {
                        PigeonReplies.replyError(
                            FlutterError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ), "Camera2CameraControl", instance
                        )
                    }
                } else {
                    PigeonReplies.replyChannelError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera2CameraControl.pigeon_newInstance'.",
                        "", "Camera2CameraControl", instance
                    )
                }
            }

            28 -> {
                // Same as kind 27 with "Camera2CameraInfo" as the type name.
                val instance = (target as ProxyApiHolder).instance
                if (message is List<*>) {
                    if (message.size > 1) {
                        PigeonReplies.replyError(
                            FlutterError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ), "Camera2CameraInfo", instance
                        )
                    }
                } else {
                    PigeonReplies.replyChannelError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera2CameraInfo.pigeon_newInstance'.",
                        "", "Camera2CameraInfo", instance
                    )
                }
            }

            else -> {
                // Any kind not matched above ends here and is treated as a CameraCharacteristics
                // reply, so an unknown kind with a target that is not a ProxyApiHolder throws
                // ClassCastException.
                val instance = (target as ProxyApiHolder).instance
                if (message is List<*>) {
                    if (message.size > 1) {
                        PigeonReplies.replyError(
                            FlutterError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ), "CameraCharacteristics", instance
                        )
                    }
                } else {
                    PigeonReplies.replyChannelError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraCharacteristics.pigeon_newInstance'.",
                        "", "CameraCharacteristics", instance
                    )
                }
            }
        }
    }

    /**
     * Ignores kind; the target's own target must be a Result. A failed async result and a
     * successful one with a null value are both reported as error 3, using PigeonReplies' code and
     * message for that number.
     */
    override fun onResult(result: AsyncResult) {
        val holder = target as ResultHolder
        if (result.isSuccess) {
            val resultData = result.value as Response?
            if (resultData != null) {
                val config = resultData.result.config
                // Usable when either flag is true, and false when config is null. For example,
                // primaryUsable false and secondaryUsable true gives true, while both flags null
                // gives false.
                val usable = config?.primaryUsable == true || config?.secondaryUsable == true
                (holder.target as Result).success(usable)
            } else {
                (holder.target as Result).fail(PigeonReplies.errorCode(3), PigeonReplies.errorMessage(3), null)
            }
        } else {
            (holder.target as Result).fail(PigeonReplies.errorCode(3), PigeonReplies.errorMessage(3), null)
        }
    }
}
