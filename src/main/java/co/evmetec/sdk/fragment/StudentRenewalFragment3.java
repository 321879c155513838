/*
 * Collects an applicant's first and last name, birth date, identification number and an
 * identification picture, checks that the applicant will be at least 75 years old two weeks from
 * today, and submits the details after an agreement dialog. Fields are looked up once into a
 * StudentRenewalViews holder. Upload progress is tracked through DocumentLink objects kept by the
 * renewal repository, whose retries value decides the icon and what a tap on the picture does.
 * Submission then chains LiveData observations tied to the view lifecycle: either approval, or
 * renewal status followed by payment methods and a predefined top-up. Each of these ends in
 * navigation or an error dialog.
 */
package co.evmetec.sdk.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.DrawableIds;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.RStyles;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.repo.ContactDetails;
import co.evmetec.sdk.repo.DataRepository;
import co.evmetec.sdk.repo.DocumentHolder;
import co.evmetec.sdk.repo.DocumentLink;
import co.evmetec.sdk.repo.PaymentMethodState;
import co.evmetec.sdk.repo.ResultHolder;
import co.evmetec.sdk.repo.ResultInfo;
import co.evmetec.sdk.repo.StudentRenewalRepository;
import co.evmetec.sdk.repo.StudentRenewalStorageException;
import co.evmetec.sdk.repo.TopupPredefinedResponseRepo;
import co.evmetec.sdk.ui.common.HOCrashManager;

import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.time.LocalDate;
import java.time.Period;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Form screen for the 75+ renewal; it reacts to the date picker through OnDateSetListener so the
 * chosen date lands in the birth date field.
 */
@Deprecated
public class StudentRenewalFragment3 extends Fragment implements DatePickerDialogCompat.OnDateSetListener {
    /**
     * Log tag used by every DebugLog call in this class, including the static copyUriToFile.
     */
    private static final String TAG = "RKApplyForProfileAge75";
    /**
     * Bundle key under which requestType is saved and restored across fragment recreation.
     */
    private static final String KEY_REQUEST_TYPE = "requestType";

    /**
     * Identifies the upload object being captured (matched against DocumentLink.id). It is stored
     * here before launching the gallery or the permission request because those results arrive in
     * callbacks without it, and it is saved in the instance state.
     */
    int requestType = 0;
    /**
     * Index picked in the image source dialog: 0 means camera and 1 means gallery, matching the
     * item order built in showImageSourceDialog.
     */
    private int selectedImageOption = 0;

