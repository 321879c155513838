/*
 * Wraps top-up parameters with an updated_at value; updatedAt is a boxed Long, so it stays null
 * when the key is missing.
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MivaraParametersContainerV1 implements Serializable {

    @SerializedName("updated_at")
    public Long updatedAt;

    @SerializedName("topupParameters")
    public MivaraParametersV1 topupParameters;

}
