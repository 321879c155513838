/*
 * Drives the form through a MivaraStudentRepository, the data repository's card reader. Each
 * document is a DocumentLink: its id, 1001 to 1004, picks its button, and its retries value is its
 * state (0 nothing taken, 1 or 2 waiting or uploading, 3 complete). A photo comes from the
 * gallery, copied here, or from the camera screen the navigator opens. refreshImages then redraws
 * the icons and starts uploads. Submitting runs every field check, needs all documents at 3 and an
 * accepted agreement, then stores a StudentDataV1 and opens the contract store.
 */
package co.evmetec.sdk.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.DrawableIds;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.IdValidator;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.RStyles;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.network.v1.MivaraParametersV1;
import co.evmetec.sdk.network.v1.StudentDataV1;
import co.evmetec.sdk.network.v1.UniversityV1;
import co.evmetec.sdk.repo.DataRepository;
import co.evmetec.sdk.repo.DocumentHolder;
import co.evmetec.sdk.repo.DocumentLink;
import co.evmetec.sdk.repo.MivaraStudentRepository;
import co.evmetec.sdk.repo.StudentRenewalStorageException;
import co.evmetec.sdk.ui.common.HOCrashManager;

import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The student renewal form: name, birth date, ID number and academy of the student, with the photos of the ID,
 * the academic confirmation and the student card (and of the card when a new student profile is written).
 * Its data goes with the student contract that the store then sells.
 */
@Deprecated
public class StudentRenewalFragment2 extends Fragment implements DatePickerDialogCompat.OnDateSetListener {
    private static final String TAG = "RKStudentRenewal";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_REQUEST_TYPE = "requestType";

    /**
     * The document code (1001 to 1004) that a gallery or camera-permission result belongs to,
     * since those callbacks carry no code. It is saved with the instance state so a result
     * arriving after recreation still finds it.
     */
    int requestType = 0;
    /**
     * Index of the checked source in the chooser: 0 camera, 1 gallery.
     */
    private int selectedImageOption = 0;
    /**
     * When set, pre-fills the ID number field.
     */
    private String token;
    /**
     * Must be non-null for the form to submit; set by onAcademySelected or the static setAcademy.
     */
    private UniversityV1 academy;

