/*
 * Exercises CompatUtils helpers against Robolectric's shadows of the package manager, Build,
 * camera characteristics and text views: manifest permission checks, audio sample-rate and bitrate
 * math, baseline paddings, text helpers, the image picker, camera metadata lookups, use-case
 * stabilization, ordered camera start with rollback, and hardware detection. Each test first sets
 * the shadow state the helper reads (installed package, resolve info, Build fields, characteristic
 * keys) and then calls the helper, so every result follows from that state alone. Warnings and
 * errors are read back from ShadowLog.
 */
package app.shared.util

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.DynamicRangeProfiles
import android.util.Log
import android.util.Rational
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import cameradevice.CameraCharacteristicsCompat
import cameradevice.CameraStartException
import cameradevice.DynamicRangesCompat
import cameradevice.StartableCamera
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLog
import photopicker.ImageAndVideo
import photopicker.ImageOnly
import photopicker.VideoOnly
import photopicker.VisualMediaType
import text.CompatTextView
import usecase.CaptureType
import usecase.StabilizationMode
import usecase.UseCase
import usecase.UseCaseConfig

@RunWith(RobolectricTestRunner::class)
class CompatUtilsAndroidTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Returns the messages logged under tag at the given priority.
     */
    private fun logged(tag: String, type: Int) = ShadowLog.getLogsForTag(tag).filter { it.type == type }.map { it.msg }

    /**
     * A listed permission passes; a missing one throws IllegalStateException whose message joins
     * the feature, the permission and the hint in a fixed sentence; with no requested permissions
     * at all, even a formerly listed one throws.
     */
    @Test
    fun requireManifestPermissionChecksTheRequestedPermissions() {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        packageInfo.requestedPermissions = arrayOf("android.permission.RECEIVE_BOOT_COMPLETED")
        // Reinstalling makes the package manager return the edited package info.
        shadowOf(context.packageManager).installPackage(packageInfo)
        CompatUtils.requireManifestPermission(context, "android.permission.RECEIVE_BOOT_COMPLETED", "Reboot", "Add it.")

        val missing = assertThrows(IllegalStateException::class.java) {
            CompatUtils.requireManifestPermission(context, "android.permission.WAKE_LOCK", "Periodic work", "Add it.")
        }
        assertEquals(
            "workmanager_android: Periodic work requires the 'android.permission.WAKE_LOCK' permission " +
                "in the merged manifest, but it is missing. Add it.",
            missing.message
        )

        packageInfo.requestedPermissions = null
        shadowOf(context.packageManager).installPackage(packageInfo)
        assertThrows(IllegalStateException::class.java) {
            CompatUtils.requireManifestPermission(context, "android.permission.RECEIVE_BOOT_COMPLETED", "Reboot", "")
        }
    }

    /**
     * Outcomes with first arguments 2, 1, 1 and 0: 44100 stays 44100, 1000 rises to 8000, 200000
     * drops to 48000, and 48000 resolves to 44100.
     */
    @Test
    fun sampleRatesSnapToTheClosestSupportedRate() {
        assertEquals(44100, CompatUtils.findSupportedSampleRate(2, 44100))
        assertEquals(8000, CompatUtils.findSupportedSampleRate(1, 1000))
        assertEquals(48000, CompatUtils.findSupportedSampleRate(1, 200000))
        assertEquals(44100, CompatUtils.findSupportedSampleRate(0, 48000))
    }

    @Test
    fun captureAndEncodeRatesFollowTheRatio() {
        // With ratio 2/1 the capture rate is twice the encode rate: 24000 gives 48000 and 24000.
        val scaled = CompatUtils.resolveSampleRates(24000, 1, Rational(2, 1))
        assertEquals(listOf(48000, 24000), listOf(scaled.captureSampleRate, scaled.encodeSampleRate))

        // Without a ratio both rates are the resolved rate, here 1000 raised to 8000.
        val noRatio = CompatUtils.resolveSampleRates(1000, 1, null)
        assertEquals(listOf(8000, 8000), listOf(noRatio.captureSampleRate, noRatio.encodeSampleRate))

        // A ratio of 0/1 is not used, leaving both rates at 22050; across these calls exactly two
        // warnings are written, each starting "Invalid capture-to-encode ratio".
        val unusable = CompatUtils.resolveSampleRates(22050, 1, Rational(0, 1))
        assertEquals(listOf(22050, 22050), listOf(unusable.captureSampleRate, unusable.encodeSampleRate))
        assertTrue(logged("CaptureEncodeRates", Log.WARN).all { it.startsWith("Invalid capture-to-encode ratio") })
        assertEquals(2, logged("CaptureEncodeRates", Log.WARN).size)

        // 58800 equals 128000 scaled by 1/2 and by 44100/48000.
        assertEquals(58800, CompatUtils.computeAudioBitrate(128000, 2, 1, 44100, 48000))
    }

    /**
     * The first baseline padding is set as firstBaselineToTopHeight; the last one sets bottom
     * padding to the target minus the font's bottom metric, so bottom + 10 gives 10; a target of
     * abs(bottom) leaves the existing padding of 3; negative targets throw
     * IllegalArgumentException.
     */
    @Test
    fun baselinePaddingsFollowTheFontMetrics() {
        val first = TextView(context)
        CompatUtils.setFirstBaselinePadding(first, 100)
        assertEquals(100, first.firstBaselineToTopHeight)

        val last = TextView(context)
        val bottom = last.paint.fontMetricsInt.bottom
        CompatUtils.setLastBaselinePadding(last, bottom + 10)
        assertEquals(10, last.paddingBottom)

        val within = TextView(context)
        within.setPadding(0, 0, 0, 3)
        CompatUtils.setLastBaselinePadding(within, Math.abs(bottom))
        assertEquals(3, within.paddingBottom)

        assertThrows(IllegalArgumentException::class.java) { CompatUtils.setFirstBaselinePadding(first, -1) }
        assertThrows(IllegalArgumentException::class.java) { CompatUtils.setLastBaselinePadding(last, -1) }
    }

    /**
     * On the running SDK the action-mode callback comes back as the same object and null stays
     * null; the layout builder copies the view's text direction, break strategy and hyphenation
     * frequency.
     */
    @Test
    fun textHelpersUseThePlatformOnCurrentSdks() {
        val callback = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu) = true
            override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = true
            override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = true
            override fun onDestroyActionMode(mode: ActionMode) {}
        }
        val view = CompatTextView(context)
        assertSame(callback, CompatUtils.wrapActionModeCallback(callback, view))
        assertNull(CompatUtils.wrapActionModeCallback(null, view))

        val layout = CompatUtils.createTextLayoutBuilder(view)
        assertSame(view.textMetricsParams.textDirection, layout.params!!.textDirection)
        assertEquals(view.breakStrategy, layout.breakStrategy)
        assertEquals(view.hyphenationFrequency, layout.hyphenationFrequency)
    }

    /**
     * With nothing registered the picker lookup gives null; once a system-flagged activity answers
     * the PICK_IMAGES action, that activity is returned.
     */
    @Test
    fun pickerActivityAndMediaMimeTypes() {
        assertNull(CompatUtils.resolvePickImagesActivity(context))
        val picker = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                packageName = "com.example.picker"
                name = "PickerActivity"
                applicationInfo = ApplicationInfo().apply { flags = ApplicationInfo.FLAG_SYSTEM }
            }
        }
        shadowOf(context.packageManager).addResolveInfoForIntent(
            Intent("androidx.activity.result.contract.action.PICK_IMAGES"), picker
        )
        assertEquals("PickerActivity", CompatUtils.resolvePickImagesActivity(context)!!.activityInfo.name)

        assertEquals("image/*", CompatUtils.getMediaMimeType(ImageOnly()))
        assertEquals("video/*", CompatUtils.getMediaMimeType(VideoOnly()))
        assertNull(CompatUtils.getMediaMimeType(ImageAndVideo()))
        assertThrows(NoWhenBranchMatchedException::class.java) { CompatUtils.getMediaMimeType(object : VisualMediaType {}) }
    }

    /**
     * Builds characteristics holding only the given keys; the unchecked cast lets each value be
     * set whatever its type.
     */
    private fun metadata(vararg entries: Pair<CameraCharacteristics.Key<*>, Any>): CameraCharacteristicsCompat {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        @Suppress("UNCHECKED_CAST")
        entries.forEach { (key, value) -> shadowOf(characteristics).set(key as CameraCharacteristics.Key<Any>, value) }
        return CameraCharacteristicsCompat(characteristics)
    }

    /**
     * Mode lists come back as stored, and each absent key yields [0]; resolveAeMode keeps a listed
     * mode (2), gives 1 for an unlisted one (3), and 0 when nothing is listed.
     */
    @Test
    fun cameraModesAndDynamicRangesComeFromTheMetadata() {
        val none = metadata()
        val full = metadata(
            CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES to intArrayOf(0, 1, 2, 5),
            CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES to intArrayOf(1, 4),
            CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES to intArrayOf(1, 2),
            CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES to DynamicRangeProfiles(
                longArrayOf(DynamicRangeProfiles.HLG10, 0, 0)
            )
        )
        assertEquals(listOf(0, 1, 2, 5), CompatUtils.getAeAvailableModes(full))
        assertEquals(listOf(1, 4), CompatUtils.getAfAvailableModes(full))
        assertEquals(listOf(1, 2), CompatUtils.getAwbAvailableModes(full))
        for (modes in listOf(CompatUtils.getAeAvailableModes(none), CompatUtils.getAfAvailableModes(none), CompatUtils.getAwbAvailableModes(none))) {
            assertEquals(listOf(0), modes)
        }

        assertEquals(2, CompatUtils.resolveAeMode(full, 2))
        assertEquals(1, CompatUtils.resolveAeMode(full, 3))
        assertEquals(0, CompatUtils.resolveAeMode(none, 3))
        assertTrue(CompatUtils.isExternalFlashAeModeSupported(full))
        assertFalse(CompatUtils.isExternalFlashAeModeSupported(none))

        // Without profiles the shared STANDARD_ONLY instance is returned; with profiles a separate
        // object lists HLG10.
        assertSame(DynamicRangesCompat.STANDARD_ONLY, CompatUtils.getDynamicRangeProfiles(none))
        val ranges = CompatUtils.getDynamicRangeProfiles(full)
        assertNotSame(DynamicRangesCompat.STANDARD_ONLY, ranges)
        assertTrue(DynamicRangeProfiles.HLG10 in ranges.supportedProfiles)
    }

    /**
     * Builds a use case whose current config holds only the given options.
     */
    private fun useCase(vararg options: Pair<String, Any>) = UseCase(UseCaseConfig(mapOf(*options)))

    /**
     * Mixed preview 2 and video 1 resolve to OFF, video 2 with preview 2 to PREVIEW, video 2 alone
     * to ON, no option to UNSPECIFIED; preview values 1 and 2 together resolve to PREVIEW with one
     * warning.
     */
    @Test
    fun stabilizationAndVideoUseCases() {
        val config: (UseCase) -> UseCaseConfig = { it.currentConfig }
        fun resolve(vararg useCases: UseCase) = CompatUtils.resolveStabilizationMode(arrayListOf(*useCases), config)
        val preview = UseCaseConfig.PREVIEW_STABILIZATION_MODE
        val video = UseCaseConfig.VIDEO_STABILIZATION_MODE

        assertEquals(StabilizationMode.OFF, resolve(useCase(preview to 2), useCase(video to 1)))
        assertEquals(StabilizationMode.PREVIEW, resolve(useCase(video to 2), useCase(preview to 2)))
        assertEquals(StabilizationMode.ON, resolve(useCase(video to 2)))
        assertEquals(StabilizationMode.UNSPECIFIED, resolve(useCase()))
        assertTrue(logged("UseCaseUtil", Log.WARN).isEmpty())
        assertEquals(StabilizationMode.PREVIEW, resolve(useCase(preview to 1), useCase(preview to 2)))
        assertEquals(1, logged("UseCaseUtil", Log.WARN).size)

        // Capture type decides the video check; null entries in the list are passed over, and a
        // use case without a capture type is not video and logs "<useCase> UseCase does not have
        // capture type."
        val videoCapture = useCase(UseCaseConfig.OPTION_CAPTURE_TYPE to CaptureType.VIDEO_CAPTURE)
        val imageCapture = useCase(UseCaseConfig.OPTION_CAPTURE_TYPE to CaptureType.IMAGE_CAPTURE)
        assertTrue(CompatUtils.isVideoCaptureUseCase(videoCapture))
        assertFalse(CompatUtils.isVideoCaptureUseCase(imageCapture))
        assertTrue(CompatUtils.anyVideoCaptureUseCase(arrayListOf(null, imageCapture, videoCapture)))
        assertFalse(CompatUtils.anyVideoCaptureUseCase(arrayListOf(null, imageCapture)))

        val untyped = useCase()
        assertFalse(CompatUtils.isVideoCaptureUseCase(untyped))
        assertEquals(listOf("$untyped UseCase does not have capture type."), logged("UseCaseUtil", Log.ERROR))
    }

    /**
     * Cameras start in list order; when "c" fails, the started ones stop in reverse, "b" then "a",
     * "c" and "d" are never stopped, and the same exception is rethrown.
     */
    @Test
    fun startAllOrRollbackStopsTheStartedCamerasInReverse() {
        val events = mutableListOf<String>()
        val failure = CameraStartException("camera in use")
        fun camera(name: String, fails: Boolean = false) = object : StartableCamera {
            override fun start() {
                if (fails) throw failure
                events += "start $name"
            }

            override fun stop() {
                events += "stop $name"
            }
        }
        CompatUtils.startAllOrRollback(listOf(camera("a"), camera("b")))
        assertEquals(listOf("start a", "start b"), events)

        events.clear()
        val thrown = assertThrows(CameraStartException::class.java) {
            CompatUtils.startAllOrRollback(listOf(camera("a"), camera("b"), camera("c", fails = true), camera("d")))
        }
        assertSame(failure, thrown)
        assertEquals(listOf("start a", "start b", "stop b", "stop a"), events)
    }

    /**
     * Hardware "UMS512" counts and "qcom" does not; "sp9863a" counts only once the brand is
     * "Itel", matched regardless of case; a system-on-chip manufacturer of "Spreadtrum" counts
     * even on "qcom".
     */
    @Test
    fun spreadtrumHardwareIsRecognised() {
        ShadowBuild.setManufacturer("Google")
        ShadowBuild.setBrand("google")
        ShadowBuild.setHardware("qcom")
        assertFalse(CompatUtils.isSpreadtrumHardware())
        ShadowBuild.setHardware("UMS512")
        assertTrue(CompatUtils.isSpreadtrumHardware())

        ShadowBuild.setHardware("sp9863a")
        assertFalse(CompatUtils.isSpreadtrumHardware())
        ShadowBuild.setBrand("Itel")
        assertTrue(CompatUtils.matchesManufacturerOrBrand("itel"))
        assertTrue(CompatUtils.isSpreadtrumHardware())

        ShadowBuild.setBrand("google")
        ShadowBuild.setHardware("qcom")
        ShadowBuild.setSystemOnChipManufacturer("Spreadtrum")
        assertTrue(CompatUtils.isSpreadtrumHardware())
    }
}
