/*
 * Runs a CameraX capture screen that previews the chosen camera, saves a still photo to a new file
 * in the app's pictures folder, shows it for review and, on approval, hands a resize job to a
 * coroutine. Setup runs from onViewCreated through the permission check to startCamera, which
 * binds a preview and a new ImageCapture to the view lifecycle. takePhoto needs that ImageCapture
 * and the paths made by createImageFile. A saved photo goes to showPhoto and the approve and retry
 * controls. On approval, photoFile and tempFile go to ResizeAndSaveImageRunnable, which writes a
 * smaller, upright JPEG into tempFile and returns a FormPart; back navigation deletes both files.
 */
package co.evmetec.profilelibrary.ui.main

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.profile.AppLog
import profile.FileChecksum
import app.profile.FormPart
import app.profile.LayoutIds
import app.profile.PLDataRepository
import app.profile.ProfileSdk
import app.profile.StringIds
import app.ui.binding.CameraPreviewBinding
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.min

class CaptureFragment : Fragment(LayoutIds.profile_lib_fragment_capture) {
    /**
     * Replaced on every startCamera run and null until the first camera provider listener has run,
     * so a capture click before then does nothing.
     */
    private var imageCapture: ImageCapture? = null

    private var executor: ExecutorService? = null
    private var binding: CameraPreviewBinding? = null
    /**
     * Path of the full-size capture, set anew by each createImageFile call and read by showPhoto,
     * retakePhoto, processPhoto and the back handler.
     */
    private var photoFile: File? = null

    /**
     * holds the resized copy of the captured photo
     */
    private var tempFile: File? = null
    /**
     * Read only when startCamera binds, so a change takes effect only after another startCamera
     * call; toggleCamera does both.
     */
    private var cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

