package co.evmetec.sdk.network.v1.models;

public class FineRecord {
    @P4.c_2("fineID")
    public Integer fineId;

    @P4.c_2("statusID")
    public int statusId;

    @P4.c_2("statusDesc")
    public String statusDesc;

    @P4.c_2("eventDate")
    public String eventDate;

    @P4.c_2("eventTime")
    public String eventTime;

    @P4.c_2("reasonDesc")
    public String reasonDesc;

    @P4.c_2("payDateTime")
    public String payDateTime;

    @P4.c_2("firstName")
    public String firstName;

    @P4.c_2("lastName")
    public String lastName;

    @P4.c_2("price")
    public float price;

    @P4.c_2("errorCode")
    public int errorCode;

    @P4.c_2("repNo")
    public long repNo;

    @P4.c_2("lineCode")
    public int lineCode;
}
