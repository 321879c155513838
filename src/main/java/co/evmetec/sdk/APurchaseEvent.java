/*
 * Purchase event holding currency, price, item name and item id in public fields; getName gives a
 * fixed name and toMap returns null.
 */
package co.evmetec.sdk;

import androidx.annotation.Keep;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

@Keep
public class APurchaseEvent extends AEvent {

    @Override
    public String getName() {
        return "Purchase";
    }

    @Override
    public Map<String, Object> toMap() {
        return null;
    }

    public Currency currency;
    public BigDecimal price;
    public String itemName;
    public String itemId;
}
