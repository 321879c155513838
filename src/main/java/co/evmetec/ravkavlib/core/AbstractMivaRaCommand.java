/*
 * Base type for card commands that each report a numeric code and name.
 */
package co.evmetec.ravkavlib.core;

public abstract class AbstractMivaRaCommand extends BitDateParser {

    public abstract int getCommandCode();

    public abstract String getCommandName();
}
