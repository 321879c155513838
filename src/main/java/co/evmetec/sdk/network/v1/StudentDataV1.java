package co.evmetec.sdk.network.v1;

import P4.c_2;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class StudentDataV1 implements Serializable {

    @c_2("firstName")
    public String firstName;

    @c_2("lastName")
    public String lastName;

    @c_2("birthDate")
    public String birthDate;

    @c_2("idNumber")
    public String idNumber;

    @c_2("academy")
    public UniversityV1 academy;

    @c_2("profileIdToExtendId")
    public int profileIdToExtendId;

    @c_2("profileIdToExtendDate")
    public String profileIdToExtendDate;

    @c_2("idDocName")
    public String idDocName;

    @c_2("academicDocName")
    public String academicDocName;

    @c_2("studentDocName")
    public String studentDocName;

    @c_2("academicSchoolYear")
    public String academicSchoolYear;

    @c_2("mivaRaDocName")
    public String mivaRaDocName;

    @c_2("writeContractAndProfile")
    public boolean writeContractAndProfile;

    @Override
    public String toString() {
        return "StudentDataV1{" +
                "firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", birthDate='" + birthDate + '\'' +
                ", idNumber='" + idNumber + '\'' +
                ", academy=" + academy +
                ", profileIdToExtendId=" + profileIdToExtendId +
                ", profileIdToExtendDate='" + profileIdToExtendDate + '\'' +
                ", idDocName='" + idDocName + '\'' +
                ", academicDocName='" + academicDocName + '\'' +
                ", studentDocName='" + studentDocName + '\'' +
                ", academicSchoolYear='" + academicSchoolYear + '\'' +
                ", mivaRaDocName='" + mivaRaDocName + '\'' +
                ", writeContractAndProfile=" + writeContractAndProfile +
                '}';
    }
}
