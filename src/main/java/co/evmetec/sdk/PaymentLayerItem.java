/*
 * Describes one payment option by its type code, with display price and icon URL.
 */
package co.evmetec.sdk;

import android.content.Context;

// Payment type codes: 3 = Bit, 4 = Google Pay.
public class PaymentLayerItem {
	public String price;
	public String iconUrl;
	public int type;

	/**
	 * Only set by the two-argument constructor; it stays null otherwise.
	 */
	private String name;

	public PaymentLayerItem(int type) {
		this.type = type;
	}

	public PaymentLayerItem(int type, String name) {
		this.type = type;
		this.name = name;
	}

	public boolean isBitPayment() {
		return type == 3;
	}

	public boolean isGooglePay() {
		return type == 4;
	}

	public boolean isCouponPayment() {
		// Type 2 denotes a coupon payment.
		return type == 2;
	}

	/**
	 * Types 4 and 3 ignore name; any other type returns name, which is null if the one-argument
	 * constructor was used. context is only read for type 3.
	 */
	public String resolveName(Context context) {
		switch (type) {
			case 4:
				return "Google Pay";
			case 3:
				return context.getString(SdkStringIds.mivara_payment_confirmation_pay_with_bit);
			default:
				return name;
		}
	}

	@Override
	public String toString() {
		return "PaymentLayerItem{" +
				"name='" + name + '\'' +
				", type=" + type +
				", price='" + price + '\'' +
				", iconUrl='" + iconUrl + '\'' +
				'}';
	}
}
