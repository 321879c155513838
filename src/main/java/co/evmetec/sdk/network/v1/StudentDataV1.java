/*
 * Serializable student holder and document data, which ContractPurchaseV1.Builder copies field by
 * field into a purchase request.
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class StudentDataV1 implements Serializable {

    @SerializedName("firstName")
    public String firstName;

    @SerializedName("lastName")
    public String lastName;

    @SerializedName("birthDate")
    public String birthDate;

    @SerializedName("idNumber")
    public String idNumber;

    /**
     * Serializing a StudentDataV1 also serializes this UniversityV1, which implements
     * Serializable.
     */
    @SerializedName("academy")
    public UniversityV1 academy;

    @SerializedName("profileIdToExtendId")
    public int profileIdToExtendId;

    @SerializedName("profileIdToExtendDate")
    public String profileIdToExtendDate;

    @SerializedName("idDocName")
    public String idDocName;

    @SerializedName("academicDocName")
    public String academicDocName;

    @SerializedName("studentDocName")
    public String studentDocName;

    @SerializedName("academicSchoolYear")
    public String academicSchoolYear;

    @SerializedName("mivaRaDocName")
    public String mivaRaDocName;

    /**
     * ContractPurchaseV1.Builder does not copy this flag; it sets its own flag to true whenever a
     * student is given.
     */
    @SerializedName("writeContractAndProfile")
    public boolean writeContractAndProfile;

    @Override
    public String toString() {
        // Prints all thirteen fields, including name, birth date and ID number, so wherever this
        // string goes those values go too. UniversityV1 has no toString override, so academy
        // prints as its class name and hash code.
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
