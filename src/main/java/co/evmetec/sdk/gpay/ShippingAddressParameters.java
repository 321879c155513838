package co.evmetec.sdk.gpay;

import java.util.List;

public class ShippingAddressParameters {
    @P4.c_2("allowedCountryCodes")
    public List<String> allowedCountryCodes;
    @P4.c_2("phoneNumberRequired")
    public boolean phoneNumberRequired;
}
