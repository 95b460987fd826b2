/*
 * Collects static helpers for an Android app. They resolve audio sample rates and bitrates, set
 * text padding and layout parameters, register message-channel handlers, frame byte buffers, write
 * tagged Parcel fields, read camera metadata, and run device, collection and SQLite checks. Most
 * methods stand alone, but some build on others: resolveSampleRates calls findSupportedSampleRate,
 * resolveAeMode and isExternalFlashAeModeSupported build on getAeAvailableModes, and
 * anyVideoCaptureUseCase builds on isVideoCaptureUseCase. The Parcel writers wrap each field
 * between beginObjectHeader and finishObjectHeader, which must be paired with the returned
 * position. The only static state is the volatile mainHandler field.
 */
package app.shared.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.icu.text.DecimalFormatSymbols;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.Rational;
import android.view.ActionMode;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import audio.AudioRatios;
import audio.AudioSettings;
import audio.CaptureEncodeRates;
import audio.SampleRateDistance;
import audio.SelectorComparator;

import cameradevice.CameraCharacteristicsCompat;
import cameradevice.CameraMetadataCompat;
import cameradevice.CameraStartException;
import cameradevice.DynamicRangeProfilesHolder;
import cameradevice.DynamicRangesCompat;
import cameradevice.StartableCamera;

import cameraxapi.Camera2CameraInfoHandler;
import cameraxapi.CameraInfoAnalysisApi;
import cameraxapi.ImageAnalysisHandler;
import cameraxapi.RecorderApi;
import cameraxapi.RecorderHandler;

import channels.BasicMessageChannel;
import channels.BinaryMessenger;
import channels.MessageCodec;
import channels.PigeonCodec;

import collections.ListBuilder;

import com.google.common.base.Strings;

import geocodingapi.LocaleApi;
import geocodingapi.LocaleApiHandler;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import logging.Logger;

import photopicker.ImageAndVideo;
import photopicker.ImageOnly;
import photopicker.VideoOnly;
import photopicker.VisualMediaType;

import sqlite.SQLiteConnection;
import sqlite.SQLiteStatement;

import text.ActionModeCallbackWrapper;
import text.CompatTextView;
import text.PrecomputedTextParams;
import text.TextViewApi28;

import usecase.CaptureType;
import usecase.StabilizationMode;
import usecase.UseCase;
import usecase.UseCaseConfig;

public abstract class CompatUtils {

    /**
     * Declared volatile, so a write from one thread is visible to reads in other threads without
     * locking.
     */
    public static volatile Handler mainHandler;

    /**
     * Subclasses implement these three instance callbacks. No static method in this class calls
     * them.
     */
    public abstract void onEnabledChanged(boolean enabled);

    public abstract void onVisibilityChanged(boolean isVisible);

    public abstract boolean accepts(char character);

