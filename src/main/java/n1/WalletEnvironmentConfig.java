package n1;

import com.google.android.gms.wallet.WalletConstants;

/** The Google Pay environment the SDK's payments client uses (Wallet.WalletOptions.setEnvironment). */
public class WalletEnvironmentConfig {

    public int getEnvironment() {
        return WalletConstants.ENVIRONMENT_PRODUCTION;
    }
}
