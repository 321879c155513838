package co.evmetec.sdk.network.busnear;

import P4.c_2;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class SearchContractResponseBody {

    @c_2("shareCodes")
    public ArrayList<String> shareCodes;
}
