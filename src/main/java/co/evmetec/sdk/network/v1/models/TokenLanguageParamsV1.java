package co.evmetec.sdk.network.v1.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class TokenLanguageParamsV1 {

    public static final String HEBREW = "hebrew";
    public static final String ENGLISH = "english";
    /**
     * An alias of HEBREW. The constructor never falls back to it, so a null argument stays null.
     */
    public static final String DEFAULT_LANGUAGE = HEBREW;

    /**
     * The current language
     */
    @SerializedName("appLanguage")
    public final String appLanguage;

    /**
     * Constructor of the parameters
     *
     * @param appLanguage  The current language of the app
     */
    public TokenLanguageParamsV1(final String appLanguage) {
        this.appLanguage = appLanguage;
    }

}