    private fun hasPermissions() = REQUIRED_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(requireContext(), it) ==
            PackageManager.PERMISSION_GRANTED
    }

    /**
     * Set up as a property initializer because activity result launchers must be registered before
     * the fragment is started.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            var permissionGranted = true
            // Only entries for required permissions can clear the flag, so an empty result map
            // leaves it true and the camera still starts.
            permissions.entries.forEach {
                if (it.key in REQUIRED_PERMISSIONS && it.value == false) {
                    permissionGranted = false
                }
            }
            if (permissionGranted) {
                startCamera()
            }
        }

    private fun requestPermissions() {
        AppLog.debug(TAG, "requestPermissions")
        permissionLauncher.launch(REQUIRED_PERMISSIONS)
    }

    private fun startCamera() {
        AppLog.debug(TAG, "startCamera")
        val currentBinding = binding ?: return
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())

        // The listener runs on the main executor, where binding to the view lifecycle owner takes
        // place.
        cameraProviderFuture.addListener({
            AppLog.debug(TAG, "cameraProviderFuture on listener")
            val cameraProvider = cameraProviderFuture.get()
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(currentBinding.viewFinder.surfaceProvider)
            imageCapture = ImageCapture.Builder().build()
            try {
                // Unbinding first lets a camera switch rebind preview and capture to the other
                // selector without clashing with the earlier binding.
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(
                    viewLifecycleOwner, cameraSelector, preview, imageCapture
                )
            } catch (e: Exception) {
                AppLog.error(TAG, "startCamera", e)
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /**
     * Runs on the main executor passed in takePhoto, so onImageSaved can update views directly.
     */
    private val captureCallback = object : ImageCapture.OnImageSavedCallback {
        override fun onError(exception: ImageCaptureException) {
            AppLog.error(TAG, "\"Photo capture failed: ${exception.message}\", exc")
        }

        override fun onImageSaved(output: ImageCapture.OutputFileResults) {
            AppLog.debug(TAG, "Photo capture succeeded: ${output.savedUri}")
            showPhoto()
        }
    }

    private fun takePhoto() {
        AppLog.debug(TAG, "takePhoto")
        // Get a stable reference of the modifiable image capture use case
        val imageCapture = imageCapture ?: return
        // Sets new photoFile and tempFile paths; if the pictures directory is unavailable, both
        // keep their previous values.
        createImageFile(requireContext())
        // Create output options object which contains the target file
        val photoFile = photoFile ?: return
        // CameraX writes the JPEG straight into photoFile, so showPhoto can read it once
        // onImageSaved fires.
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

        // Set up image capture listener, which is triggered after photo has
        // been taken
        val ex = ContextCompat.getMainExecutor(requireContext())
        imageCapture.takePicture(outputOptions, ex, captureCallback)
    }

    override fun onDestroy() {
        super.onDestroy()

        executor?.shutdown()
    }


    override fun onPause() {
        super.onPause()
        (activity as? AppCompatActivity)?.supportActionBar?.hide()
    }


    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.supportActionBar?.show()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLog.debug(TAG, "onViewCreated")
        binding = CameraPreviewBinding.bind(view)

        binding?.imageCaptureButton?.setOnClickListener {
            takePhoto()
        }

        binding?.buttonApprove?.setOnClickListener {
            processPhoto()
        }

        binding?.buttonRetry?.setOnClickListener {
            retakePhoto()
        }

        binding?.flipCamera?.setOnClickListener {
            toggleCamera()
        }

        // The answer arrives later on the main thread; devices without a front camera get no flip
        // button.
        checkFrontCamera { isFrontCameraSupported ->
            binding?.flipCamera?.visibility =
                if (isFrontCameraSupported) View.VISIBLE else View.GONE
        }

        val cameraRequestPending = getCameraConfig()?.isRequestPending ?: false
        if (cameraRequestPending) {
            // With a pending request the fragment uses the front camera if there is one, and the
            // button then offers the back camera.
            checkFrontCamera { isFrontCameraSupported ->
                if (isFrontCameraSupported) {
                    cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
                    binding?.flipCamera?.setText(StringIds.back_camera_button)
                }
            }
        }

        executor = Executors.newSingleThreadExecutor()
        // Request camera permissions
        if (hasPermissions()) {
            startCamera()
        } else {
            requestPermissions()
        }
        // Tied to viewLifecycleOwner so the callback is removed when the view is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backCallback)
    }

    /**
     * Needs both files and a session id; if any is missing, the approve click does nothing.
     */
    private fun processPhoto() {
        val tempFile = tempFile ?: return
        val photoFile = photoFile ?: return
        val fieldName = getCameraConfig()?.profileData?.sessionId ?: return
        // The session id becomes the form part's field name; the capture is read from photoFile
        // and the compressed copy is written to tempFile.
        lifecycleScope.launch(
            block = ApproveClickedCoroutine(ResizeAndSaveImageRunnable(fieldName, tempFile, photoFile), this@CaptureFragment)
        )
    }

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            photoFile?.delete()
            tempFile?.delete()
            // Disabling the callback before re-dispatching makes the dispatcher pass the press to
            // the next handler instead of this one again.
            isEnabled = false
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    /**
     * Reads imageFile, writes a downscaled, rotated JPEG to postFile and exposes its mime type and
     * checksum; runInBackground is the entry point.
     */
    internal class ResizeAndSaveImageRunnable(
        val fieldName: String,
        val postFile: File,
        val imageFile: File
    ) {
        private fun hasImageFile(): Boolean {
            return imageFile.exists() && (imageFile.length() > 0)
        }

        /**
         * mimeType is set first and fileUri last, so when compression fails and the IOException is
         * thrown, fileUri stays null and runInBackground returns null.
         */
        private fun compressAndSave(bitmap: Bitmap, mimeType: String) {
            this.mimeType = mimeType
            val fos = FileOutputStream(postFile)
            val res = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)

            fos.flush()
            fos.close()

            // The source is deleted whether or not compression succeeded.
            val wasFileDeleted = imageFile.delete()
            AppLog.debug("ResizeAndSaveImage", "wasFileDeleted$wasFileDeleted")

            if (!res) throw IOException("compressSave")
            // A bare subtype is widened, so the "jpeg" passed by decodeAndCompress becomes
            // "image/jpeg".
            if (!mimeType.startsWith("image/")) {
                this.mimeType = "image/$mimeType"
            }
            // Stores the FileChecksum.md5Hex value of the written file, which FormPart later
            // receives in its uri position.
            fileUri = FileChecksum.md5Hex(postFile)
        }

        private fun decodeAndCompress() {
            // 720 by 480 only picks the sample size, so the decoded bitmap may stay larger than
            // that box.
            val bitmap = decodeScaled(imageFile, 720, 480)
            compressAndSave(bitmap, mimeType = "jpeg")
        }

        var mimeType: String? = null
            private set

        var fileUri: String? = null
            private set

        companion object {
            /**
             * retrieve the image rotation degrees
             */
            private fun orientationToDegrees(orientation: Int): Int {
                return when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    else -> 0
                }
            }

            fun decodeScaled(
                photoPath: File,
                reqWidth: Int,
                reqHeight: Int
            ): Bitmap {
                val options = BitmapFactory.Options().apply {
                    inJustDecodeBounds = true
                }
                // With inJustDecodeBounds set, this call only fills outWidth and outHeight and
                // allocates no pixels.
                BitmapFactory.decodeFile(photoPath.path, options)
                val width = options.outWidth
                val height = options.outHeight
                // The smaller ratio keeps both sides at or above the box: for 4000 by 3000 against
                // 720 by 480, 4000/720 is 5 and 3000/480 is 6, so 5 is used, which the decoder
                // rounds down to 4. An image smaller than the box gives 0, which the decoder
                // treats as 1.
                val sampleSize = when {
                    reqWidth > 0 || reqHeight > 0 -> min(width / reqWidth, height / reqHeight)
                    else -> 1
                }
                options.apply {
                    inJustDecodeBounds = false
                    inSampleSize = sampleSize
                }

                return try {
                    val exif = ExifInterface(photoPath.absolutePath)
                    val orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL
                    )
                    val rotation = orientationToDegrees(orientation)
                    AppLog.info("ResizeAndSaveImage", "rotation:$rotation")
                    val sourceBitmap = BitmapFactory.decodeFile(
                        photoPath.absolutePath,
                        options
                    )
                    // Rotating the pixels by the EXIF angle makes the output upright without
                    // relying on an orientation tag.
                    val matrix = Matrix()
                    if (rotation != 0) {
                        matrix.preRotate(rotation.toFloat())
                    }
                    Bitmap.createBitmap(
                        sourceBitmap, 0, 0, sourceBitmap.width, sourceBitmap.height, matrix, true
                    )
                } catch (e: IOException) {
                    AppLog.error("ResizeAndSaveImage", e)
                    BitmapFactory.decodeFile(photoPath.absolutePath, options)
                }
            }

        }

        /**
         * Runs on the IO dispatcher. It returns null when the file was missing or empty, or when
         * compression threw, because fileUri then stays unset.
         */
        suspend fun runInBackground(): FormPart? = withContext(Dispatchers.IO) {
            if (hasImageFile()) {
                try {
                    decodeAndCompress()
                } catch (e: IOException) {
                    AppLog.error("ResizeAndSaveImage", e)
                }
            }
            val fileUri = fileUri ?: return@withContext null
            val mimeType = mimeType ?: return@withContext null
            // On success compressAndSave has already deleted imageFile; this deletes it again
            // before the form part is built.
            imageFile.delete()
            FormPart(fieldName, postFile, fileUri, mimeType)
        }
    }

    /**
     * Returns the shared ProfileSdk repository; null means no pending request and no session id,
     * which stops processPhoto.
     */
    internal fun getCameraConfig(): PLDataRepository? {
        return ProfileSdk.repo
    }

    private fun toggleCamera() {
        // The label names the camera the next press switches to, so with the back camera active it
        // offers the front one.
        cameraSelector =
            if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) CameraSelector.DEFAULT_FRONT_CAMERA
            else CameraSelector.DEFAULT_BACK_CAMERA
        binding?.flipCamera?.text =
            if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) getString(StringIds.front_camera_button)
            else getString(StringIds.back_camera_button)
        // Needed because startCamera reads the selector only when it binds.
        startCamera()
    }

    /**
     * Without a photo file nothing is reset; otherwise the capture is deleted and the live
     * controls return, with the flip button only if a front camera is found again.
     */
    private fun retakePhoto() {
        val photoFile = photoFile ?: return
        photoFile.delete()
        binding?.imageCaptureButton?.visibility = View.VISIBLE
        checkFrontCamera { isFrontCameraSupported ->
            binding?.flipCamera?.visibility =
                if (isFrontCameraSupported) View.VISIBLE else View.GONE
        }

        binding?.approveRetryButtons?.visibility = View.GONE
        binding?.uploadedImageView?.visibility = View.GONE
    }

    /**
     * createTempFile adds a unique part to the prefix, which is the current time to the second, so
     * two captures in the same second still get different names.
     */
    private fun createImageFile(context: Context) {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = getPicturesDir(context) ?: return
        photoFile = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )
        // A null suffix makes createTempFile use ".tmp"; this file stays on disk as the target of
        // the compressed copy.
        tempFile = File.createTempFile(
            imageFileName,  /* prefix */
            null,  /* suffix */
            storageDir /* directory */
        )

        // Only the unique path is kept; CameraX creates the file again when it saves the capture.
        val deleteOldpreFile = photoFile?.delete()
        AppLog.info(
            TAG,
            "deleteOldpreFile${photoFile?.absolutePath}:$deleteOldpreFile"
        )
    }

    private fun showPhoto() {
        val currentBinding = binding ?: return
        val photoFile = photoFile ?: return
        // A missing file, for example after a failed save, leaves the capture controls as they
        // are.
        val exists = photoFile.exists()
        if (exists) {
            currentBinding.uploadedImageView.visibility = View.VISIBLE
            var flip = false
            try {
                val exifInterface = ExifInterface(photoFile)
                // A default of 0 makes a missing tag count as no orientation.
                val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
                flip = orientation != 0
                AppLog.info(TAG, "orientationExifValue:$orientation")
            } catch (e: IOException) {
                AppLog.error(TAG, e)
            }
            if (flip) {
                // Skipping the network and memory caches makes Picasso read the file from disk
                // each time.
                Picasso.get().load(photoFile).networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(currentBinding.uploadedImageView)
            } else {
                Picasso.get().load(photoFile).networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(currentBinding.uploadedImageView)
            }
            showPreviewControls()
        }
    }

    /**
     * Swaps the live capture controls for the review controls used by approve and retry.
     */
    private fun showPreviewControls() {
        binding?.imageCaptureButton?.visibility = View.GONE
        binding?.flipCamera?.visibility = View.GONE
        binding?.approveRetryButtons?.visibility = View.VISIBLE
        binding?.uploadedImageView?.visibility = View.VISIBLE
    }

    /**
     * Uses the app's own external pictures directory; getExternalFilesDir returns null when shared
     * storage is unavailable, and createImageFile then leaves the files unchanged.
     */
    private fun getPicturesDir(context: Context) =
        context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.apply { mkdirs() }

    /**
     * On the main thread it reports whether a front camera exists; if the provider or camera info
     * cannot be read, it reports false.
     */
    private fun checkFrontCamera(unitFun: (Boolean) -> Unit) {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener({
            val cameraProvider = try {
                cameraProviderFuture.get()
            } catch (e: ExecutionException) {
                unitFun(false)
                return@addListener
            } catch (e: InterruptedException) {
                unitFun(false)
                return@addListener
            }
            val isFrontCameraSupported = try {
                cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)
            } catch (e: CameraInfoUnavailableException) {
                unitFun(false)
                return@addListener
            }
            unitFun(isFrontCameraSupported)
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    companion object {
        private const val TAG = "CaptureFragment"
        /**
         * Only the camera permission is requested, because photos go to app-specific storage.
         */
        private val REQUIRED_PERMISSIONS = mutableListOf(Manifest.permission.CAMERA).toTypedArray()
    }
}
