/*
 * Decodes an environment record into a RavKavEnvironment by reading fixed-width bit fields at
 * fixed positions from bit 0 to 231, with no optional parts. The four 14-bit dates go through
 * parseDateTime. The birth date is a 32-bit raw value that is kept in rawBirthDate and converted
 * with toDate. Any RuntimeException while decoding is rethrown as MivaRaException.
 */
package co.evmetec.ravkavlib.core;

import app.mivara.CardReadResult;
import model.RavKavEnvironment;

public class EnvironmentDecoder extends AbstractMivaRaCommand {
	@Override
	public int getCommandCode() {
		return 0x01;
	}
	
	@Override
	public String getCommandName() {
		return "3C1D";
	}

	public CardReadResult decode(int index, byte[] response) throws MivaRaException {
		RavKavEnvironment environment = new RavKavEnvironment(index);
		try{
			environment.versionNumber = (short) readBits(response, 0, 3);
			environment.countryId = (int) readBits(response, 3, 12);

			environment.issuerId = (short) readBits(response, 15, 8);

			environment.applicationNumber = readBits(response, 23, 26);

			environment.issueDate = parseDateTime(readBits(response, 49, 14), true);
			environment.endDate = parseDateTime(readBits(response, 63, 14), true);
			environment.payMethod = (short) readBits(response, 77, 3);
			// The assignment inside the call keeps the raw value and passes it to toDate in one
			// step.
			environment.birthDate = toDate(environment.rawBirthDate = readBits(response, 80, 32));
			
			environment.company = (int)readBits(response, 112, 14);
			environment.companyId = readBits(response, 126, 30);
			environment.holderNumber = (int)readBits(response, 156, 30);
			
			environment.profile1Code = (short) readBits(response, 186, 6);
			environment.profile1Date = parseDateTime(readBits(response, 192, 14), true);
			
			environment.profile2Code = (short) readBits(response, 206, 6);
			environment.profile2Date = parseDateTime(readBits(response, 212, 14), true);
			
			environment.language = (short) readBits(response, 226, 2);
			environment.reserved = (short) readBits(response, 228, 4);

		} catch(RuntimeException x) {
			throw new MivaRaException(x);
		}
		return environment;
	}
}
