// Stand-in for the Pigeon-generated handler body: runs one api method and replies its result or error.
package channels;

import android.util.Log;

import cameraxapi.FlutterError;

import common.Reply;

import geocoding.GeocodingException;

import instances.InstanceManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class ApiHandler<A> implements MethodCallHandler {
    protected final A api;
    /** Which method of the api this handler's channel reaches, in channel order. */
    protected final int index;

    protected ApiHandler(A api, int index) {
        this.api = api;
        this.index = index;
    }

    /** Runs the method for the argument list {@code args}; its result is replied as {@code [result]}. */
    protected abstract Object handle(List<?> args);

    @Override
    public void onMethodCall(Object message, Reply reply) {
        List<Object> wrapped;
        try {
            wrapped = Collections.singletonList(handle((List<?>) message));
        } catch (Throwable error) {
            wrapped = wrapError(error);
        }
        reply.reply(wrapped);
    }

    /** Keeps a made instance under the new identifier at [0]; the maker replies [null]. */
    protected static Object store(InstanceManager manager, List<?> args, Object instance) {
        manager.addInstance(((Number) args.get(0)).longValue(), instance);
        return null;
    }

    public static List<Object> wrapError(Throwable error) {
        if (error instanceof GeocodingException) {
            GeocodingException exception = (GeocodingException) error;
            return Arrays.asList(exception.getCode(), exception.getErrorMessage(), exception.getDetails());
        }
        if (error instanceof FlutterError) {
            FlutterError flutterError = (FlutterError) error;
            return Arrays.asList(flutterError.getCode(), flutterError.getErrorMessage(), flutterError.getDetails());
        }
        return Arrays.asList(
                error.getClass().getSimpleName(),
                error.toString(),
                "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error));
    }
}
