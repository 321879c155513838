/*
 * Gson target for a response listing contracts under the contracts key; Serializable so the whole
 * list can be Java-serialized.
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class ContractsListV1 implements Serializable {

    @SerializedName("contracts")
    public ArrayList<ContractV1> contracts;

}
