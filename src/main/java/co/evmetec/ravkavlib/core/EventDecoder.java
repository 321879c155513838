/*
 * Decodes an event record into a RavKavEvent, in one of two variants chosen at construction that
 * here differ only in command code and name. A fixed header up to bit 122 is read with readBits.
 * The optional fields after it are read with readBitsAt from a 15-byte copy of the response.
 * BitReader tracks the position, so each field read must be followed by advance before the next.
 * The event code is split at the end into transport mean and circumstances.
 */
package co.evmetec.ravkavlib.core;

import app.mivara.CardReadResult;
import model.RavKavEvent;

public class EventDecoder extends AbstractMivaRaCommand {
	// selects the EC1D record instead of the 441D one
	private boolean isEcVariant;

	public EventDecoder(boolean ec_1dVariant) {
		this.isEcVariant = ec_1dVariant;
	}


	@Override
	public int getCommandCode() {
		if(isEcVariant){
		    return 0x04;
        }else
		    return 0x06;
	}

	@Override
	public String getCommandName() {
		if(isEcVariant){
			return "EC1D";
		}else
			return "441D";
	}

	public CardReadResult decode(int index, byte[] response) throws MivaRaException {
		RavKavEvent  event = new RavKavEvent(index, isEcVariant);

		try {
			event.versionNumber = (short) readBits(response, 0, 3);
			event.provider = (short) readBits(response, 3, 8);
			event.contractPointer = (short) readBits(response, 11, 4);
			event.eventCode = (short) readBits(response, 15, 8);
			event.timeStamp = parseDateSeconds(readBits(response, 23, 30));
			event.transferFlag = (short) readBits(response, 53, 1);
			event.firstTimeStamp = parseDateSeconds(readBits(response, 54, 30));
			// A record with non-zero first time stamp, provider and version is replaced by an
			// empty event of the same variant.
			if (event.firstTimeStamp != 0 &&
					event.provider != 0 &&
					event.versionNumber != 0
					) {
				// return blank event
				return new RavKavEvent(index, isEcVariant);
			}

			for (int i = 0; i < 8; i++) {
				event.bcpValues[i] = (byte) readBits(response, (i * 4) + 84, 4);
			}

			byte notExist16Bits = (byte) readBits(response, 116, 7);

			// Pointers above 8 are reset to 0.
			if (8 < event.contractPointer) event.contractPointer = 0;

			BitReader br = new BitReader();

			int byteLength = 15;
			// Needs at least 29 response bytes; the optional fields are addressed from this copy,
			// starting at byte 1, offset 4.
			byte[] content = new byte[byteLength];

			// copies bytes 14..28 of the response into a 0 indexed array
			for (int i = 0; i < byteLength; i++) {
				content[i] = response[i + 14];
			}

			// Each bit of the 7-bit mask adds one field in this fixed order, so the position after
			// a field depends on every lower bit.
			if ((notExist16Bits & 0x1) != 0) {
				br.width = 16;
				event.location =  (int)readBitsAt(content, br.byteIndex, br.bitOffset, 16);
				br.advance();
			}

			if ((notExist16Bits & 0x2) != 0) {
				br.width = 16;
				event.line = (int)readBitsAt(content, br.byteIndex, br.bitOffset, 16);
				br.advance();
			}

			if ((notExist16Bits & 0x4) != 0) {
				br.width = 8;
				event.stopEnRoute = (short) readBitsAt(content, br.byteIndex, br.bitOffset, 8);
				br.advance();
			}

			if ((notExist16Bits & 0x8) != 0) {
				br.width = 12;
				event.runId = (short) readBitsAt(content, br.byteIndex, br.bitOffset, 12);
				br.advance();
			}

			if ((notExist16Bits & 0x10) != 0) {
				br.width = 14;
				event.device = (short) readBitsAt(content, br.byteIndex, br.bitOffset, 14);
				br.advance();
			}

			if ((notExist16Bits & 0x20) != 0) {
				//skip
				br.width = 4;
				br.advance();
			}

			if ((notExist16Bits & 0x40) != 0) {
				br.width = 8;
				event.interchangeRights = (short) readBitsAt(content, br.byteIndex, br.bitOffset, 8);
				br.advance();
			}


			br.width = 3;
			// A second 3-bit mask follows the first group: bit 0x1 brings route system, fare code
			// and debit amount together (34 bits), and bit 0x2 adds a 5-bit extra code.
			short notExist6Bits = (short) readBitsAt(content, br.byteIndex, br.bitOffset, 3);
			br.advance();

			if ((notExist6Bits & 0x1) != 0) {
				br.width = 10;
				event.fareInfo.routeSystem = (short) readBitsAt(content, br.byteIndex, br.bitOffset, 10);
				br.advance();

				br.width = 8;
				event.fareInfo.fareCode = (short) readBitsAt(content, br.byteIndex, br.bitOffset, 8);
				br.advance();

				br.width = 16;
				event.fareInfo.debitAmount = (int) readBitsAt(content, br.byteIndex, br.bitOffset, 16);
				br.advance();
			}

			if ((notExist6Bits & 0x2) != 0) {
				br.width = 5;
				event.extraCode = (short) readBitsAt(content, br.byteIndex, br.bitOffset, 5);
				br.advance();
			}

			// provider 2 stores the location shifted by 7000
			event.adjustedLocation = event.provider == 2 ? event.location - 7000 : event.location;
			event.circumstances = (short) (event.eventCode & 0xF);
			// eventCode splits into its high and low 4 bits; e.g. 0x25 gives transport mean 2 and
			// circumstances 5.
			event.transportMean = (short) (event.eventCode >> 4);
		} catch (RuntimeException x) {
			throw new MivaRaException(x);
		}

		return event;
	}
	
	/**
	 * Holds the byteIndex and bitOffset passed to readBitsAt, plus width, the size of the field
	 * just read, which advance consumes.
	 */
	private class BitReader {
		public int byteIndex   = 1;
		public int bitOffset   = 4;
		public int width;
		
		public void advance() {
			// The reader stays in the same byte when the field is narrower than bitOffset,
			// otherwise it moves on by whole bytes. E.g. from byte 1, offset 4, width 16 gives
			// byte 3, offset 4, and width 4 gives byte 1, offset 0. Adding 7 × 8 keeps the
			// dividend non-negative for widths up to 56.
			if (width < bitOffset) {
				bitOffset -= width;
			}
			else {
				byteIndex += (width - bitOffset + 7) / 8;
				bitOffset = ((bitOffset + 7 * 8) - width) % 8;
			}
		}
	}
}