    /**
     * Throws IllegalStateException unless the app's package info lists the permission among its
     * requested permissions. The message names the feature and ends with the caller's
     * errorMessage.
     */
    public static final void requireManifestPermission(@NonNull Context context, @NonNull String permission,
                                           @NonNull String featureName, @NonNull String errorMessage) {
        Intrinsics.checkNotNullParameter(context, "context");
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo declares a checked NameNotFoundException. rethrowUnchecked rethrows
            // it, and any other failure, unwrapped, so packageInfo is never read while still null.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (Throwable tr) {
            rethrowUnchecked(tr);
        }
        String[] requestedPermissions = packageInfo.requestedPermissions;
        // requestedPermissions is null when the package requests no permissions, so that case
        // fails the same way as a missing entry.
        if (requestedPermissions == null || !ArraysKt.contains(requestedPermissions, permission)) {
            throw new IllegalStateException(
                    "workmanager_android: " + featureName + " requires the '" + permission + "' permission "
                            + "in the merged manifest, but it is missing. " + errorMessage);
        }
    }

    /**
     * Returns the capture and encode sample rates as a pair. The capture rate is snapped to a rate
     * the audio source accepts. The encode rate is then derived back from it through the ratio, so
     * the two stay in proportion where the ratio allows.
     */
    public static CaptureEncodeRates resolveSampleRates(
            int targetSamplingRate, int channelCount, Rational captureToEncodeSampleRateRatio) {
        int encodeSampleRate;
        int captureSampleRate;
        // With no ratio, capture and encode share one rate: the supported rate closest to the
        // target.
        if (captureToEncodeSampleRateRatio == null) {
            encodeSampleRate = findSupportedSampleRate(channelCount, targetSamplingRate);
            captureSampleRate = encodeSampleRate;
        } else {
            // When AudioRatios rejects the ratio, the target rate is used unscaled for capture,
            // and the encode rate later equals the capture rate.
            if (AudioRatios.isUnusable(captureToEncodeSampleRateRatio)) {
                Logger.warn("CaptureEncodeRates", "Invalid capture-to-encode ratio: " + captureToEncodeSampleRateRatio);
                captureSampleRate = targetSamplingRate;
            } else {
                float scaledSampleRate = captureToEncodeSampleRateRatio.floatValue() * targetSamplingRate;
                // Math.round on NaN would quietly return 0, so NaN is rejected before rounding.
                if (Float.isNaN(scaledSampleRate)) {
                    throw new IllegalArgumentException("Cannot round NaN value.");
                }
                captureSampleRate = Math.round(scaledSampleRate);
            }
            // Example: target 48000 with ratio 1/2 gives 24000. If 24000 passes the device check
            // it stays; otherwise the nearest common rate that passes is used. The encode step
            // below then gives 24000 / 0.5 = 48000.
            captureSampleRate = findSupportedSampleRate(channelCount, captureSampleRate);
            // The encode rate is computed from the snapped capture rate, not from the target, so
            // it matches what the source will deliver.
            if (!AudioRatios.isUnusable(captureToEncodeSampleRateRatio)) {
                float scaledSampleRate = captureSampleRate / captureToEncodeSampleRateRatio.floatValue();
                if (Float.isNaN(scaledSampleRate)) {
                    throw new IllegalArgumentException("Cannot round NaN value.");
                }
                encodeSampleRate = Math.round(scaledSampleRate);
            } else {
                Logger.warn("CaptureEncodeRates", "Invalid capture-to-encode ratio: " + captureToEncodeSampleRateRatio);
                encodeSampleRate = captureSampleRate;
            }
        }
        Logger.debug(
                "AudioConfigUtil",
                "Resolved capture/encode sample rate "
                        + captureSampleRate
                        + "Hz/"
                        + encodeSampleRate
                        + "Hz"
                        + ", [target sample rate: "
                        + targetSamplingRate
                        + ", channel count: "
                        + channelCount
                        + ", source format: "
                        + AudioFormat.ENCODING_PCM_16BIT
                        + ", capture to encode "
                        + "sample rate ratio: "
                        + captureToEncodeSampleRateRatio
                        + "]");
        // Both rates have already passed through findSupportedSampleRate or the ratio, so neither
        // is the raw target unless it was accepted as is.
        return new CaptureEncodeRates(captureSampleRate, encodeSampleRate);
    }

    /**
     * The double product is cast to int. The fraction is truncated, and a product beyond int range
     * saturates at Integer.MAX_VALUE or MIN_VALUE, following Java's narrowing rules.
     */
    public static int computeAudioBitrate(
            int sourceBitrate,
            int sourceChannelCount,
            int targetChannelCount,
            int targetSampleRate,
            int sourceSampleRate) {
        Rational channelCountRatio = new Rational(targetChannelCount, sourceChannelCount);
        Rational sampleRateRatio = new Rational(targetSampleRate, sourceSampleRate);
        // Bitrate scales by the channel ratio and the sample-rate ratio. Example: 128000 bps at
        // 2→1 channels and 48000→44100 Hz gives 128000 × 0.5 × 0.91875 = 58800. A zero source
        // channel count or source sample rate makes a Rational with zero denominator rather than
        // throwing here.
        int bitrate = (int) (sourceBitrate * channelCountRatio.doubleValue() * sampleRateRatio.doubleValue());
        // The long message is built only when DEBUG logging is enabled for the tag; otherwise an
        // empty string is passed, which avoids the concatenation work.
        Logger.debug(
                "AudioConfigUtil",
                Logger.isLoggable("AudioConfigUtil", Log.DEBUG)
                        ? "Base Bitrate("
                        + sourceBitrate
                        + "bps) * Channel Count Ratio("
                        + targetChannelCount
                        + " / "
                        + sourceChannelCount
                        + ") * "
                        + "Sample Rate Ratio("
                        + targetSampleRate
                        + " / "
                        + sourceSampleRate
                        + ") = "
                        + bitrate
                        : "");
        return bitrate;
    }

    /**
     * Finds the closest supported sample rate that matches the given target sample rate.
     *
     * <p>In case the given target sample rate doesn't match any audio source device capability, it
     * tries to find the closest match using the list of common sample rates in proximity order to
     * the target sample rate. If no match is found, it defaults to 44100 Hz.
     */
    public static int findSupportedSampleRate(int resolvedChannelCount, int targetSampleRate) {
        // Built lazily, only after the target itself fails, and then reused across loop passes.
        List<Integer> proximitySampleRates = null;
        int index = 0;
        int sampleRate = targetSampleRate;
        while (true) {
            // A non-positive rate or channel count skips the device probes and counts as
            // unsupported, so the method goes straight to the proximity list.
            if (sampleRate > 0 && resolvedChannelCount > 0) {
                // Only a count of exactly 1 maps to mono; every other positive count, such as 6,
                // is probed as stereo.
                int channelMask =
                        resolvedChannelCount == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
                // getMinBufferSize returns a negative error code for parameters the device
                // rejects, so a positive size is the first condition for acceptance.
                if (AudioRecord.getMinBufferSize(
                                sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT)
                        > 0) {
                    try {
                        // A second check: building an AudioFormat throws IllegalArgumentException
                        // for an invalid combination. The rate is returned only if both checks
                        // pass.
                        new AudioFormat.Builder()
                                .setSampleRate(sampleRate)
                                .setChannelMask(channelMask)
                                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                .build();
                        return sampleRate;
                    } catch (IllegalArgumentException exception) {
                        // Not supported; fall through to the next candidate.
                    }
                }
            }
            Logger.debug(
                    "AudioConfigUtil",
                    "Sample rate "
                            + sampleRate
                            + " Hz is not supported by audio source with channel count "
                            + resolvedChannelCount
                            + " and source format "
                            + AudioFormat.ENCODING_PCM_16BIT);
            // Sorting happens once, the first time a candidate fails.
            if (proximitySampleRates == null) {
                Logger.debug(
                        "AudioConfigUtil",
                        "Trying common sample rates in proximity order to target "
                                + targetSampleRate
                                + " Hz");
                // Copied into a new list so that the sort below does not reorder the shared
                // COMMON_SAMPLE_RATES.
                proximitySampleRates = new ArrayList<>(AudioSettings.COMMON_SAMPLE_RATES);
                // The comparator orders rates by their distance from targetSampleRate, so the loop
                // tries the closest common rates first. The target may also appear in the list and
                // be probed a second time.
                SelectorComparator comparator = new SelectorComparator(2, new SampleRateDistance(targetSampleRate));
                if (proximitySampleRates.size() > 1) {
                    Collections.sort(proximitySampleRates, comparator);
                }
            }
            // Once every common rate has failed, 44100 is returned without being probed.
            if (index >= proximitySampleRates.size()) {
                Logger.debug(
                        "AudioConfigUtil",
                        "No sample rate found or supported by audio source. Falling back to default sample "
                                + "rate of "
                                + 44100
                                + " Hz");
                return 44100;
            }
            // The next candidate is checked on the following loop pass; index advances so that
            // each list entry is tried at most once.
            sampleRate = proximitySampleRates.get(index);
            index++;
        }
    }

    /**
     * Sets top padding of text.
     */
    public static void setFirstBaselinePadding(@NonNull TextView view, @IntRange(from = 0) int padding) {
        // A negative padding throws before any view state changes.
        if (padding < 0) {
            throw new IllegalArgumentException();
        }
        // API 28 and later delegate to the platform setter. Older versions compute a top padding
        // from the font metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TextViewApi28.setFirstBaselineToTopHeight(view, padding);
        } else {
            // The view's current paint is used, so the text size and typeface must be set before
            // this call for the metrics to match.
            Paint.FontMetricsInt fontMetricsInt = view.getPaint().getFontMetricsInt();
            // With font padding included, the line's top edge is metrics.top; otherwise it is
            // metrics.ascent. Both are negative distances above the baseline.
            int fontMetricsTop = view.getIncludeFontPadding() ? fontMetricsInt.top : fontMetricsInt.ascent;
            // Only a request larger than the font's own top extent changes padding. A smaller
            // request leaves the view untouched, because it would need negative padding.
            if (padding > Math.abs(fontMetricsTop)) {
                // Example: top -20 and a requested 30 give a padding-top of 10, so the baseline
                // sits 30 below the view's top.
                view.setPadding(view.getPaddingLeft(), padding + fontMetricsTop,
                        view.getPaddingRight(), view.getPaddingBottom());
            }
        }
    }

    /**
     * Sets bottom padding of text.
     */
    public static void setLastBaselinePadding(@NonNull TextView view, @IntRange(from = 0) int padding) {
        // Unlike the top-padding method, this one has no API-level branch; every version uses font
        // metrics.
        if (padding < 0) {
            throw new IllegalArgumentException();
        }
        // The same paint dependency applies: metrics come from the view's paint at call time.
        Paint.FontMetricsInt fontMetricsInt = view.getPaint().getFontMetricsInt();
        // bottom or descent is a positive distance below the baseline, chosen by the same
        // font-padding rule as the top case.
        int fontMetricsBottom =
                view.getIncludeFontPadding() ? fontMetricsInt.bottom : fontMetricsInt.descent;
        // A request no larger than the descent leaves padding as is.
        if (padding > Math.abs(fontMetricsBottom)) {
            // Example: bottom 5 and a requested 12 give a padding-bottom of 7, so the last
            // baseline is 12 above the view's bottom.
            view.setPadding(
                    view.getPaddingLeft(),
                    view.getPaddingTop(),
                    view.getPaddingRight(),
                    padding - fontMetricsBottom);
        }
    }

    /**
     * Passing null unregisters handlers from every channel this method names. Passing an api
     * attaches a LocaleApiHandler to each channel, each built with a different integer. Every
     * channel shares one codec.
     */
    public static void setUpGeocodingLocaleApi(BinaryMessenger binaryMessenger, @Nullable LocaleApi api) {
        Intrinsics.checkNotNullParameter(binaryMessenger, "binaryMessenger");
        // With an api, its registrar supplies the codec; without one, a fresh PigeonCodec is made,
        // since channels still need a codec when their handlers are only being cleared.
        MessageCodec codec;
        if (api != null) {
            codec = api.registrar.getCodec();
        } else {
            codec = new PigeonCodec(1);
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel(
                            binaryMessenger,
                            "dev.flutter.pigeon.geocoding_android.Locale.pigeon_defaultConstructor",
                            codec,
                            null);
            // The integer passed alongside api differs for every channel here, from 0 to 6.
            if (api != null) {
                channel.setMessageHandler(
                        new LocaleApiHandler(api, 0));
            } else {
                // Setting a null handler removes any handler an earlier call registered on this
                // channel name.
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel(
                            binaryMessenger,
                            "dev.flutter.pigeon.geocoding_android.Locale.getCountry",
                            codec,
                            null);
            if (api != null) {
                channel.setMessageHandler(
                        new LocaleApiHandler(api, 1));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel(
                            binaryMessenger,
                            "dev.flutter.pigeon.geocoding_android.Locale.getISO3Country",
                            codec,
                            null);
            if (api != null) {
                channel.setMessageHandler(
                        new LocaleApiHandler(api, 2));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel(
                            binaryMessenger,
                            "dev.flutter.pigeon.geocoding_android.Locale.getISO3Language",
                            codec,
                            null);
            if (api != null) {
                channel.setMessageHandler(
                        new LocaleApiHandler(api, 3));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel(
                            binaryMessenger,
                            "dev.flutter.pigeon.geocoding_android.Locale.getLanguage",
                            codec,
                            null);
            if (api != null) {
                channel.setMessageHandler(
                        new LocaleApiHandler(api, 4));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel(
                            binaryMessenger,
                            "dev.flutter.pigeon.geocoding_android.Locale.getScript",
                            codec,
                            null);
            if (api != null) {
                channel.setMessageHandler(
                        new LocaleApiHandler(api, 5));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel(
                            binaryMessenger,
                            "dev.flutter.pigeon.geocoding_android.Locale.getVariant",
                            codec,
                            null);
            if (api != null) {
                channel.setMessageHandler(
                        new LocaleApiHandler(api, 6));
            } else {
                channel.setMessageHandler(null);
            }
        }
    }

    /**
     * Works like the locale setup: a null api clears the handlers, otherwise each named channel
     * gets a Camera2CameraInfoHandler built with its own integer from 0 to 2.
     */
    public static void setUpCamera2CameraInfoApi(BinaryMessenger binaryMessenger, @Nullable CameraInfoAnalysisApi api) {
        Intrinsics.checkNotNullParameter(binaryMessenger, "binaryMessenger");
        MessageCodec codec;
        if (api != null) {
            codec = api.registrar.getCodec();
        } else {
            codec = new PigeonCodec(2);
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel(
                            binaryMessenger,
                            "dev.flutter.pigeon.camera_android_camerax.Camera2CameraInfo.from",
                            codec,
                            null);
            if (api != null) {
                channel.setMessageHandler(
                        new Camera2CameraInfoHandler(api, 0));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel(
                            binaryMessenger,
                            "dev.flutter.pigeon.camera_android_camerax.Camera2CameraInfo.getCameraId",
                            codec,
                            null);
            if (api != null) {
                channel.setMessageHandler(
                        new Camera2CameraInfoHandler(api, 1));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel(
                            binaryMessenger,
                            "dev.flutter.pigeon.camera_android_camerax.Camera2CameraInfo.getCameraCharacteristic",
                            codec,
                            null);
            if (api != null) {
                channel.setMessageHandler(
                        new Camera2CameraInfoHandler(api, 2));
            } else {
                channel.setMessageHandler(null);
            }
        }
    }

    /**
     * Works like the locale setup for the five recorder channels, with RecorderHandler integers
     * from 0 to 4. A null api clears every one of them.
     */
    public static void setUpRecorderApi(BinaryMessenger binaryMessenger, @Nullable RecorderApi api) {
        Intrinsics.checkNotNullParameter(binaryMessenger, "binaryMessenger");
        MessageCodec codec;
        if (api != null) {
            codec = api.registrar.getCodec();
        } else {
            codec = new PigeonCodec(2);
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel(
                            binaryMessenger,
                            "dev.flutter.pigeon.camera_android_camerax.Recorder.pigeon_defaultConstructor",
                            codec,
                            null);
            if (api != null) {
                channel.setMessageHandler(
                        new RecorderHandler(api, 0));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel(
                            binaryMessenger,
                            "dev.flutter.pigeon.camera_android_camerax.Recorder.getAspectRatio",
                            codec,
                            null);
            if (api != null) {
                channel.setMessageHandler(
                        new RecorderHandler(api, 1));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel(
                            binaryMessenger,
                            "dev.flutter.pigeon.camera_android_camerax.Recorder.getTargetVideoEncodingBitRate",
                            codec,
                            null);
            if (api != null) {
                channel.setMessageHandler(
                        new RecorderHandler(api, 2));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel(
                            binaryMessenger,
                            "dev.flutter.pigeon.camera_android_camerax.Recorder.getQualitySelector",
                            codec,
                            null);
            if (api != null) {
                channel.setMessageHandler(
                        new RecorderHandler(api, 3));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel(
                            binaryMessenger,
                            "dev.flutter.pigeon.camera_android_camerax.Recorder.prepareRecording",
                            codec,
                            null);
            if (api != null) {
                channel.setMessageHandler(
                        new RecorderHandler(api, 4));
            } else {
                channel.setMessageHandler(null);
            }
        }
    }

    /**
     * Works like the locale setup for the four image-analysis channels, with ImageAnalysisHandler
     * integers from 0 to 3. A null api clears every one of them.
     */
    public static void setUpImageAnalysisApi(BinaryMessenger binaryMessenger, @Nullable CameraInfoAnalysisApi api) {
        Intrinsics.checkNotNullParameter(binaryMessenger, "binaryMessenger");
        MessageCodec codec;
        if (api != null) {
            codec = api.registrar.getCodec();
        } else {
            codec = new PigeonCodec(2);
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel(
                            binaryMessenger,
                            "dev.flutter.pigeon.camera_android_camerax.ImageAnalysis.pigeon_defaultConstructor",
                            codec,
                            null);
            if (api != null) {
                channel.setMessageHandler(
                        new ImageAnalysisHandler(api, 0));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel(
                            binaryMessenger,
                            "dev.flutter.pigeon.camera_android_camerax.ImageAnalysis.setAnalyzer",
                            codec,
                            null);
            if (api != null) {
                channel.setMessageHandler(
                        new ImageAnalysisHandler(api, 1));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel(
                            binaryMessenger,
                            "dev.flutter.pigeon.camera_android_camerax.ImageAnalysis.clearAnalyzer",
                            codec,
                            null);
            if (api != null) {
                channel.setMessageHandler(
                        new ImageAnalysisHandler(api, 2));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel(
                            binaryMessenger,
                            "dev.flutter.pigeon.camera_android_camerax.ImageAnalysis.setTargetRotation",
                            codec,
                            null);
            if (api != null) {
                channel.setMessageHandler(
                        new ImageAnalysisHandler(api, 3));
            } else {
                channel.setMessageHandler(null);
            }
        }
    }

    public static String operatingModeToString(int operatingMode) {
        return "OperatingMode(mode=" + operatingMode + ")";
    }

    /// Builds a buffer holding the total size, the first four bytes of {@code channel}
    /// and then all of {@code encodedMessageBodyBuffers} in order.
    public static ByteBuffer buildMessageBuffer(String channel, List<ByteBuffer> encodedMessageBodyBuffers) {
        // Only the first four bytes of the encoded name are used. A name shorter than four UTF-8
        // bytes makes the put below throw IndexOutOfBoundsException.
        final byte[] channelBytes = channel.getBytes(StandardCharsets.UTF_8);
        // The two ints reserve room for the size field and the four name bytes. Example: bodies
        // with 10 and 6 remaining bytes give a capacity of 8 + 16 = 24.
        int messageBufferCapacity = 2 * Integer.BYTES;
        for (int index = 0; index < encodedMessageBodyBuffers.size(); index++) {
            ByteBuffer messageBodyBuffer = encodedMessageBodyBuffers.get(index);
            messageBufferCapacity += messageBodyBuffer.remaining();
        }
        final ByteBuffer messageBuffer = ByteBuffer.allocate(messageBufferCapacity);
        messageBuffer.putInt(messageBufferCapacity);
        // The size written just before this counts the whole buffer, header included.
        messageBuffer.put(channelBytes, 0, Integer.BYTES);
        for (int index = 0; index < encodedMessageBodyBuffers.size(); index++) {
            final ByteBuffer messageBodyBuffer = encodedMessageBodyBuffers.get(index);
            // Each put consumes the body's remaining bytes, so every source buffer ends with its
            // position at its limit.
            messageBuffer.put(messageBodyBuffer);
        }
        ((Buffer) messageBuffer).flip();
        // The buffer was flipped through the Buffer type just above. That binds to the flip method
        // every Java runtime declares, not to the ByteBuffer override added later, and leaves
        // position 0 and limit at the bytes written.
        return messageBuffer;
    }

    /**
     * Returns the callback unchanged on API 28 and later. On older versions a non-null callback is
     * wrapped with the text view, and null stays null.
     */
    public static ActionMode.Callback wrapActionModeCallback(
            @Nullable ActionMode.Callback callback, TextView textView) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            return callback;
        }
        // A callback that is already a wrapper is returned as is, so repeated calls never nest
        // wrappers.
        if (callback instanceof ActionModeCallbackWrapper) {
            return callback;
        }
        return callback != null ? new ActionModeCallbackWrapper(callback, textView) : null;
    }

    /**
     * Produces the same layout as buildMessageBuffer for a single body. The size field is the body
     * length plus 8, and the same four-byte channel name requirement applies.
     */
    public static ByteBuffer prependMessageHeader(String channel, ByteBuffer message) {
        final byte[] channelBytes = channel.getBytes(StandardCharsets.UTF_8);
        final ByteBuffer headerBuffer =
                ByteBuffer.allocate(message.remaining() + 2 * Integer.BYTES);
        headerBuffer.putInt(message.remaining() + 2 * Integer.BYTES);
        // The put that follows consumes the message, leaving its position at its limit.
        headerBuffer.put(channelBytes, 0, Integer.BYTES);
        headerBuffer.put(message);
        ((Buffer) headerBuffer).flip();
        return headerBuffer;
    }

    /**
     * A null binder writes nothing at all, not even a header, so a missing field simply does not
     * appear in the parcel.
     */
    public static void writeBinder(
            Parcel parcel, int fieldId, IBinder binder) {
        // All the nullable writers below share this rule: null leaves the parcel untouched.
        if (binder == null) {
            return;
        }
        int start = beginObjectHeader(parcel, fieldId);
        parcel.writeStrongBinder(binder);
        finishObjectHeader(parcel, start);
    }

    public static void writeParcelable(
            Parcel parcel, int fieldId, Parcelable parcelable, int flags) {
        if (parcelable == null) {
            return;
        }
        int start = beginObjectHeader(parcel, fieldId);
        parcelable.writeToParcel(parcel, flags);
        finishObjectHeader(parcel, start);
    }

    /**
     * The string goes inside a sized header, so the header's length covers the platform's own
     * string encoding.
     */
    public static void writeString(Parcel parcel, int fieldId, String val) {
        if (val == null) {
            return;
        }
        int start = beginObjectHeader(parcel, fieldId);
        parcel.writeString(val);
        finishObjectHeader(parcel, start);
    }

    /**
     * Layout inside the header: an element count, then for each element either 0 for null, or its
     * byte size followed by its data.
     */
    public static <T extends Parcelable> void writeParcelableArray(
            Parcel parcel, int fieldId, T[] array, int flags) {
        if (array == null) {
            return;
        }
        // The count includes null elements, since each of them still writes a 0.
        int bundleLength = array.length;
        int start = beginObjectHeader(parcel, fieldId);
        parcel.writeInt(bundleLength);
        for (T parcelable : array) {
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                // Marks where the size prefix belongs, so it can be patched after the object
                // writes a length not known in advance.
                int marker = parcel.dataPosition();
                parcel.writeInt(1);
                int objectDataPos = parcel.dataPosition();
                parcelable.writeToParcel(parcel, flags);
                int endPos = parcel.dataPosition();
                // The placeholder 1 is overwritten with the object's byte size. Example: an object
                // writing 12 bytes leaves 12 there.
                parcel.setDataPosition(marker);
                parcel.writeInt(endPos - objectDataPos);
                // Moves back to the end, so the next element or the closing header writes after
                // this object's data.
                parcel.setDataPosition(endPos);
            }
        }
        finishObjectHeader(parcel, start);
    }

    /**
     * Same layout as the array writer, except that every element is written with flags 0 and no
     * flags argument is taken.
     */
    public static <T extends Parcelable> void writeParcelableList(
            Parcel parcel, int fieldId, List<T> list) {
        if (list == null) {
            return;
        }
        int bundleLength = list.size();
        int start = beginObjectHeader(parcel, fieldId);
        parcel.writeInt(bundleLength);
        for (T parcelable : list) {
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                int marker = parcel.dataPosition();
                parcel.writeInt(1);
                int objectDataPos = parcel.dataPosition();
                parcelable.writeToParcel(parcel, 0);
                int endPos = parcel.dataPosition();
                parcel.setDataPosition(marker);
                parcel.writeInt(endPos - objectDataPos);
                parcel.setDataPosition(endPos);
            }
        }
        finishObjectHeader(parcel, start);
    }

    /**
     * Writes an int with fieldId in the low 16 bits and the high 16 bits all set, then a 0 length
     * placeholder. It returns the position just after the placeholder, which finishObjectHeader
     * needs.
     */
    public static int beginObjectHeader(Parcel parcel, int fieldId) {
        parcel.writeInt(fieldId | 0xffff0000);
        parcel.writeInt(0); // Size always 0 but updated later at call to finishObjectHeader().
        // The caller must pass this exact value to finishObjectHeader once the field's data has
        // been written.
        return parcel.dataPosition();
    }

    /**
     * Computes the data length from startPosition to the current position and writes it into the
     * placeholder four bytes before startPosition, then moves back to the end.
     */
    public static void finishObjectHeader(Parcel parcel, int startPosition) {
        int endPosition = parcel.dataPosition();
        // Example: start at 8 and end at 20 writes 12 at position 4, then resumes at 20.
        parcel.setDataPosition(startPosition - Integer.BYTES);
        parcel.writeInt(endPosition - startPosition);
        parcel.setDataPosition(endPosition);
    }

    /**
     * Unlike beginObjectHeader, the value sits in the header itself and no length int follows.
     * fieldId must fit in 16 bits, or its upper bits mix with the shifted value.
     */
    public static void writeCompactHeader(Parcel parcel, int fieldId, int val) {
        // Put field id in low bits 0-15 and value in high bits 16-31.
        parcel.writeInt(fieldId | (val << 16));
    }

    /**
     * The builder is always flagged read-only, even when EMPTY is returned in its place.
     */
    public static ListBuilder sealOrEmpty(ListBuilder builder) {
        builder.checkIsMutable();
        builder.isReadOnly = true;
        // The builder is marked sealed. An empty one is swapped for the shared instance EMPTY, so
        // callers must not assume they got their own builder back.
        return builder.length > 0 ? builder : ListBuilder.EMPTY;
    }

    /**
     * Used to enforce a non-null return: it throws NullPointerException with a fixed message
     * instead of passing null on.
     */
    public static void requireNonNullProvision(@Nullable Object object) {
        if (object == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
    }

    /**
     * The result holds each buffer's remaining bytes in argument order. No buffers give an empty
     * buffer, and each source is consumed.
     */
    public static ByteBuffer concatByteBuffers(ByteBuffer... buffers) {
        int totalLength = 0;
        for (ByteBuffer buffer : buffers) {
            totalLength += buffer.remaining();
        }
        ByteBuffer returnBuffer = ByteBuffer.allocate(totalLength);
        for (ByteBuffer buffer : buffers) {
            // put advances each source's position, so the sources cannot be read again without
            // being rewound.
            returnBuffer.put(buffer);
        }
        ((Buffer) returnBuffer).flip();
        // The flip above leaves position 0 and limit at the total length.
        return returnBuffer;
    }

    /**
     * Null entries are skipped. It returns true at the first video-capture use case, and an empty
     * list gives false.
     */
    public static final boolean anyVideoCaptureUseCase(ArrayList<? extends UseCase> list) {
        for (UseCase useCase : list) {
            if (useCase != null) {
                if (isVideoCaptureUseCase(useCase)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns a new mutable builder on every call; unlike sealOrEmpty, nothing is shared.
     */
    public final static ListBuilder createBuffer() {
        return new ListBuilder(10);
    }

    /**
     * Compares by content, going into nested arrays, lists and maps. Any other pair falls back to
     * Intrinsics.areEqual, which is null-safe equals.
     */
    public static boolean deepEquals(@Nullable Object a, @Nullable Object b) {
        // Each primitive array type matches only its own type. Comparing a byte[] with an int[]
        // fails every branch and ends in areEqual, which returns false because the arrays are
        // distinct objects.
        if (a instanceof byte[] && b instanceof byte[]) {
            //noinspection RedundantCast
            return Arrays.equals((byte[]) a, (byte[]) b);
        }
        if (a instanceof int[] && b instanceof int[]) {
            //noinspection RedundantCast
            return Arrays.equals((int[]) a, (int[]) b);
        }
        if (a instanceof long[] && b instanceof long[]) {
            //noinspection RedundantCast
            return Arrays.equals((long[]) a, (long[]) b);
        }
        if (a instanceof double[] && b instanceof double[]) {
            //noinspection RedundantCast
            return Arrays.equals((double[]) a, (double[]) b);
        }
        // Object arrays are compared element by element through recursion, so nested arrays inside
        // them also compare by content.
        if (a instanceof Object[] && b instanceof Object[]) {
            //noinspection RedundantCast
            Object[] arrayA = (Object[]) a;
            //noinspection RedundantCast
            Object[] arrayB = (Object[]) b;
            if (arrayA.length != arrayB.length) {
                return false;
            }
            // For an empty array the range 0..-1 is empty, so two empty arrays are equal.
            for (int i : new kotlin.ranges.IntRange(0, arrayA.length - 1)) {
                if (!deepEquals(arrayA[i], arrayB[i])) {
                    return false;
                }
            }
            return true;
        }
        // Lists are compared by index, so order matters: [1, 2] and [2, 1] are unequal.
        if (a instanceof List && b instanceof List) {
            if (((List<?>) a).size() != ((List<?>) b).size()) {
                return false;
            }
            for (int i : new kotlin.ranges.IntRange(0, ((List<?>) a).size() - 1)) {
                if (!deepEquals(((List<?>) a).get(i), ((List<?>) b).get(i))) {
                    return false;
                }
            }
            return true;
        }
        // Maps are equal when sizes match and every key in a exists in b with a deep-equal value.
        // Iteration order does not matter.
        if (a instanceof Map && b instanceof Map) {
            if (((Map<?, ?>) a).size() != ((Map<?, ?>) b).size()) {
                return false;
            }
            // Empty maps of equal size skip the loop and count as equal.
            if (!((Map<?, ?>) a).isEmpty()) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) a).entrySet()) {
                    if (((Map<?, ?>) b).containsKey(entry.getKey())
                            && deepEquals(entry.getValue(), ((Map<?, ?>) b).get(entry.getKey()))) {
                        continue;
                    }
                    return false;
                }
            }
            return true;
        }
        // Sets and other collections reach this line too, so they use their own equals, not the
        // recursive comparison.
        return Intrinsics.areEqual(a, b);
    }

    /**
     * Reads only the first four bytes; any bytes after them are ignored.
     */
    public static int readIntBigEndian(@NonNull byte[] array) {
        int length = array.length;
        // Fewer than four bytes throws IllegalArgumentException with the actual length in the
        // message.
        if (length < Integer.BYTES) {
            throw new IllegalArgumentException(
                    Strings.lenientFormat("array too small: %s < %s", length, Integer.BYTES));
        }
        int b0 = array[0];
        int b1 = array[1];
        int b2 = array[2];
        int b3 = array[3];
        // Bytes are read big-endian, so array[0] lands in the top byte. It is not masked with
        // 0xFF, since the shift by 24 drops its sign bits anyway. Example: {0x01, 0x02, 0x03, 0x04}
        // gives 0x01020304.
        return (b0 << 24) | ((b1 & 0xFF) << 16) | ((b2 & 0xFF) << 8) | (b3 & 0xFF);
    }

    /**
     * Returns STANDARD_ONLY before API 33, or when the camera reports no profiles. Otherwise it
     * wraps the reported DynamicRangeProfiles.
     */
    @NonNull
    public static DynamicRangesCompat getDynamicRangeProfiles(@NonNull CameraMetadataCompat cameraMetadata) {
        Intrinsics.checkNotNullParameter(cameraMetadata, "cameraMetadata");
        DynamicRangesCompat dynamicRangeProfilesCompat = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            final CameraCharacteristics.Key<DynamicRangeProfiles> key =
                    CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES;
            Intrinsics.checkNotNullExpressionValue(key, "REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES");
            // The metadata must be a CameraCharacteristicsCompat; any other implementation makes
            // this cast throw ClassCastException.
            DynamicRangeProfiles dynamicRangeProfiles =
                    ((CameraCharacteristicsCompat) cameraMetadata).get(key);
            if (dynamicRangeProfiles != null) {
                int i = Build.VERSION.SDK_INT;
                if (i < Build.VERSION_CODES.TIRAMISU) {
                    throw new IllegalStateException(
                            "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher. "
                                    + "is not supported on API "
                                    + i
                                    + " (requires API 33)");
                }
                dynamicRangeProfilesCompat = new DynamicRangesCompat(
                        new DynamicRangeProfilesHolder(dynamicRangeProfiles));
            }
        }
        // A null result from every path above turns into the shared STANDARD_ONLY value.
        return dynamicRangeProfilesCompat == null
                ? DynamicRangesCompat.STANDARD_ONLY
                : dynamicRangeProfilesCompat;
    }

    /**
     * Never returns an empty-key result: a missing CONTROL_AE_AVAILABLE_MODES entry becomes a
     * single-element list holding CONTROL_AE_MODE_OFF.
     */
    @NonNull
    public static final List<Integer> getAeAvailableModes(@NonNull CameraMetadataCompat characteristics) {
        Intrinsics.checkNotNullParameter(characteristics, "<this>");
        final CameraCharacteristics.Key<int[]> key = CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES;
        Intrinsics.checkNotNullExpressionValue(key, "CONTROL_AE_AVAILABLE_MODES");
        int[] aeAvailableModes = ((CameraCharacteristicsCompat) characteristics).get(key);
        if (aeAvailableModes == null) {
            aeAvailableModes = new int[]{CameraMetadata.CONTROL_AE_MODE_OFF};
        }
        // The returned list wraps the int array as boxed Integers, which lets callers use contains
        // with an int mode.
        return ArraysKt.asList(aeAvailableModes);
    }

    /**
     * Same fallback rule as the AE version: a missing entry yields a list holding only
     * CONTROL_AF_MODE_OFF.
     */
    @NonNull
    public static final List<Integer> getAfAvailableModes(@NonNull CameraMetadataCompat characteristics) {
        Intrinsics.checkNotNullParameter(characteristics, "<this>");
        final CameraCharacteristics.Key<int[]> key = CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES;
        Intrinsics.checkNotNullExpressionValue(key, "CONTROL_AF_AVAILABLE_MODES");
        int[] afAvailableModes = ((CameraCharacteristicsCompat) characteristics).get(key);
        if (afAvailableModes == null) {
            afAvailableModes = new int[]{CameraMetadata.CONTROL_AF_MODE_OFF};
        }
        return ArraysKt.asList(afAvailableModes);
    }

    /**
     * Same fallback rule: a missing entry yields a list holding only CONTROL_AWB_MODE_OFF.
     */
    @NonNull
    public static final List<Integer> getAwbAvailableModes(@NonNull CameraMetadataCompat characteristics) {
        Intrinsics.checkNotNullParameter(characteristics, "<this>");
        final CameraCharacteristics.Key<int[]> key = CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES;
        Intrinsics.checkNotNullExpressionValue(key, "CONTROL_AWB_AVAILABLE_MODES");
        int[] awbAvailableModes = ((CameraCharacteristicsCompat) characteristics).get(key);
        if (awbAvailableModes == null) {
            awbAvailableModes = new int[]{CameraMetadata.CONTROL_AWB_MODE_OFF};
        }
        return ArraysKt.asList(awbAvailableModes);
    }

    /**
     * Only for futures that are already complete: an unfinished future throws
     * IllegalStateException instead of blocking.
     */
    public static Object getUninterruptibly(
            Future<?> future)
            throws ExecutionException {
        if (!future.isDone()) {
            throw new IllegalStateException(Strings.lenientFormat("Future was expected to be done: %s", future));
        } else {
            boolean interrupted = false;

            while (true) {
                Object result;
                try {
                    // The future is done, so get returns or throws at once. An interrupt is the
                    // only case that loops.
                    result = future.get();
                } catch (InterruptedException exception) {
                    // The interrupt is remembered and get is retried, so the result is never lost
                    // to an interrupt.
                    interrupted = true;
                    continue;
                } catch (Throwable throwable) {
                    // The thread's interrupt flag is restored before any failure propagates,
                    // including ExecutionException and CancellationException.
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                    // Java's precise rethrow lets this Throwable pass while the method declares
                    // only ExecutionException, because the try block can throw no other checked
                    // type.
                    throw throwable;
                }
                // On success too, a swallowed interrupt is re-asserted so that callers still see
                // it.
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }

                return result;
            }
        }
    }

    /**
     * Picks the requested auto-exposure mode if the camera lists it, else CONTROL_AE_MODE_ON if
     * listed, else CONTROL_AE_MODE_OFF.
     */
    public static final int resolveAeMode(@NonNull CameraMetadataCompat characteristics, int targetAeMode) {
        Intrinsics.checkNotNullParameter(characteristics, "<this>");
        // Example: requesting an unlisted mode on a camera listing OFF and ON returns ON. A camera
        // with no modes key returns OFF through the fallback list.
        if (getAeAvailableModes(characteristics).contains(targetAeMode)) {
            return targetAeMode;
        }
        return getAeAvailableModes(characteristics).contains(CameraMetadata.CONTROL_AE_MODE_ON)
                ? CameraMetadata.CONTROL_AE_MODE_ON
                : CameraMetadata.CONTROL_AE_MODE_OFF;
    }

    /**
     * MATCH_SYSTEM_ONLY limits the match to system apps, so a third-party app handling the action
     * is not returned. Null means no match.
     */
    @Nullable
    public static ResolveInfo resolvePickImagesActivity(@NonNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return context
                .getPackageManager()
                .resolveActivity(
                        new Intent("androidx.activity.result.contract.action.PICK_IMAGES"),
                        PackageManager.MATCH_DEFAULT_ONLY | PackageManager.MATCH_SYSTEM_ONLY);
    }

    /**
     * API 28 and later take the parameters straight from the view. Older versions rebuild paint,
     * text direction, break strategy and hyphenation from the view's state.
     */
    @NonNull
    public static PrecomputedTextParams createTextLayoutBuilder(@NonNull CompatTextView textView) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.P) {
            return new PrecomputedTextParams(TextViewApi28.getTextMetricsParams(textView));
        }
        // The paint is copied, so later changes to the view's paint do not alter the returned
        // parameters.
        TextPaint textPaint = new TextPaint(textView.getPaint());
        TextDirectionHeuristic textDir = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        int breakStrategy = textView.getBreakStrategy();
        int hyphenationFrequency = textView.getHyphenationFrequency();
        // Password fields are always laid out left to right, whatever the view's text direction
        // setting.
        if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
            textDir = TextDirectionHeuristics.LTR;
        } else if (sdkInt >= Build.VERSION_CODES.P
                && (textView.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE) {
            // Phone input: direction follows the locale's digit characters.
            byte directionality = Character.getDirectionality(
                    TextViewApi28.getDigitStrings(DecimalFormatSymbols.getInstance(textView.getTextLocale()))[0].codePointAt(0));
            textDir = directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT
                    && directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC ? TextDirectionHeuristics.LTR
                    : TextDirectionHeuristics.RTL;
        } else {
            // Read before the switch; it decides only the default case.
            boolean rtlLayout = textView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            // These cases map TextView direction constants to heuristics. FIRST_STRONG_LTR keeps
            // FIRSTSTRONG_LTR, and the default depends on the layout direction.
            switch (textView.getTextDirection()) {
                case View.TEXT_DIRECTION_ANY_RTL:
                    textDir = TextDirectionHeuristics.ANYRTL_LTR;
                    break;
                case View.TEXT_DIRECTION_LTR:
                    textDir = TextDirectionHeuristics.LTR;
                    break;
                case View.TEXT_DIRECTION_RTL:
                    textDir = TextDirectionHeuristics.RTL;
                    break;
                case View.TEXT_DIRECTION_LOCALE:
                    textDir = TextDirectionHeuristics.LOCALE;
                    break;
                case View.TEXT_DIRECTION_FIRST_STRONG_LTR:
                    break;
                case View.TEXT_DIRECTION_FIRST_STRONG_RTL:
                    textDir = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                    break;
                // Inherit and any other unlisted value fall here: FIRSTSTRONG_RTL under an RTL
                // layout, otherwise the initial FIRSTSTRONG_LTR.
                default:
                    if (rtlLayout) {
                        textDir = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                    }
                    break;
            }
        }
        return new PrecomputedTextParams(textPaint, textDir, breakStrategy, hyphenationFrequency);
    }

    /**
     * Returns SQLite's changes() for this connection, the row count from its most recent INSERT,
     * UPDATE or DELETE.
     */
    public static final int getChangeCount(@NonNull SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        // A new statement is prepared on each call and is closed on both the success path and the
        // failure path.
        final SQLiteStatement statement = connection.prepare("SELECT changes()");
        long changes;
        try {
            statement.step();
            changes = statement.getLong(0);
        } catch (Throwable throwable) {
            // On failure the statement is closed with the original throwable passed in, so a close
            // failure is added as suppressed and the original error still propagates.
            try {
                throw throwable;
            } finally {
                AutoCloseableKt.closeFinally(statement, throwable);
            }
        }
        // Closed explicitly on success, before the count is returned.
        AutoCloseableKt.closeFinally(statement, null);
        // The long from the query is narrowed to int.
        return (int) changes;
    }

    /**
     * Runs two passes over the use cases, one for preview and one for video stabilization. In each
     * pass the last non-zero value wins, and a conflicting override is logged. The config provider
     * is invoked twice per use case.
     */
    @NonNull
    public static final StabilizationMode resolveStabilizationMode(@NonNull final ArrayList<? extends UseCase> useCases, @NonNull Function1<? super UseCase, ? extends UseCaseConfig> useCaseConfigProvider) {
        int previewStabilizationMode = 0;
        for (UseCase useCase : useCases) {
            int useCasePreviewStabilization = useCaseConfigProvider.invoke(useCase).getPreviewStabilizationMode();
            if (useCasePreviewStabilization != 0) {
                // A warning is logged only when a different non-zero value replaces an earlier
                // non-zero one; repeats of the same value stay silent.
                if (previewStabilizationMode != useCasePreviewStabilization && previewStabilizationMode != 0) {
                    Logger.warn("UseCaseUtil", "Unexpected configurations: Overwriting current previewStabilizationMode(" + previewStabilizationMode + ") with useCasePreviewStabilization(" + useCasePreviewStabilization + ")!");
                }
                previewStabilizationMode = useCasePreviewStabilization;
            }
        }

        int videoStabilizationMode = 0;
        for (UseCase useCase : useCases) {
            int useCaseVideoStabilization = useCaseConfigProvider.invoke(useCase).getVideoStabilizationMode();
            if (useCaseVideoStabilization != 0) {
                if (videoStabilizationMode != useCaseVideoStabilization && videoStabilizationMode != 0) {
                    Logger.warn("UseCaseUtil", "Unexpected configurations: Overwriting current videoStabilizationMode(" + videoStabilizationMode + ") with useCaseVideoStabilization(" + useCaseVideoStabilization + ")!");
                }
                videoStabilizationMode = useCaseVideoStabilization;
            }
        }

        // A 1 from either pass takes priority. Example: preview 2 with video 1 gives OFF, while
        // preview 2 with video 0 gives PREVIEW.
        if (previewStabilizationMode == 1 || videoStabilizationMode == 1) {
            return StabilizationMode.OFF;
        } else if (previewStabilizationMode == 2) {
            return StabilizationMode.PREVIEW;
        } else if (videoStabilizationMode == 2) {
            return StabilizationMode.ON;
        } else {
            return StabilizationMode.UNSPECIFIED;
        }
    }

    /**
     * Maps the media type to a MIME filter. Any VisualMediaType subclass besides these three
     * throws NoWhenBranchMatchedException.
     */
    public static String getMediaMimeType(VisualMediaType input) {
        Intrinsics.checkNotNullParameter(input, "input");
        if (input instanceof ImageOnly) {
            return "image/*";
        } else if (input instanceof VideoOnly) {
            return "video/*";
        } else if (input instanceof ImageAndVideo) {
            // Images and videos together return null rather than a combined MIME string.
            return null;
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Starts cameras in list order. If one fails, every camera already started is stopped, and
     * then the failure is rethrown. An empty list does nothing.
     */
    public static void startAllOrRollback(
            List<StartableCamera> cameraList) throws CameraStartException {
        if (!cameraList.isEmpty()) {
            for (int i = 0; i < cameraList.size(); i++) {
                StartableCamera camera = cameraList.get(i);
                try {
                    camera.start();
                } catch (CameraStartException exception) {
                    // Stops in reverse order and skips the camera that failed. Example: if the
                    // camera at index 2 fails, index 1 and then index 0 are stopped.
                    for (int j = i - 1; j >= 0; --j) {
                        cameraList.get(j).stop();
                    }
                    // If a stop call throws, that exception replaces this one and the remaining
                    // cameras stay started.
                    throw exception;
                }
            }
        }
    }

    /**
     * True when either the build manufacturer or the brand equals name, ignoring case.
     */
    public static boolean matchesManufacturerOrBrand(String name) {
        String manufacturer = Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(manufacturer, "MANUFACTURER");
        if (manufacturer.equalsIgnoreCase(name)) return true;
        String brand = Build.BRAND;
        Intrinsics.checkNotNullExpressionValue(brand, "BRAND");
        return brand.equalsIgnoreCase(name);
    }

    /**
     * False before API 28. Otherwise true only when the external-flash AE mode appears in the
     * camera's available modes.
     */
    public static final boolean isExternalFlashAeModeSupported(@NonNull CameraMetadataCompat cameraMetadata) {
        Intrinsics.checkNotNullParameter(cameraMetadata, "<this>");
        int versionInt = Build.VERSION.SDK_INT;
        if (versionInt < Build.VERSION_CODES.P) return false;
        // resolveAeMode returns the target only when it is listed; ON or OFF can never equal the
        // external-flash constant, so this is a membership test.
        return resolveAeMode(cameraMetadata, CameraMetadata.CONTROL_AE_MODE_ON_EXTERNAL_FLASH)
                == CameraMetadata.CONTROL_AE_MODE_ON_EXTERNAL_FLASH;
    }

    /**
     * Checks the SoC manufacturer on API 31 and later first; the hardware-name checks that follow
     * also run on newer versions.
     */
    public static boolean isSpreadtrumHardware() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && "Spreadtrum".equalsIgnoreCase(Build.SOC_MANUFACTURER))
            return true;
        String hardware = Build.HARDWARE;
        Intrinsics.checkNotNullExpressionValue(hardware, "HARDWARE");
        // Locale.ROOT keeps the lowercasing independent of the device locale.
        String lowerCase = hardware.toLowerCase(Locale.ROOT);
        // Either hardware prefix test alone is enough for the first prefix.
        if (StringsKt.startsWith(lowerCase, "ums", false)) return true;
        // The second prefix counts only together with the manufacturer or brand check.
        if (!matchesManufacturerOrBrand("Itel")) return false;
        return StringsKt.startsWith(lowerCase, "sp", false);
    }

    /**
     * Decides from the use case's current config. It is true only when that config holds a capture
     * type equal to VIDEO_CAPTURE.
     */
    public static final boolean isVideoCaptureUseCase(@NonNull UseCase useCase) {
        Intrinsics.checkNotNullParameter(useCase, "<this>");
        // The option is checked before getCaptureType is read, so configs without a capture type
        // never reach the getter.
        if (useCase.currentConfig.containsOption(UseCaseConfig.OPTION_CAPTURE_TYPE)) {
            return useCase.currentConfig.getCaptureType() ==
                    CaptureType.VIDEO_CAPTURE;
        }
        // A missing capture type is logged as an error and treated as not video.
        Logger.error("UseCaseUtil",
                useCase + " UseCase does not have capture type.");
        return false;
    }

    /**
     * Returns an immutable single-element list; add or set on it throws
     * UnsupportedOperationException.
     */
    public static List singletonListOf(Object obj) {
        return Collections.singletonList(obj);
    }

    /**
     * The list order follows the set's iteration order.
     */
    public static ArrayList toArrayList(HashSet hashSet) {
        return new ArrayList(hashSet);
    }

    /**
     * At the call site T is inferred as RuntimeException, and the cast is erased, so any
     * Throwable, checked ones included, is thrown without being declared. The method never returns
     * normally.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw ((T) throwable);
    }
}
