/*
 * Opens the camera once per fragment. onCreate reads the arguments and the saved launched flag.
 * onStart builds a FileProvider content URI for the target file and starts the TakePicture
 * contract. The result callback removes an empty leftover file and pops the back stack. The
 * launched flag, kept across recreation, stops onStart from opening the camera again when the user
 * returns from the camera app or the fragment is rebuilt. The fragment's own view is only a text
 * showing profileAdditionalText.
 */
package co.evmetec.sdk.fragment;

import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import co.evmetec.sdk.DebugLog;

import java.io.File;

/**
 * Takes the photo of a profile document with the device's camera app (the platform's image capture intent) into
 * the file {@code profileName} of the directory {@code backStackName}, then goes back to the form that opened it;
 * the form finds the new file and uploads it.
 */
public class NativeCameraFragment extends Fragment {
    private static final String TAG = "NativeCamera";
    // The authority of the file provider in the manifest; its paths hold getExternalFilesDir(DIRECTORY_PICTURES).
    private static final String FILE_PROVIDER_AUTHORITY = "co.evmetec.sdk.rkprofilelib.fileprovider";

    private static final String ARG_PROFILE_NAME = "profileName";
    private static final String ARG_PROFILE_ADDITIONAL_TEXT = "profileAdditionalText";
    private static final String ARG_BACK_STACK_NAME = "backStackName";
    private static final String ARG_UPLOAD_ON_COMPLETE = "uploadImageOnTakePictureComplete";
    /**
     * Saved-state key for launched, so a fragment recreated while the camera app was open does not
     * open it a second time.
     */
    private static final String KEY_LAUNCHED = "launched";

    private String profileName;
    private String profileAdditionalText;
    private String backStackName;
    private boolean uploadImageOnTakePictureComplete;
    private boolean launched;

    /**
     * Registered while the fragment is constructed, since the Activity Result API requires
     * registration before the fragment is started.
     */
    private final ActivityResultLauncher<Uri> takePictureLauncher =
            registerForActivityResult(new ActivityResultContracts.TakePicture(), this::onPictureTaken);

    public static NativeCameraFragment newInstance(String profileName, String profileAdditionalText,
                                                   String backStackName, boolean uploadImageOnTakePictureComplete) {
        Bundle args = new Bundle();
        args.putString(ARG_PROFILE_NAME, profileName);
        args.putString(ARG_PROFILE_ADDITIONAL_TEXT, profileAdditionalText);
        args.putString(ARG_BACK_STACK_NAME, backStackName);
        args.putBoolean(ARG_UPLOAD_ON_COMPLETE, uploadImageOnTakePictureComplete);
        NativeCameraFragment fragment = new NativeCameraFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        profileName = args.getString(ARG_PROFILE_NAME);
        profileAdditionalText = args.getString(ARG_PROFILE_ADDITIONAL_TEXT);
        backStackName = args.getString(ARG_BACK_STACK_NAME);
        uploadImageOnTakePictureComplete = args.getBoolean(ARG_UPLOAD_ON_COMPLETE);
        // A fresh fragment starts with launched false; a restored one keeps the saved value.
        if (savedInstanceState != null) {
            launched = savedInstanceState.getBoolean(KEY_LAUNCHED);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView description = new TextView(inflater.getContext());
        description.setText(profileAdditionalText);
        return description;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (launched) {
            return;
        }
        // Set before launching, so a failed launch goes back once instead of retrying on every
        // onStart.
        launched = true;
        File picture = getPictureFile();
        try {
            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured paths. launch throws ActivityNotFoundException when no app
            // handles image capture. Either way the fragment logs the error and leaves at once.
            Uri uri = FileProvider.getUriForFile(requireContext(), FILE_PROVIDER_AUTHORITY, picture);
            takePictureLauncher.launch(uri);
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            DebugLog.warnWithThrowable(TAG, "cannot take a picture into " + picture, e);
            goBack();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_LAUNCHED, launched);
    }

    private File getPictureFile() {
        // backStackName is the directory path and profileName the file name; for example "dir" and
        // "a.jpg" give dir/a.jpg.
        return new File(backStackName, profileName);
    }

    private void onPictureTaken(Boolean taken) {
        File picture = getPictureFile();
        DebugLog.debug(TAG, "onPictureTaken:" + taken + ":" + picture + ":upload:" + uploadImageOnTakePictureComplete);
        // Only a capture that did not succeed and left a zero-length file deletes it. A null
        // result counts as not taken, and a taken photo or a non-empty file is kept.
        if (!Boolean.TRUE.equals(taken) && picture.exists() && picture.length() == 0) {
            // the camera app may leave an empty file behind; it must not be taken for a photo
            DebugLog.debug(TAG, "deleted empty " + picture + ": " + picture.delete());
        }
        goBack();
    }

    private void goBack() {
        // popBackStack is skipped when the fragment is detached or the manager has already saved
        // its state, since popping then throws IllegalStateException.
        if (isAdded() && !getParentFragmentManager().isStateSaved()) {
            getParentFragmentManager().popBackStack();
        }
    }
}
