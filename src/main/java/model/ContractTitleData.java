package model;

/** A prepaid (pre-ordered) MivaRa card of the user: its number and its title. */
public class ContractTitleData {
    public String mivaraNumber;
    public String title;

    public ContractTitleData(String mivaraNumber, String title) {
        this.mivaraNumber = mivaraNumber;
        this.title = title;
    }
}