    /**
     * Both launchers are registered as the fragment is constructed, before it starts.
     */
    private final ActivityResultLauncher<Intent> galleryLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onGalleryResult);

    private final ActivityResultLauncher<String> cameraPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onCameraPermissionResult);

    /** the form's views: those it shares with the 75+ form (StudentRenewalFragment3's), and the academy and photos */
    static class StudentRenewalViews extends StudentRenewalFragment3.StudentRenewalViews {
        private final TextView explanationView;
        private final TextView academicYearView;
        private final EditText academyField;
        private final TextInputLayout academyLayout;
        private final ImageView academicConfirmationButton;
        private final ImageView studentCardButton;
        private final ImageView ravKavFrontButton;
        private final View ravKavFrontContainer;

        StudentRenewalViews(View root) {
            super(root);
            explanationView = root.findViewById(ResourceIds.student_renewal_explanation);
            academicYearView = root.findViewById(ResourceIds.txt_academic_confirmation_year);
            academyField = root.findViewById(ResourceIds.academy);
            academyLayout = root.findViewById(ResourceIds.academy_layout);
            academicConfirmationButton = root.findViewById(ResourceIds.button_academic_confirmation);
            studentCardButton = root.findViewById(ResourceIds.button_student_card);
            ravKavFrontButton = root.findViewById(ResourceIds.button_rav_kav_front);
            ravKavFrontContainer = root.findViewById(ResourceIds.button_rav_kav_front_container);
        }

        static EditText getAcademyField(StudentRenewalViews holder) {
            return holder.academyField;
        }
    }

    private StudentRenewalViews views;
    private SimpleDateFormat dateFormat;

    public static StudentRenewalFragment2 newInstance(String token) {
        Bundle args = new Bundle();
        args.putString(KEY_TOKEN, token);
        StudentRenewalFragment2 fragment = new StudentRenewalFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    static StudentRenewalViews getViews(StudentRenewalFragment2 fragment) {
        return fragment.views;
    }

    static void setAcademy(StudentRenewalFragment2 fragment, UniversityV1 academy) {
        fragment.academy = academy;
    }

    /**
     * Does nothing while there is no view, since refreshImages draws on the buttons.
     */
    static void refreshImagesFromStart(StudentRenewalFragment2 fragment) {
        if (fragment.views == null) {
            return;
        }
        fragment.refreshImages();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dates are shown day-month-year, e.g. 05-03-2001. The fixed English locale keeps
        // formatting and parsing independent of the device locale.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        if (getArguments() != null) {
            token = getArguments().getString(KEY_TOKEN);
        }
        if (savedInstanceState != null) {
            // Restores the pending document code for a result that arrives after recreation.
            requestType = savedInstanceState.getInt(KEY_REQUEST_TYPE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.rksdk_student_renewal, container, false);
        if (getActivity() != null) {
            getActivity().setTitle(SdkStringIds.rk_student_renewal);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_REQUEST_TYPE, requestType);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are rebuilt for each new view and cleared in onDestroyView; every callback below
        // checks for null before using them.
        views = new StudentRenewalViews(view);
        bindListeners();
        if (token != null) {
            StudentRenewalViews.getIdNumberInput(views).setText(token);
        }
        // When the repository reports a profile being extended for a student, the card-front photo
        // button is hidden.
        views.ravKavFrontContainer.setVisibility(getStudentRepo().isProfileToExtendForStudent() ? View.GONE : View.VISIBLE);

        getStudentRepo().fetchMivaraParams(false).observe(getViewLifecycleOwner(), this::showParameters);
        getStudentRepo().fetchSelectedAcademy().observe(getViewLifecycleOwner(), this::onAcademySelected);
        loadStudentData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        views = null;
    }

    // The data of an earlier send of this form fills it again; the photos are checked either way.
    private void loadStudentData() {
        // Saved data and its absence both go through the same callback, started first. A missing
        // record reaches it as an IllegalStateException through onError.
        StudentDataCallback callback = new StudentDataCallback(this);
        callback.onStart();
        StudentDataV1 saved = getStudentRepo().getStudentRenewalData();
        if (saved == null) {
            callback.onError(new IllegalStateException("no saved student data"));
        } else {
            callback.onSuccess(saved);
        }
    }

    private void showParameters(MivaraParametersV1 parameters) {
        if (views == null || parameters == null) {
            return;
        }
        // The academic school year fills two templates: the explanation and the title of the
        // academic confirmation.
        views.explanationView.setText(getString(SdkStringIds.rk_student_renewal_explanation_format, parameters.academicSchoolYear));
        views.academicYearView.setText(getString(SdkStringIds.rk_academic_doc_format, parameters.academicSchoolYear));
    }

    private void onAcademySelected(UniversityV1 selected) {
        if (views == null || selected == null) {
            return;
        }
        academy = selected;
        // Showing the name also clears an error mark left by a failed submit.
        views.academyField.setText(selected.universityName);
        views.academyLayout.setErrorEnabled(false);
    }

    @Override
    public void onDateSet(@NonNull DatePicker datePicker, int year, int month, int dayOfMonth) {
        if (views == null) {
            return;
        }
        // Calendar takes the picker's zero-based month as is, so 2001, 2, 5 is written 05-03-2001.
        // Only the date part reaches the text.
        Calendar c = Calendar.getInstance();
        c.set(year, month, dayOfMonth);
        StudentRenewalViews.getBirthDateInput(views).setText(dateFormat.format(c.getTime()));
        StudentRenewalViews.getIdNumberInput(views).requestFocus();
    }

    private final TextWatcher letterOnlyWatcher = new TextWatcher() {
        // Letters of any script, and spaces.
        final Pattern lettersOnlyPattern = Pattern.compile("^[\\p{L} ]*$");

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            String input = s.toString();
            // Any other character is stripped, so "Ab1 c" becomes "Ab c". Clearing and appending
            // call this watcher again, but the cleaned text then matches, so it stops after one
            // pass.
            if (input.length() > 0 && !lettersOnlyPattern.matcher(input).matches()) {
                s.clear();
                s.append(input.replaceAll("[^\\p{L} ]", ""));
            }
        }
    };

    private void bindListeners() {
        StudentRenewalViews.getSendContainer(views).setOnClickListener(v -> validateAndSubmit());
        // One watcher instance serves both name fields; it keeps no per-field state.
        StudentRenewalViews.getFirstNameInput(views).addTextChangedListener(letterOnlyWatcher);
        StudentRenewalViews.getLastNameInput(views).addTextChangedListener(letterOnlyWatcher);
        // Entering or leaving a field clears its error mark.
        StudentRenewalViews.getFirstNameInput(views).setOnFocusChangeListener((v, hasFocus) -> StudentRenewalViews.getFirstNameLayout(views).setErrorEnabled(false));
        StudentRenewalViews.getLastNameInput(views).setOnFocusChangeListener((v, hasFocus) -> StudentRenewalViews.getLastNameLayout(views).setErrorEnabled(false));
        StudentRenewalViews.getIdNumberInput(views).setOnFocusChangeListener((v, hasFocus) -> StudentRenewalViews.getIdNumberLayout(views).setErrorEnabled(false));
        StudentRenewalViews.getBirthDateInput(views).setOnFocusChangeListener(this::onBirthDateFocusChanged);
        // The choice made on the selection screen arrives later through fetchSelectedAcademy,
        // observed in onViewCreated.
        views.academyField.setOnClickListener(v -> new RKNavigator(getParentFragmentManager()).navigateToAcademySelection());
        // Each button passes its document code, the same number getImageViewFor and the
        // DocumentLink ids use.
        StudentRenewalViews.getIdImageButton(views).setOnClickListener(v -> showImageChooser(1001));
        views.academicConfirmationButton.setOnClickListener(v -> showImageChooser(1002));
        views.studentCardButton.setOnClickListener(v -> showImageChooser(1003));
        views.ravKavFrontButton.setOnClickListener(v -> showImageChooser(1004));
    }

    private void onBirthDateFocusChanged(View view, boolean hasFocus) {
        if (views == null) {
            return;
        }
        StudentRenewalViews.getBirthDateLayout(views).setErrorEnabled(false);
        if (hasFocus) {
            Calendar date = Calendar.getInstance();
            // With no date typed, the picker starts 20 years before today; a typed date that fails
            // to parse is logged and the default stays.
            date.add(Calendar.YEAR, -20);
            String birthString = StudentRenewalViews.getBirthDateInput(views).getText().toString();
            if (!birthString.isEmpty()) {
                try {
                    Date birthDate = dateFormat.parse(birthString);
                    if (birthDate != null) {
                        date.setTime(birthDate);
                    }
                } catch (ParseException e) {
                    DebugLog.warnWithThrowableOnly(TAG, e);
                }
            }
            new DatePickerDialogCompat(requireContext(), RStyles.SpinnerDatePickerDialogTheme, this,
                    date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
            // The keyboard is hidden and focus dropped, so the next tap gains focus again and
            // reopens the picker. The focus loss this causes only clears the error mark.
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            StudentRenewalViews.getBirthDateInput(views).clearFocus();
        }
    }

    private boolean validateNotEmpty(EditText field, TextInputLayout layout) {
        if (field.getText().toString().trim().isEmpty()) {
            layout.setErrorEnabled(true);
            // A single space as error text turns on the error state without a visible message.
            // Input of only whitespace counts as empty.
            layout.setError(" ");
            return false;
        }
        return true;
    }

    private boolean validateIdNumber() {
        if (!IdValidator.isValidIsraeliId(StudentRenewalViews.getIdNumberInput(views).getText().toString())) {
            StudentRenewalViews.getIdNumberLayout(views).setErrorEnabled(true);
            StudentRenewalViews.getIdNumberLayout(views).setError(" ");
            return false;
        }
        return true;
    }

    private void validateAndSubmit() {
        if (views == null) {
            return;
        }
        // Each check runs on its own line rather than in one && chain, so every invalid field is
        // marked in the same tap.
        boolean isFirstNameOk = validateNotEmpty(StudentRenewalViews.getFirstNameInput(views), StudentRenewalViews.getFirstNameLayout(views));
        boolean isLastNameOk = validateNotEmpty(StudentRenewalViews.getLastNameInput(views), StudentRenewalViews.getLastNameLayout(views));
        boolean isBirthDateOk = validateNotEmpty(StudentRenewalViews.getBirthDateInput(views), StudentRenewalViews.getBirthDateLayout(views));
        boolean isIdNumberOk = validateIdNumber();
        boolean isAcademyOk = academy != null;
        if (!isAcademyOk) {
            views.academyLayout.setErrorEnabled(true);
            views.academyLayout.setError(" ");
        }

        ArrayList<DocumentLink> objects = getStudentRepo().getUploadObjects();
        // Without the document list, the submit stops with no marks.
        if (objects == null) {
            DebugLog.warn(TAG, "validateAndSubmit:uploadObjects == null");
            return;
        }
        boolean uploadsMissing = false;
        for (DocumentLink documentLink : objects) {
            // Any document not at 3, including one still uploading, blocks the submit. Its spinner
            // stops and it shows the resource held in documentLink.size.
            if (documentLink.retries == 3) {
                continue;
            }
            ImageView imageView = getImageViewFor(documentLink.id);
            if (imageView != null) {
                imageView.clearAnimation();
                imageView.setImageResource(documentLink.size);
            }
            uploadsMissing = true;
        }

        if (isFirstNameOk && isLastNameOk && isBirthDateOk && isIdNumberOk && isAcademyOk && !uploadsMissing) {
            showAgreementDialog();
        }
    }

    private void showAgreementDialog() {
        // Only the positive button submits; dismissing the dialog keeps the form as it is.
        new AlertDialog.Builder(requireActivity())
                .setMessage(SdkStringIds.rk_student_renewal_agreement)
                .setPositiveButton(SdkStringIds.rk_student_renewal_agreement_button, (dialogInterface, i) -> submitForm())
                .show();
    }

    private void submitForm() {
        DebugLog.info(TAG, "submitConfirmed");
        StudentDataV1 studentData = new StudentDataV1();
        // Names are trimmed; the ID number is sent as typed.
        studentData.firstName = StudentRenewalViews.getFirstNameInput(views).getText().toString().trim();
        studentData.lastName = StudentRenewalViews.getLastNameInput(views).getText().toString().trim();
        studentData.idNumber = StudentRenewalViews.getIdNumberInput(views).getText().toString();
        studentData.academy = academy;
        try {
            // The birth date is stored as yyyy-MM-dd, so 05-03-2001 becomes 2001-03-05. If the
            // text no longer parses, nothing is stored and no navigation happens.
            Date birthDate = dateFormat.parse(StudentRenewalViews.getBirthDateInput(views).getText().toString());
            if (birthDate != null) {
                studentData.birthDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(birthDate);
            }
        } catch (ParseException e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
            return;
        }
        // The data is saved before the store opens.
        getStudentRepo().setStudentRenewalData(studentData);
        new RKNavigator(getParentFragmentManager()).navigateToContractStoreMain();
    }

    private ImageView getImageViewFor(int documentId) {
        if (views == null) {
            return null;
        }
        // Unknown codes give null, and callers then skip the icon.
        switch (documentId) {
            case 1001:
                return StudentRenewalViews.getIdImageButton(views);
            case 1002:
                return views.academicConfirmationButton;
            case 1003:
                return views.studentCardButton;
            case 1004:
                return views.ravKavFrontButton;
            default:
                return null;
        }
    }

    private void showImageChooser(int requestType) {
        // The tapped document's DocumentLink decides what happens. Waiting or uploading ignores
        // the tap, and complete shows the stored photo for approval. Any other state, or no link
        // with that code, opens the source chooser.
        ArrayList<DocumentLink> objects = getStudentRepo().getUploadObjects();
        if (objects == null) {
            return;
        }
        for (DocumentLink documentLink : objects) {
            if (documentLink.id != requestType) {
                continue;
            }
            if (documentLink.retries == 1 || documentLink.retries == 2) { // Upload is waiting or in progress
                DebugLog.verbose(TAG, "showImageChooser:upload is waiting or in progress");
                return;
            } else if (documentLink.retries == 3) {
                showExistingImage(documentLink);
                return;
            }
        }
        showImageSourceDialog(requestType);
    }

    private void showImageSourceDialog(int requestType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        CharSequence[] items = new CharSequence[2];
        items[0] = getString(SdkStringIds.mivara_profile_camera);
        items[1] = getString(SdkStringIds.mivara_profile_gallery);
        // Reset to match the pre-checked first item, so pressing OK without a change means camera.
        selectedImageOption = 0;
        builder.setSingleChoiceItems(items, 0, (dialog, i) -> selectedImageOption = i);
        builder.setNegativeButton(SdkStringIds.rk_cancel, (dialog, i) -> dialog.dismiss());
        builder.setPositiveButton(SdkStringIds.rk_select_area_button, (dialog, i) -> onImageSourceChosen(requestType));
        builder.setTitle(SdkStringIds.mivara_profile_upload_document);
        builder.show();
    }

    private void onImageSourceChosen(int requestType) {
        DebugLog.debug(TAG, "image option selected: " + selectedImageOption);
        if (selectedImageOption == 1) {
            openGallery(requestType);
        } else if (selectedImageOption == 0) {
            startCamera(requestType);
        }
    }

    private void openGallery(int requestType) {
        // Stored because the gallery result callback carries no request code.
        this.requestType = requestType;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        galleryLauncher.launch(intent);
    }

    private void onGalleryResult(ActivityResult activityResult) {
        if (activityResult == null) {
            return;
        }
        Intent data = activityResult.getData();
        // -1 is Activity.RESULT_OK. A cancel or an empty pick changes nothing, not even the icons.
        if (activityResult.getResultCode() != -1 || data == null || data.getData() == null) {
            return;
        }
        try {
            DocumentLink objectForRequest = getStudentRepo().getUploadObjectForRequest(requestType);
            File destination = new File(getStudentRepo().getStudentWriteDir() + objectForRequest.mimeType);
            StudentRenewalFragment3.copyUriToFile(destination, data.getData(), requireContext());
            // Marked as waiting and not uploaded, so refreshImages below draws the spinner for it.
            objectForRequest.retries = 1;
            objectForRequest.uploaded = false;
            DebugLog.debug(TAG, "got gallery result: " + data.getData() + " -> " + destination);
        } catch (StudentRenewalStorageException | IOException | RuntimeException e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
            HOCrashManager.getInstance().logException(e);
        }
        refreshImages();
    }

    private void startCamera(int requestType) {
        int permissionCheck = ContextCompat.checkSelfPermission(requireContext(), "android.permission.CAMERA");
        // 0 is PackageManager.PERMISSION_GRANTED. Otherwise the code is stored and the permission
        // asked, and a grant reruns startCamera with that code.
        if (permissionCheck != 0) {
            this.requestType = requestType;
            cameraPermissionLauncher.launch("android.permission.CAMERA");
            return;
        }
        try {
            DocumentLink objectForRequest = getStudentRepo().getUploadObjectForRequest(requestType);
            String writeDir = getStudentRepo().getStudentWriteDir();
            // The same ID document title is passed for every document code.
            new RKNavigator(getParentFragmentManager())
                    .navigateToTakePictureForProfile(objectForRequest.mimeType, getString(SdkStringIds.rk_id_doc_title), writeDir, true);
        } catch (StudentRenewalStorageException e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
            HOCrashManager.getInstance().logException(e);
        }
    }

    private void onCameraPermissionResult(Boolean granted) {
        // A denial or a null result leaves everything unchanged.
        if (Boolean.TRUE.equals(granted)) {
            startCamera(requestType);
        }
    }

    private void showExistingImage(DocumentLink documentLink) {
        try {
            File file = new File(getStudentRepo().getStudentWriteDir(), documentLink.mimeType);
            // A complete link with no file behind it shows nothing.
            if (!file.exists()) {
                return;
            }
            StudentRenewalViews.getApproveRetryContainer(views).setVisibility(View.VISIBLE);
            StudentRenewalViews.getApproveButton(views).setOnClickListener(v -> clearShownImage());
            // Retry resets the link to 0 and goes straight to the camera, not the chooser; approve
            // only hides the preview.
            StudentRenewalViews.getRetryButton(views).setOnClickListener(v -> {
                clearShownImage();
                documentLink.retries = 0;
                startCamera(documentLink.id);
            });
            // Network and memory caches are bypassed so a photo retaken under the same file name
            // shows fresh.
            Picasso.get().load(file)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(StudentRenewalViews.getUploadedImageView(views));
        } catch (StudentRenewalStorageException e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
        }
    }

    private void clearShownImage() {
        StudentRenewalViews.getUploadedImageView(views).setImageDrawable(null);
        StudentRenewalViews.getApproveRetryContainer(views).setVisibility(View.GONE);
    }

    private void refreshImages() {
        DebugLog.debug(TAG, "checking images");
        ArrayList<DocumentLink> objects = getStudentRepo().getUploadObjects();
        if (objects == null || views == null) {
            return;
        }
        // The repository updates the links' states first, so the icons below follow the new
        // states.
        getStudentRepo().updateUploadObjectNeedsUpload();

        // One animation shared by all spinners turns 358 degrees around the view's centre, over 60
        // seconds at constant speed. Type 1 is RELATIVE_TO_SELF and 0.5 is the middle.
        Animation rotate = new RotateAnimation(0.0f, 358.0f, 1, 0.5f, 1, 0.5f);
        rotate.setDuration(60000);
        rotate.setInterpolator(new LinearInterpolator());

        for (DocumentLink documentLink : objects) {
            ImageView imageView = getImageViewFor(documentLink.id);
            if (imageView == null) {
                continue;
            }
            // State 0 shows the resource in height, 1 or 2 the loading spinner, and 3 the resource
            // in width; any other value leaves the icon as it was.
            switch (documentLink.retries) {
                case 0:
                    imageView.setImageResource(documentLink.height);
                    break;
                case 1:
                case 2:
                    imageView.setImageResource(DrawableIds.upload_loading);
                    imageView.startAnimation(rotate);
                    break;
                case 3:
                    imageView.setImageResource(documentLink.width);
                    break;
            }
        }

        if (getStudentRepo().isNeedUploadStudentDocs()) {
            // Each refresh that finds work pending adds a new observation of the upload results.
            getStudentRepo().uploadStudentDocs().observe(getViewLifecycleOwner(), this::onDocumentUploaded);
        }
    }

    private void onDocumentUploaded(DocumentHolder documentHolder) {
        if (documentHolder == null || documentHolder.link == null) {
            DebugLog.warn(TAG, "onDocumentUploaded: no document");
            return;
        }
        DocumentLink documentLink = documentHolder.link;
        // Only uploaded changes here; retries stays as it was. The icon becomes the width resource
        // on success and the size resource otherwise.
        documentLink.uploaded = documentHolder.uploaded;
        ImageView imageView = getImageViewFor(documentLink.id);
        if (imageView == null) {
            return;
        }
        imageView.clearAnimation();
        imageView.setImageResource(documentHolder.uploaded ? documentLink.width : documentLink.size);
    }

    private MivaraStudentRepository getStudentRepo() {
        // The student repository is the data repository's card reader.
        return getRepository().getCardReader();
    }

    private DataRepository getRepository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }
}
