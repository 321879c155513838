/*
 * Gson fills this response from JSON; shareCodes stays null when the key is absent.
 */
package co.evmetec.sdk.network.busnear;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class SearchContractResponseBody {

    @SerializedName("shareCodes")
    public ArrayList<String> shareCodes;
}
