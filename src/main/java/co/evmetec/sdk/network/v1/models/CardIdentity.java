package co.evmetec.sdk.network.v1.models;

public class CardIdentity {
    @P4.c_2("id")
    public String id;
    @P4.c_2("serial")
    public String serial;
}
