package co.evmetec.sdk.network.v1;

import P4.c_2;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MivaraParametersContainerV1 implements Serializable {

    @c_2("updated_at")
    public Long updatedAt;

    @c_2("topupParameters")
    public MivaraParametersV1 topupParameters;

}
