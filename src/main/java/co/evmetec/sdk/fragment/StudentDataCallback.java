package co.evmetec.sdk.fragment;

import co.evmetec.sdk.network.v1.StudentDataV1;
import co.evmetec.sdk.network.v1.UniversityV1;

import api.ApiRequest;

class StudentDataCallback implements ApiRequest.Callback<StudentDataV1> {
    final StudentRenewalFragment owner;

    StudentDataCallback(StudentRenewalFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // Do nothing
    }

    @Override
    public void onError(Throwable t) {
        StudentRenewalFragment.refreshImagesFromStart(owner);
    }

    @Override
    public void onSuccess(StudentDataV1 data) {
        StudentRenewalFragment.StudentRenewalViews views = StudentRenewalFragment.getViews(owner);
        if (views == null) {
            return;
        }
        StudentRenewalFragment.StudentRenewalViews.getFirstNameField(views).setText(data.firstName);
        StudentRenewalFragment.StudentRenewalViews.getLastNameField(StudentRenewalFragment.getViews(owner)).setText(data.lastName);
        StudentRenewalFragment.StudentRenewalViews.getBirthDateField(StudentRenewalFragment.getViews(owner)).setText(data.birthDate);
        StudentRenewalFragment.StudentRenewalViews.getIdNumberField(StudentRenewalFragment.getViews(owner)).setText(data.idNumber);
        UniversityV1 academy = data.academy;

        StudentRenewalFragment.setAcademy(owner, academy);
        if (academy != null) {
            StudentRenewalFragment.StudentRenewalViews.getAcademyField(StudentRenewalFragment.getViews(owner)).setText(academy.universityName);
        }

        StudentRenewalFragment.refreshImagesFromStart(owner);
    }
}
