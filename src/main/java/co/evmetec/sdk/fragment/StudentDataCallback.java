/*
 * Fills the student renewal form from fetched student data. Both success and error end in
 * refreshImagesFromStart, except when the form's views are already gone.
 */
package co.evmetec.sdk.fragment;

import co.evmetec.sdk.network.v1.StudentDataV1;
import co.evmetec.sdk.network.v1.UniversityV1;

import api.ApiRequest;

class StudentDataCallback implements ApiRequest.Callback<StudentDataV1> {
    final StudentRenewalFragment2 owner;

    StudentDataCallback(StudentRenewalFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // Do nothing
    }

    @Override
    public void onError(Throwable t) {
        StudentRenewalFragment2.refreshImagesFromStart(owner);
    }

    @Override
    public void onSuccess(StudentDataV1 data) {
        StudentRenewalFragment2.StudentRenewalViews views = StudentRenewalFragment2.getViews(owner);
        // With no views the callback returns without refreshing images, unlike the error path.
        if (views == null) {
            return;
        }
        StudentRenewalFragment2.StudentRenewalViews.getFirstNameInput(views).setText(data.firstName);
        StudentRenewalFragment2.StudentRenewalViews.getLastNameInput(StudentRenewalFragment2.getViews(owner)).setText(data.lastName);
        StudentRenewalFragment2.StudentRenewalViews.getBirthDateInput(StudentRenewalFragment2.getViews(owner)).setText(data.birthDate);
        StudentRenewalFragment2.StudentRenewalViews.getIdNumberInput(StudentRenewalFragment2.getViews(owner)).setText(data.idNumber);
        UniversityV1 academy = data.academy;

        // The academy is stored even when null, but the field's text changes only for a non-null
        // academy, so earlier text stays.
        StudentRenewalFragment2.setAcademy(owner, academy);
        if (academy != null) {
            StudentRenewalFragment2.StudentRenewalViews.getAcademyField(StudentRenewalFragment2.getViews(owner)).setText(academy.universityName);
        }

        StudentRenewalFragment2.refreshImagesFromStart(owner);
    }
}