    /**
     * Registered while the fragment is constructed, as the Activity Result API requires
     * registration before the fragment is created. Results go to onGalleryResult.
     */
    private final ActivityResultLauncher<Intent> galleryLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onGalleryResult);

    /**
     * Asks for the camera permission; onCameraPermissionResult retries startCamera with the stored
     * requestType once it is granted.
     */
    private final ActivityResultLauncher<String> cameraPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onCameraPermissionResult);

    /**
     * Holds every widget of the form, looked up once per view creation, so handlers do not repeat
     * findViewById.
     */
    static class StudentRenewalViews {
        private final TextView explanationView;
        private final EditText firstNameInput;
        private final EditText lastNameInput;
        private final EditText birthDateInput;
        private final EditText idNumberInput;
        private final FrameLayout sendContainer;
        private final TextInputLayout firstNameLayout;
        private final TextInputLayout lastNameLayout;
        private final TextInputLayout birthDateLayout;
        private final TextInputLayout idNumberLayout;
        private final ImageView idImageButton;
        private final ImageView uploadedImageView;
        private final View approveRetryContainer;
        private final Button approveButton;
        private final Button retryButton;
        private final View progressView;

        /**
         * Approve and retry buttons are looked up inside approveRetryContainer rather than the
         * root, so that container must exist in the layout or the constructor throws.
         */
        StudentRenewalViews(View root) {
            explanationView = root.findViewById(ResourceIds.student_renewal_explanation);
            firstNameInput = root.findViewById(ResourceIds.first_name);
            lastNameInput = root.findViewById(ResourceIds.last_name);
            birthDateInput = root.findViewById(ResourceIds.birth_date);
            idNumberInput = root.findViewById(ResourceIds.id_number);
            sendContainer = root.findViewById(ResourceIds.send_for_confirmation);
            firstNameLayout = root.findViewById(ResourceIds.first_name_layout);
            lastNameLayout = root.findViewById(ResourceIds.last_name_layout);
            birthDateLayout = root.findViewById(ResourceIds.birth_date_layout);
            idNumberLayout = root.findViewById(ResourceIds.id_number_layout);
            idImageButton = root.findViewById(ResourceIds.button_identification);
            uploadedImageView = root.findViewById(ResourceIds.uploaded_image_view);
            approveRetryContainer = root.findViewById(ResourceIds.approve_retry_container);
            approveButton = approveRetryContainer.findViewById(ResourceIds.button_approve);
            retryButton = approveRetryContainer.findViewById(ResourceIds.button_retry);
            progressView = root.findViewById(ResourceIds.progress);
        }

        /**
         * Static accessors take the holder explicitly; callers pass the fragment's current views
         * field.
         */
        static EditText getFirstNameInput(StudentRenewalViews holder) {
            return holder.firstNameInput;
        }

        static EditText getLastNameInput(StudentRenewalViews holder) {
            return holder.lastNameInput;
        }

        static EditText getBirthDateInput(StudentRenewalViews holder) {
            return holder.birthDateInput;
        }

        static EditText getIdNumberInput(StudentRenewalViews holder) {
            return holder.idNumberInput;
        }

        static FrameLayout getSendContainer(StudentRenewalViews holder) {
            return holder.sendContainer;
        }

        static TextInputLayout getFirstNameLayout(StudentRenewalViews holder) {
            return holder.firstNameLayout;
        }

        static TextInputLayout getLastNameLayout(StudentRenewalViews holder) {
            return holder.lastNameLayout;
        }

        static TextInputLayout getBirthDateLayout(StudentRenewalViews holder) {
            return holder.birthDateLayout;
        }

        static TextInputLayout getIdNumberLayout(StudentRenewalViews holder) {
            return holder.idNumberLayout;
        }

        static ImageView getIdImageButton(StudentRenewalViews holder) {
            return holder.idImageButton;
        }

        static ImageView getUploadedImageView(StudentRenewalViews holder) {
            return holder.uploadedImageView;
        }

        static View getApproveRetryContainer(StudentRenewalViews holder) {
            return holder.approveRetryContainer;
        }

        static Button getApproveButton(StudentRenewalViews holder) {
            return holder.approveButton;
        }

        static Button getRetryButton(StudentRenewalViews holder) {
            return holder.retryButton;
        }

        static View getProgressView(StudentRenewalViews holder) {
            return holder.progressView;
        }
    }

    /**
     * Null until onViewCreated runs; the focus handlers, onDateSet and getIdentificationImageView
     * check it before touching widgets.
     */
    private StudentRenewalViews views;

    /**
     * Starts with an empty argument bundle; nothing is read from it in this class.
     */
    public static StudentRenewalFragment3 newInstance() {
        StudentRenewalFragment3 fragment = new StudentRenewalFragment3();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Display format dd-MM-yyyy, shared by onDateSet (writing), the birth-date focus handler,
     * isOldEnough75 and submitForm (parsing), so all four agree on the text layout.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Creates the date format, and restores requestType so a gallery or permission result that
     * arrives after recreation still targets the right upload object.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        if (savedInstanceState != null) {
            requestType = savedInstanceState.getInt(KEY_REQUEST_TYPE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.rksdk_apply_for_profile_age_75, container, false);
        return view;
    }

    /**
     * DatePicker months are 0-based, like Calendar.set, so the values pass straight through.
     * Moving focus to the ID field afterwards triggers onIdNumberFocusChanged, which raises the
     * keyboard.
     */
    @Override
    public void onDateSet(@NonNull DatePicker datePicker, int year, int month, int dayOfMonth) {
        if (views == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.set(year, month, dayOfMonth);
        String selectedDate = dateFormat.format(c.getTime());
        StudentRenewalViews.getBirthDateInput(views).setText(selectedDate);
        StudentRenewalViews.getIdNumberInput(views).requestFocus();
    }

    /**
     * Pairs with the restore in onCreate.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_REQUEST_TYPE, requestType);
    }

    /**
     * Views must be bound before bindListeners and refreshImages, since both dereference the
     * holder.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        views = new StudentRenewalViews(view);
        bindListeners();
        refreshImages();
    }

    /**
     * One instance is shared by the first and last name fields. It holds only an immutable
     * Pattern, so it keeps no per-field state.
     */
    private final TextWatcher letterOnlyWatcher = new TextWatcher() {
        final Pattern lettersOnlyPattern = Pattern.compile("^\\p{L}*$");

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            String input = s.toString();
            // Removes every character that is not a Unicode letter, so typing "Ann-Marie 2" leaves
            // "AnnMarie". The clear and append fire this watcher again, but the cleaned text
            // matches the pattern, so the second pass changes nothing.
            if (input.length() > 0 && !lettersOnlyPattern.matcher(input).matches()) {
                s.clear();
                s.append(input.replaceAll("\\P{L}", ""));
            }
        }
    };

    /**
     * Only first and last name get the letter filter; the ID number and birth date take whatever
     * the field allows.
     */
    private void bindListeners() {
        StudentRenewalViews.getSendContainer(views).setOnClickListener(this::onSubmitClicked);
        StudentRenewalViews.getFirstNameInput(views).setOnFocusChangeListener(this::onFirstNameFocusChanged);
        StudentRenewalViews.getFirstNameInput(views).addTextChangedListener(letterOnlyWatcher);
        StudentRenewalViews.getLastNameInput(views).setOnFocusChangeListener(this::onLastNameFocusChanged);
        StudentRenewalViews.getLastNameInput(views).addTextChangedListener(letterOnlyWatcher);
        StudentRenewalViews.getBirthDateInput(views).setOnFocusChangeListener(this::onBirthDateFocusChanged);
        StudentRenewalViews.getIdNumberInput(views).setOnFocusChangeListener(this::onIdNumberFocusChanged);
        StudentRenewalViews.getIdImageButton(views).setOnClickListener(this::onUploadIdClicked);
    }

    private void onSubmitClicked(View view) {
        validateAndSubmit();
    }

    /**
     * Any focus change, gained or lost, hides the error mark that validation set on the layout.
     */
    private void onFirstNameFocusChanged(View view, boolean b) {
        if (views == null) { return; }
        StudentRenewalViews.getFirstNameLayout(views).setErrorEnabled(false);
    }

    private void onLastNameFocusChanged(View view, boolean b) {
        if (views == null) { return; }
        StudentRenewalViews.getLastNameLayout(views).setErrorEnabled(false);
    }

    /**
     * The birth date field works as a button. Gaining focus opens the picker and hides the
     * keyboard, and focus is then cleared on every call, so the next tap gains focus again and
     * reopens the picker.
     */
    private void onBirthDateFocusChanged(View view, boolean hasFocus) {
        if(views == null) { return; }
        StudentRenewalViews.getBirthDateLayout(views).setErrorEnabled(false);

        if(hasFocus) {
            // Defaults the picker to today minus 75 years; a parseable date already in the field
            // replaces that default. A parse failure is only logged, and the default stays.
            Calendar currentDate = Calendar.getInstance();
            currentDate.add(Calendar.YEAR, -75);
            String birthString = StudentRenewalViews.getBirthDateInput(views).getText().toString();
            if (!birthString.isEmpty()) {
                try {
                    Date birthDate = dateFormat.parse(birthString);
                    if (birthDate != null) {
                        currentDate.setTime(birthDate);
                    }
                } catch (ParseException e) {
                    DebugLog.warnWithThrowableOnly(TAG, e);
                }
            }

            int mYear = currentDate.get(Calendar.YEAR);
            int mMonth = currentDate.get(Calendar.MONTH);
            int mDay = currentDate.get(Calendar.DAY_OF_MONTH);

            // This fragment is the listener, so the picked date comes back through onDateSet.
            new DatePickerDialogCompat(getContext(), RStyles.SpinnerDatePickerDialogTheme, this, mYear, mMonth, mDay).show();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        StudentRenewalViews.getBirthDateInput(views).clearFocus();
    }

    /**
     * Clears the error mark and, on gaining focus, asks the input method to show the keyboard
     * using the field's window token.
     */
    private void onIdNumberFocusChanged(View view, boolean hasFocus) {
        if(views == null) { return; }
        StudentRenewalViews.getIdNumberLayout(views).setErrorEnabled(false);
        if(hasFocus) {
            DebugLog.debug(TAG, "id number focused");
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInputFromInputMethod(view.getWindowToken(), InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * The picture button asks for upload object 1001; showImageChooser finds the DocumentLink
     * whose id matches it.
     */
    private void onUploadIdClicked(View view) {
        showImageChooser(1001);
    }

    /**
     * All checks run before their results are combined, so every empty field is marked at once.
     * Submission needs valid fields and every upload object in state 3. Any object in another
     * state is given its size drawable, loses its spinner and blocks submission.
     */
    private void validateAndSubmit() {
        boolean isFirstNameOk = validateFirstName();
        boolean isLastNameOk = validateLastName();
        boolean nameValid = isLastNameOk && isFirstNameOk;

        // isOldEnough75 and validateIdNumber are on the left of the && operators, so they run even
        // after an earlier failure and still mark their own fields.
        boolean isAgeOk = isOldEnough75() && nameValid;
        boolean isIdNumberOk = validateIdNumber() && isAgeOk;

        // With no upload list the tap is silently ignored; an empty list means nothing is pending.
        ArrayList<DocumentLink> objects = getProfileRepo().getUploadObjects();
        if(objects == null) {
            return;
        }

        boolean uploadsPending = false;
        for (DocumentLink documentLink: objects) {
            // State 3 is the only state that lets the form proceed; refreshImages shows such an
            // object with its width drawable.
            if(documentLink.retries == 3) {
                continue;
            }
            ImageView imageView = getIdentificationImageView();
            if(imageView == null) {
                continue;
            }
            imageView.setImageResource(documentLink.size);
            imageView.clearAnimation();
            uploadsPending = true;
        }

        boolean needUpload = uploadsPending;
        // Example: all four fields filled and the applicant old enough, but one object in state 1,
        // gives canSubmit false, and no dialog appears.
        boolean canSubmit = isIdNumberOk && !needUpload;
        if(!canSubmit) {
            return;
        }

        showAgreementDialog();
    }

    /**
     * An empty field gets a single-space error text, which turns on the layout's error styling
     * without showing a message; the same pattern is used for last name, birth date and ID number.
     */
    private boolean validateFirstName() {
        if (StudentRenewalViews.getFirstNameInput(views).getText().toString().equals("")) {
            StudentRenewalViews.getFirstNameLayout(views).setErrorEnabled(true);
            StudentRenewalViews.getFirstNameLayout(views).setError(" ");
            return false;
        }
        return true;
    }

    private boolean validateLastName() {
        if (StudentRenewalViews.getLastNameInput(views).getText().toString().equals("")) {
            StudentRenewalViews.getLastNameLayout(views).setErrorEnabled(true);
            StudentRenewalViews.getLastNameLayout(views).setError(" ");
            return false;
        }
        return true;
    }

    /**
     * Only an empty field gets the error mark here. An unparseable date or too young an age
     * returns false with no visible mark.
     */
    private boolean isOldEnough75() {
        // The applicant must be at least 75 years old 14 days from now
        if (StudentRenewalViews.getBirthDateInput(views).getText().toString().equals("")) {
            StudentRenewalViews.getBirthDateLayout(views).setErrorEnabled(true);
            StudentRenewalViews.getBirthDateLayout(views).setError(" ");
            return false;
        } else {
            try {
                int age;
                Date birthDate = dateFormat.parse(StudentRenewalViews.getBirthDateInput(views).getText().toString());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(birthDate);
                // The 14-day shift is applied to today rather than the birth date. Someone 10 days
                // short of 75 today counts as 75 years and 4 days and passes; someone 20 days
                // short counts as 74 and fails.
                LocalDate now = LocalDate.now().plusDays(14);
                // Calendar months are 0-based and LocalDate months are 1-based, hence the + 1.
                LocalDate birthLocalDate = LocalDate.of(
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH));
                // Period.between counts completed years only, so the remaining months and days
                // never round the age up.
                age = Period.between(birthLocalDate, now).getYears();
                DebugLog.debug(TAG, "verifyBirthDate:ageIn14Days" + age);

                return age >= 75;
            } catch (ParseException e) {
                DebugLog.warnWithThrowableOnly(TAG, e);
                return false;
            }
        }
    }

    /**
     * The ID number is checked only for being non-empty; no format or checksum check is made here.
     */
    private boolean validateIdNumber() {
        if (StudentRenewalViews.getIdNumberInput(views).getText().toString().equals("")) {
            StudentRenewalViews.getIdNumberLayout(views).setErrorEnabled(true);
            StudentRenewalViews.getIdNumberLayout(views).setError(" ");
            return false;
        }
        return true;
    }

    /**
     * Uses the platform AlertDialog with only a positive button; dismissing it any other way
     * leaves the form unsent.
     */
    private void showAgreementDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(SdkStringIds.rk_student_renewal_agreement)
               .setPositiveButton(SdkStringIds.rk_student_renewal_agreement_button, (dialogInterface, i) -> { onAgreementConfirmed(dialogInterface, i); }).show();
    }

    private void onAgreementConfirmed(DialogInterface dialogInterface, int i) {
        submitForm();
    }

    /**
     * Copies the form into ContactDetails: first name, last name, the birth date reformatted to
     * yyyy-MM-dd, and the ID number. A birth date that cannot be parsed aborts silently before
     * anything is sent.
     */
    private void submitForm() {
        DebugLog.info(TAG, "submitConfirmed");

        ContactDetails details = new ContactDetails();
        details.first = StudentRenewalViews.getFirstNameInput(views).getText().toString();
        details.second = StudentRenewalViews.getLastNameInput(views).getText().toString();
        details.fourth = StudentRenewalViews.getIdNumberInput(views).getText().toString();
        String birthDateStr = StudentRenewalViews.getBirthDateInput(views).getText().toString();
        try {
            Date birthDate = dateFormat.parse(birthDateStr);
            // The server-side format differs from the display one, so the date is parsed with
            // dateFormat and re-emitted with this pattern.
            DateFormat outDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            if(birthDate != null) {
                details.third = outDateFormat.format(birthDate);
            }
        } catch (ParseException e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
            return;
        }

        // Hands the details to the renewal repository; the observations below read the outcome
        // from that same repository.
        getProfileRepo().setListener(details);

        // Two flows follow. In the renewal process the chain is status, then payment methods, then
        // top-up. Otherwise it goes straight to approval.
        if(getProfileRepo().isInRenewalProcess()) {
            observeProfileStatus();
        } else {
            waitForSubmitResult();
        }
    }

    /**
     * Starts observing upload progress only when the repository reports a pending upload.
     * getViewLifecycleOwner throws when the fragment has no view, hence the getView check before
     * it.
     */
    private void uploadDocumentsIfExist() {
        if(!getProfileRepo().isUploadPending()) {
            return;
        }
        View view = getView();
        if(view == null) {
            DebugLog.warn(TAG, "uploadDocumentsIfExist:getView() == null");
            return;
        }
        // The observer is bound to the view lifecycle, so it is removed when the view is
        // destroyed.
        getProfileRepo().getUploadStatus().observe(getViewLifecycleOwner(), this::onDocumentUploaded);
    }

    /**
     * A tap on the picture depends on the state of the matching upload object. States 1 and 2 are
     * ignored. State 3 previews the stored picture. Any other state, or no matching object, opens
     * the camera/gallery choice.
     */
    private void showImageChooser(int requestType) {

        ArrayList<DocumentLink> objects = getProfileRepo().getUploadObjects();
        if(objects == null) {
            return;
        }

        DocumentLink docToShowExistingUpload = null;
        // The loop does not stop at the first match, so if several objects share the id, the last
        // one decides.
        for (DocumentLink documentLink: objects) {
            if(documentLink.id == requestType) {
                docToShowExistingUpload = documentLink;
            }
        }

        DocumentLink docWithError = docToShowExistingUpload;
        if(docWithError != null) {
            if(docWithError.retries == 1 || docWithError.retries == 2) { // Upload is waiting or in progress
                DebugLog.verbose(TAG, "showImageChooserDialog:upload is waiting or in progress");
                return;
            } else if(docWithError.retries == 3) {
                showExistingImage(docWithError);
                return;
            }
        }
        showImageSourceDialog(requestType);
    }

    /**
     * Single-choice dialog with camera first and gallery second; the choice is applied only when
     * the positive button is pressed.
     */
    private void showImageSourceDialog(int requestType) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), 0);
        CharSequence[] items = new CharSequence[2];
        items[0] = getString(SdkStringIds.mivara_profile_camera);
        items[1] = getString(SdkStringIds.mivara_profile_gallery);
        // Reset to 0 to match the preselected item, so confirming without touching the list picks
        // the camera.
        selectedImageOption = 0;
        builder.setSingleChoiceItems(items, 0, (dialog, i) -> { onImageOptionPicked(dialog, i); });
        builder.setNegativeButton(SdkStringIds.rk_cancel, (dialog, i2) -> { onImageDialogCancel(dialog, i2); });
        builder.setPositiveButton(SdkStringIds.rk_select_area_button, (dialog, i2) -> { onImageSourceChosen(requestType, dialog, i2); });
        builder.setOnCancelListener(dialog -> { dismissDialog(dialog); });
        builder.setTitle(SdkStringIds.mivara_profile_upload_document);
        builder.show();
    }

    private void onImageOptionPicked(DialogInterface dialog, int i) {
        selectedImageOption = i;
    }

    private static void onImageDialogCancel(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }

    /**
     * Any value other than 0 or 1 does nothing, which cannot happen with the two-item list.
     */
    private void onImageSourceChosen(int requestType, DialogInterface dialog, int i2) {
        DebugLog.debug(TAG, "image option selected: " + selectedImageOption);
        if (selectedImageOption == 1) {
            openGallery(requestType);
            return;
        }
        if (selectedImageOption == 0) {
            startCamera(requestType);
        }
    }

    private ImageView getIdentificationImageView() {
        if(views == null) {
            return null;
        }
        return StudentRenewalViews.getIdImageButton(views);
    }

    private void openGallery(int requestType) {
        this.requestType = requestType;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        galleryLauncher.launch(intent);
    }

    /**
     * Copies the picked image into the student write directory as identification.jpg. It then sets
     * the upload object to state 1 and not uploaded, and refreshImages shows the spinner and
     * starts observing the upload.
     */
    private void onGalleryResult(ActivityResult activityResult) {
        DebugLog.debug(TAG, "galleryResultLauncher result: " + activityResult);
        if (activityResult == null) {
            return;
        }

        int resultCode = activityResult.getResultCode();
        Intent data = activityResult.getData();
        // -1 is Activity.RESULT_OK; a cancelled picker or missing data leaves everything
        // unchanged.
        if (resultCode == -1 && data != null) {
            Uri selectedImage = data.getData();
            String destinationFileName;
            try {
                String writeDir = getProfileRepo().getStudentWriteDir();
                // Plain string concatenation, so the directory string must already end with a
                // separator for the file to land inside it.
                destinationFileName = writeDir + "identification.jpg";
            } catch (StudentRenewalStorageException e) {
                DebugLog.warnWithThrowableOnly(TAG, e);
                HOCrashManager.getInstance().logException(e);
                return;
            }

            try {
                File destIFile = new File(destinationFileName);
                copyUriToFile(destIFile, selectedImage, getActivity());
                DocumentLink objectForRequest = getProfileRepo().getUploadObjectForRequest(requestType);
                if(objectForRequest != null) {
                    // State 1 makes further taps on the picture ignored (see showImageChooser) and
                    // keeps the object from passing validateAndSubmit until it reaches state 3.
                    objectForRequest.retries = 1;
                    objectForRequest.uploaded = false;
                }
            } catch (Exception e2) {
                DebugLog.warnWithThrowableOnly(TAG, e2);
            }
            DebugLog.debug(TAG, "got gallery result: " + data.getData().toString() + " -> " + destinationFileName);
            // Runs even when the copy threw, because that failure is only logged, so the icon
            // still reflects whatever state the repository holds.
            refreshImages();
        }
    }

    /**
     * Does nothing on devices without any camera. Without permission it stores requestType and
     * asks for it, and onCameraPermissionResult calls back in. With permission it opens the
     * picture-taking screen for the matching upload object.
     */
    private void startCamera(int requestType) {
        if (getActivity().getPackageManager().hasSystemFeature("android.hardware.camera.any")) {
            int permissionCheck = ContextCompat.checkSelfPermission(getContext(), "android.permission.CAMERA");
            DebugLog.debug(TAG, "startCameraFragment:permissionCheck: " + permissionCheck);
            // 0 is PackageManager.PERMISSION_GRANTED, so any other value means the permission is
            // still missing.
            if (permissionCheck != 0) {
                DebugLog.debug(TAG, "request camera permission");
                this.requestType = requestType;
                cameraPermissionLauncher.launch("android.permission.CAMERA");
                return;
            }

            DocumentLink objectForRequest = getProfileRepo().getUploadObjectForRequest(requestType);
            String description = getString(SdkStringIds.rk_id_doc_title);
            try {
                String writeDir = getProfileRepo().getStudentWriteDir();
                RKNavigator navigator = new RKNavigator(getParentFragmentManager());
                // The upload object's mimeType is passed as the first argument, and
                // showExistingImage later opens a file of that name in the same write directory.
                navigator.navigateToTakePictureForProfile(objectForRequest.mimeType, description, writeDir, true);
            } catch (StudentRenewalStorageException e3) {
                DebugLog.warnWithThrowableOnly(TAG, e3);
                HOCrashManager.getInstance().logException(e3);
            }
        }
    }

    /**
     * Streams the content behind the URI into the file in 1 KiB chunks. A null stream from the
     * resolver raises IOException, and try-with-resources closes both streams on every path.
     */
    static void copyUriToFile(File file, Uri uri, Context context) throws IOException {
        try (InputStream openInputStream = context.getContentResolver().openInputStream(uri);
             OutputStream fileOutputStream = new FileOutputStream(file)) {
            if (openInputStream == null) {
                DebugLog.warn(TAG, "copyFileStream: InputStream null");
                throw new IOException();
            }
            byte[] buffer = new byte[1024];
            while (true) {
                int read = openInputStream.read(buffer);
                // read returns -1 at end of stream; a 0 read is also treated as the end.
                if (read <= 0) {
                    fileOutputStream.close();
                    return;
                }
                fileOutputStream.write(buffer, 0, read);
            }
        }
    }

    /**
     * A denied permission leaves the screen as it was, with no message.
     */
    private void onCameraPermissionResult(Boolean granted) {
        if (granted) {
            startCamera(requestType);
        }
    }

    /**
     * Shows the stored picture with approve and retry buttons, but only if the file exists.
     * Approve just hides the preview; retry hides it and reopens the camera for the same upload
     * object id.
     */
    private void showExistingImage(DocumentLink documentLink) {
        try {
            String path = getProfileRepo().getStudentWriteDir();
            // The file name comes from the object's mimeType field, the same value handed to the
            // picture-taking screen.
            File file = new File(path, documentLink.mimeType);
            if (file.exists()) {
                StudentRenewalViews.getApproveRetryContainer(views).setVisibility(View.VISIBLE);
                StudentRenewalViews.getApproveButton(views).setOnClickListener(this::onRemoveImageClicked);
                StudentRenewalViews.getRetryButton(views).setOnClickListener((view) -> { onRetryImage(documentLink, view); });

                boolean containsOrientation = false;
                try {
                    ExifInterface exifReader = new ExifInterface(file);
                    // Orientation defaults to 0 when the tag is missing or the file cannot be
                    // read, which sends the image down the rotate-90 branch once it has been
                    // uploaded.
                    int orientationExifValue = exifReader.getAttributeInt("Orientation", 0);
                    containsOrientation = orientationExifValue != 0;
                    DebugLog.verbose(TAG, "orientationExifValue:" + orientationExifValue);
                } catch (IOException e) {
                    DebugLog.warnWithThrowableOnly(TAG, e);
                }

                // Uploaded images without an EXIF orientation are shown rotated by 90 degrees
                if(containsOrientation || (!documentLink.uploaded)) {
                    Picasso.get().load(file)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .into(StudentRenewalViews.getUploadedImageView(views));
                } else {
                    Picasso.get().load(file)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .rotate(90)
                            .into(StudentRenewalViews.getUploadedImageView(views));
                }
            }
        } catch (StudentRenewalStorageException e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
        }
    }

    /**
     * Only clears the preview; the upload object's state and the stored file stay as they are.
     */
    private void onRemoveImageClicked(View view) {
        clearIdentificationImage();
    }

    private void clearIdentificationImage() {
        StudentRenewalViews.getUploadedImageView(views).setImageDrawable(null);
        StudentRenewalViews.getApproveRetryContainer(views).setVisibility(View.GONE);
    }

    private void onRetryImage(DocumentLink documentLink, View v) {
        replaceImage(documentLink.id);
    }

    /**
     * The preview is cleared before the camera opens, so a denied permission leaves an empty
     * preview.
     */
    private void replaceImage(int requestType) {
        clearIdentificationImage();
        startCamera(requestType);
    }

    /**
     * Syncs upload states from the repository, then sets the picture button's icon for each upload
     * object. State 0 uses its height drawable, states 1 and 2 a spinning loader, and state 3 its
     * width drawable. Finally it starts observing pending uploads.
     */
    private void refreshImages() {
        DebugLog.debug(TAG, "checking images");

        // Type 1 is Animation.RELATIVE_TO_SELF, so the view spins about its own centre: one
        // near-full turn over 60 seconds at constant speed.
        Animation rotate = new RotateAnimation(0.0f, 358.0f, 1, 0.5f, 1, 0.5f);
        rotate.setDuration(60000);
        rotate.setInterpolator(new LinearInterpolator());

        // Must run before getUploadObjects so the retries values used below are current.
        getProfileRepo().updateUploadObjectNeedsUpload();

        ArrayList<DocumentLink> objects = getProfileRepo().getUploadObjects();
        if(objects == null) {
            return;
        }

        for (DocumentLink documentLink: objects) {

            // Every object draws into the same button, so with several objects the last one's
            // state is what stays visible. A missing view returns before uploadDocumentsIfExist,
            // so no observation starts.
            ImageView imageView = getIdentificationImageView();
            if(imageView == null) {
                return;
            }

            // Values outside 0 to 3 leave the icon unchanged.
            switch (documentLink.retries) {
                case 0:{
                    imageView.setImageResource(documentLink.height);
                    break;
                }
                case 1:
                case 2:{
                    imageView.setImageResource(DrawableIds.upload_loading);
                    imageView.startAnimation(rotate);
                    break;
                }
                case 3:{
                    imageView.setImageResource(documentLink.width);
                    break;
                }
            }
        }

        // Called after the icons are set so the spinner is already showing when progress events
        // arrive.
        uploadDocumentsIfExist();
    }

    /**
     * Ends the spinner started in refreshImages. A successful upload shows the width drawable, and
     * a failed one shows the size drawable, the same icon validateAndSubmit uses for unfinished
     * uploads.
     */
    private void onDocumentUploaded(DocumentHolder documentHolder) {
        if(documentHolder == null) {
            DebugLog.warn(TAG, "uploadApplyProfileDocs aBoolean == null");
            return;
        }
        DocumentLink documentLink = documentHolder.link;
        if(documentLink == null){
            return;
        }

        ImageView imageView = getIdentificationImageView();
        if(views == null) {
            return;
        }
        if(imageView == null) {
            return;
        }

        if(documentHolder.uploaded) {
            imageView.setImageResource(documentLink.width);
        } else {
            imageView.setImageResource(documentLink.size);
        }
        imageView.clearAnimation();
    }

    /**
     * Shows the progress overlay until onApprovalResult hides it; the result comes from the
     * repository's student profile LiveData.
     */
    private void waitForSubmitResult() {
        StudentRenewalViews.getProgressView(views).setVisibility(View.VISIBLE);
        getProfileRepo().getStudentProfile().observe(getViewLifecycleOwner(), this::onApprovalResult);
    }

    /**
     * The overlay is hidden before the null check, so even an empty emission clears it. Success
     * moves on to the writing screen.
     */
    private void onApprovalResult(ResultHolder approvalResult) {
        StudentRenewalViews.getProgressView(views).setVisibility(View.GONE);

        if(approvalResult == null) {
            return;
        }
        if(approvalResult.success) {
            openWritingScreen();
        } else {
            handleApprovalError(approvalResult);
        }
    }

    /**
     * Codes 2, 3 and 301 each have their own handler, but all of them, and the default, end in the
     * same general error dialog.
     */
    private void handleApprovalError(ResultHolder approvalResult) {
        switch (approvalResult.code) {
            case 2:
                handleStatusTwo();
                break;
            case 3:
                handleStatusThree();
                break;
            case 301:
                handleStatus301();
                break;
            default:
                showGeneralError();
                break;
        }
    }

    private void handleStatusTwo() {
        showGeneralError();
    }

    private void handleStatusFailed() {
        showGeneralError();
    }

    /**
     * Last step of the renewal chain. Hides the progress overlay, then maps the top-up response's
     * error code to navigation or a specific error dialog.
     */
    private void handleTopupPredefinedResponse(TopupPredefinedResponseRepo topupPredefinedResponseRepo) {
        StudentRenewalViews.getProgressView(views).setVisibility(View.GONE);

        if(topupPredefinedResponseRepo == null){
            DebugLog.warn(TAG, "refundRegistered:topupPredefinedResponseRepo == null");
            return;
        }
        // 0 opens the writing screen; 1 and 3 show the same write-service failure; 2 shows the
        // server's own message; PROFILE_LIMIT shows the limit dialog; any other code is only
        // logged.
        switch (topupPredefinedResponseRepo.error) {
            case 0:
                new RKNavigator(getParentFragmentManager()).navigateToMivaraWriting();
                return;
            case 1:
                ErrorDialog alert = new ErrorDialog(getActivity());
                alert.showOpenWriteServiceFailure();
                return;
            case 2:
                ErrorDialog alert2 = new ErrorDialog(getActivity());
                alert2.showLoadingFailed(topupPredefinedResponseRepo.errorMsg);
                return;
            case 3:
                ErrorDialog alert3 = new ErrorDialog(getActivity());
                alert3.showOpenWriteServiceFailure();
                return;
            // As a case label this constant must be a compile-time value distinct from 0 to 3, or
            // the switch would not compile.
            case TopupPredefinedResponseRepo.PROFILE_LIMIT:
                ErrorDialog alert4 = new ErrorDialog(getActivity());
                alert4.showProfileLimitReached();
                return;
            default:
                DebugLog.warn(TAG, "refundRegistered:topupPredefined:fail");
                return;
        }
    }

    private void handleStatus301() {
        showGeneralError();
    }

    private void handleStatusThree() {
        showGeneralError();
    }

    /**
     * Shown on the activity's fragment manager under the tag generalError; the dismiss callback
     * does nothing.
     */
    private void showGeneralError() {
        new HODialogV2.Builder(getActivity(), 0)
                .setMessage(SdkStringIds.server_alert_dialog_error_without_retry_message_no_error_number)
                .setPositiveButton(SdkStringIds.alert_max_cc_positive_button)
                .show(getActivity().getSupportFragmentManager(), "generalError",StudentRenewalFragment3::onErrorDialogDismissed);
    }
    private static void onErrorDialogDismissed(String s, int i) {

    }

    /**
     * Target of both successful flows: direct approval and top-up code 0.
     */
    private void openWritingScreen() {
        RKNavigator navigator = new RKNavigator(getParentFragmentManager());
        navigator.navigateToMivaraWriting();
    }

    /**
     * Requires a view because the observation is bound to the view lifecycle; without one the
     * chain stops here with only a log line.
     */
    private void fetchPaymentMethods(){
        if(getView() == null) {
            DebugLog.warn(TAG, "fetchPaymentMethods:getView() == null");
            return;
        }
        getRepository().observeWalletState().observe(getViewLifecycleOwner(), this::onPaymentMethodsLoaded);
    }

    /**
     * With no payment method at all, the user is sent to add one and the top-up step is not
     * reached in this pass.
     */
    private void onPaymentMethodsLoaded(PaymentMethodState info) {
        if(info ==null){
            return;
        }
        if(!info.hasAnyPaymentMethod()){
            new RKNavigator(getParentFragmentManager()).navigateToAddPaymentMethod();
        } else {
            observeTopupResponse();
        }
    }

    /**
     * First link of the renewal chain. The overlay stays visible until onProfileStatusLoaded.
     */
    private void observeProfileStatus() {
        StudentRenewalViews.getProgressView(views).setVisibility(View.VISIBLE);
        getProfileRepo().getRenewalStatus().observe(getViewLifecycleOwner(), this::onProfileStatusLoaded);
    }

    /**
     * Success continues to payment methods; failure shows the general error dialog.
     */
    private void onProfileStatusLoaded(ResultInfo result) {
        StudentRenewalViews.getProgressView(views).setVisibility(View.GONE);

        if(result == null) {
            return;
        }

        if(result.success) {
            fetchPaymentMethods();
        } else {
            handleStatusFailed();
        }
    }

    /**
     * The overlay is hidden again in handleTopupPredefinedResponse, including when it receives
     * null.
     */
    private void observeTopupResponse(){
        StudentRenewalViews.getProgressView(views).setVisibility(View.VISIBLE);
        getRepository().observePredefinedTopup().observe(getViewLifecycleOwner(), this::handleTopupPredefinedResponse);
    }

    /**
     * The renewal repository is reached through the SDK-wide data repository's getCardRepo, so
     * every call resolves it afresh from the singleton.
     */
    private StudentRenewalRepository getProfileRepo() {
        return getRepository().getCardRepo();
    }

    /**
     * Package-private, unlike the other helpers; it returns the repository held by the
     * HOMivaRaSdkInternal singleton.
     */
    DataRepository getRepository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }
}
