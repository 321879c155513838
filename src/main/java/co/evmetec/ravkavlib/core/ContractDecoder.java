/*
 * Decodes one contract record from a card response into a RavKavContract by reading fixed-width
 * bit fields at known positions. decode reads a fixed header first. A 9-bit presence mask then
 * selects optional fields, which are read one after another. After that, decode walks typed blocks
 * until bit 232, filling slot arrays on the contract that are often kept sorted. It then derives
 * the tariff category and some summary codes and converts the raw dates with parseDateTime. Last
 * comes computeExpiry, which needs startDate to be set first.
 */
package co.evmetec.ravkavlib.core;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.mivara.CardReadResult;
import common.Logger;
import model.RavKavContract;

public class ContractDecoder extends AbstractMivaRaCommand {

	private int bitCount(long n) {
		// sums neighbouring bit groups of growing width, counting the set bits of the low 32 bits
		n = (n & 0x55555555L) + ((n & 0xaaaaaaaaL) >> 1);
		n = (n & 0x33333333L) + ((n & 0xccccccccL) >> 2);
		n = (n & 0x0f0f0f0fL) + ((n & 0xf0f0f0f0L) >> 4);
		n = (n & 0x00ff00ffL) + ((n & 0xff00ff00L) >> 8);
		// Only the low 32 bits are counted, so the result is 0 to 32; e.g. 0xF0F gives 8, and the
		// 12-bit mask used by decode keeps the result at most 12.
		return (int) ((n & 0x0000ffffL) + ((n & 0xffff0000L) >> 16));
	}
	
	@Override
	public int getCommandCode(){
	    return 0x08;
    }

	@Override
	public String getCommandName() {
		return "4C1D";
	}

	/**
	 * Takes the record slot index and the raw record bytes. A non-zero 3-bit version yields an
	 * empty contract, and any RuntimeException raised while decoding is rethrown wrapped in
	 * MivaRaException.
	 */
	public CardReadResult decode(int index, byte[] response) throws MivaRaException {
		RavKavContract contract = new RavKavContract(index);

		try {
			short version = (short) readBits(response, 0, 3);
			// Stored before the check, but the early return below hands back a fresh contract, so
			// this value does not reach the caller for a rejected record.
			contract.versionNumber = version;
			if(version != 0) {
				// a record with a non-zero version is not decoded
				return new RavKavContract(index);// return a new, empty contract
			}
			
			// The 8-bit authenticator sits at bit 224, inside the range the block loop also walks,
			// and is compared with BitCounter.countBits over the whole response.
			int recordContractAuthenticator = (int)readBits(response,224,8);
			
			int calculatedContractAuthenticator = BitCounter.countBits(response);
			
	 
			// A mismatch is only logged; decoding goes on and the contract is returned with
			// authenticated left as constructed.
			if(recordContractAuthenticator != calculatedContractAuthenticator) {
				Logger.error("ContractDecoder",String.format(Locale.ENGLISH,"recordContractAuthenticator(%d) != calculatedContractAuthenticator(%d)", recordContractAuthenticator,calculatedContractAuthenticator));
			}
			else {
				// if authenticators matched, we mark this contract as verified
	            contract.authenticated = true;
            }

			contract.rawStartDate = (int)readBits(response, 3, 14);
			
			contract.provider = (short)readBits(response, 17, 8);
			contract.contractType = (short)readBits(response, 25, 2);
			contract.tariffType = (short)readBits(response, 27, 3);
			contract.tariffCode = (short)readBits(response, 30, 6);
			
			// saleDate holds the raw 14-bit value until parseDateTime replaces it near the end, so
			// code in between sees the raw number.
			contract.saleDate = readBits(response, 36, 14);
			contract.saleDevice = (int)readBits(response, 50, 12);
			
			contract.saleNumber = (int)readBits(response, 62, 10);
			contract.interoperable = (short)readBits(response, 72, 1);

			
			// 9 bits
			int notExist = (int) readBits(response, 73, 9);
			
			// Each set bit of the presence mask, from bit 0 up, adds one optional field at pos in
			// this fixed order, so pos depends on every lower bit. E.g. mask 9 reads restrictTime
			// (5 bits at 82) and rawEndDate (14 bits at 87), leaving pos at 101.
			int pos = 82;
			// 5 bits
			if((notExist & 1) != 0) {
				contract.restrictTime = (short) readBits(response, pos, 5);
				pos += 5;
			}else {
				contract.restrictTime = 0;
			}
			
			// 5 bits
			if((notExist & 2) != 0) {
				contract.restrictCode = (short) readBits(response, pos, 5);
				pos += 5;
			}else {
				contract.restrictCode = 0;
			}
			
			// 6 bits
			if((notExist & 4) != 0) {
				contract.restrictDuration = (short) readBits(response, pos, 6);
				pos += 6;

			}else {
				contract.restrictDuration = 0;
			}

			
			// 14 bits
			if((notExist & 8) != 0) {
				// contract end date
				contract.rawEndDate = (int) readBits(response, pos, 14);
				// rawEndDate, validityDuration and customerProfile have no else branch, so they
				// stay as constructed when absent; computeExpiry skips the first two when null.
				pos += 14;
			}
			
			
			// 8 bits
			if((notExist & 16) != 0) {
				contract.validityDuration = (int) readBits(response, pos, 8);
				pos += 8;
			}
			
			
			// 8 bit
			if((notExist & 32) != 0) {
				contract.periodJourneys = (short) readBits(response, pos, 8);
				pos += 8;
			}else {
				contract.periodJourneys = 0;
			}
			
			// 6 bits
			if((notExist & 64) != 0) {
				contract.customerProfile = (short) readBits(response, pos, 6);
				pos += 6;
			}
			
			
			// 5 bits
			if((notExist & 128) != 0) {
				contract.passengersNumber = (short) readBits(response, pos, 5);
				pos += 5;
			}else {
				contract.passengersNumber = 0;
			}
			
			
			// 32 bits
			if((notExist & 256) != 0) {
				contract.contractData = readBits(response, pos, 32);
				pos += 32;
			}else {
				contract.contractData = 0l;
			}
			
			// Counts every type-1 block, including those that no longer fit in freeRideCodes.
			int freeRides = 0;

			// Each block starts with a 4-bit ID that decides how many bits follow; IDs without a
			// case (12, 13, 15) consume only those 4 bits. pos is tested only between blocks.
			for(; pos < 232; ) {
				short blockID  = (short) readBits(response, pos, 4);
				int blockLength = 0;
				pos += 4;
				switch(blockID) {
					case 0: {
						long c = readBits(response, pos, 22);
						pos += 22;
						contract.type0BitCount += bitCount(c & 0b111111111111);
						long k = c; 
						// Inserts into six slots kept in descending order, zero meaning empty: a
						// larger incoming value is swapped in and the displaced one carried on.
						// E.g. [9,5,0] plus 7 gives [9,7,5]; a value smaller than six full slots
						// is dropped.
						for (int i = 0; i < 6; i++) {
							if (0 == contract.type0Values[i]) {
								contract.type0Values[i] = k;
								break;
							}
							else if (contract.type0Values[i] < k) {
								// swap, keeping the values in descending order
								k ^= contract.type0Values[i];
								contract.type0Values[i] ^= k;
								k ^= contract.type0Values[i];
							}
						}
					} break;
					case 1: {
						long c = readBits(response, pos, 18);
						pos += 18;

						// Only the low 8 bits of each type-1 value are kept as a free ride code,
						// and only while the array has room.
						if (contract.freeRideCodes.length > freeRides) {
							contract.freeRideCodes[freeRides] = (int)c & 0xff;
						}
						freeRides++;
						long k = c;
						for (int i = 0; i < 6; i++) {
							if (0 == contract.type1Values[i]) {
								contract.type1Values[i] = k;
								break;
							}
							else if (contract.type1Values[i] < k) {
								// Same XOR swap as block 0: the slot takes k and k takes the old
								// slot value, with no temporary.
								k ^= contract.type1Values[i];
								contract.type1Values[i] ^= k;
								k ^= contract.type1Values[i];
							}
						}
					} break;
					case 2: {
						// A 4-bit count of 16-bit values follows; e.g. count 2 moves pos 36 bits
						// after the ID.
						short length = (short)readBits(response, pos, 4);

						pos += 4;

						for (int i = 0; i < length; i++) {

							long temp = readBits(response, pos, 16);

							pos += 16;

							// Each value goes into the first empty of eight slots, unsorted; once
							// all eight are filled, further values are dropped.
							for (int j = 0; j < 8; j++) {

								if (contract.type2Values[j] == 0) {
									contract.type2Values[j] = (int)temp;
									break;
								}

							}

						}

					} break;
					case 3: {

						long t21 = readBits(response, pos, 32);

						pos += 32;

						
						// The 32-bit value splits into 16, 8 and 8 bits; e.g. 0x12345678 gives
						// 0x1234, 0x56 and 0x78. lowCode set here is overwritten by any later
						// type-6 block.
						long k = (t21 >>> 8) & 0xff;
						long l = t21 & 0xff;
						contract.packedCode = new RavKavContract.PackedTriple((int)(t21 >>> 16) & 0xFFFF, (int)k, (int)l);

						contract.middleCode = (int)k;
						contract.lowCode = (int)l;

						int j;
						l = t21;
						for (j = 0; j < 4; j++) {
							if (0 == contract.type3Values[j]) {
								contract.type3Values[j] = l;
								break;
							}
						}

					} break;
					case 4: {

						// A 32-bit value with a 4-bit count; both are swapped together so the
						// three slots stay sorted by value, descending, with each count beside its
						// value.
						long t19 = readBits(response, pos, 32);
						long t20 = readBits(response, pos + 32, 4);

						pos += 32 + 4;

						int j;
						long k = t20;
						long l = t19;
						for (j = 0; j < 3; j++) {
							if (0 == contract.type4Values[j]) {
								contract.type4Values[j] = l;
								contract.type4Counts[j] = (short)k;
								break;
							}
							else if (contract.type4Values[j] < l) {
								l ^= contract.type4Values[j];
								contract.type4Values[j] ^= l;
								l ^= contract.type4Values[j];

								k ^= contract.type4Counts[j];
								contract.type4Counts[j] ^= (short)k;
								k ^= contract.type4Counts[j];
							}
						}

					} break;

					case 5: {

						// Same layout and ordering as block 4, in its own arrays.
						long t19 = readBits(response, pos, 32);
						long t20 = readBits(response, pos + 32, 4);

						pos += 32 + 4;

						int j;
						long k = t20;
						long l = t19;
						for (j = 0; j < 3; j++) {
							if (0 == contract.type5Values[j]) {
								contract.type5Values[j] = l;
								contract.type5Counts[j] = (int)k;
								break;
							}
							else if (contract.type5Values[j] < l) {
								//swap...
								l ^= contract.type5Values[j];
								contract.type5Values[j] ^= l;
								l ^= contract.type5Values[j];

								k ^= contract.type5Counts[j];
								contract.type5Counts[j] ^= (int)k;
								k ^= contract.type5Counts[j];

							}
						}

					} break;
					case 6: {

						int j = 0;

						if(contract.type6Keys[0] != 0) j = 1;

						long t23, t24;
						t23 = readBits(response, pos, 16);


						// The 28-bit part splits into 8, 8 and 12 bits; 11 more bits follow and
						// split into 4 and 7, so the block spans 59 bits with its ID.
						t24 = readBits(response, pos + 16, 28);
						pos += 44;

						// When slot 0 is taken and the new key is larger, slot 0 moves to slot 1
						// and the new entry takes slot 0. blockID is 6 in this branch, so the
						// equal-key test compares slot 0's low part with 6.
						if (j == 1 && t23 > contract.type6Keys[0]
							|| (t23 == contract.type6Keys[0] && contract.type6Low[0] > (0xFFF & blockID))) {
							j = 0;
							contract.type6Keys[1] = contract.type6Keys[0];
							contract.type6High[1] = contract.type6High[0];
							contract.type6Middle[1] = contract.type6Middle[0];
							contract.type6Low[1] = contract.type6Low[0];
							contract.type6ExtraHigh[1] = contract.type6ExtraHigh[0];
							contract.type6ExtraLow[1] = contract.type6ExtraLow[0];
						}

						contract.type6Keys[j] = (int)t23;
						contract.type6High[j] = (short)(t24 >> 20);
						contract.type6Middle[j] = (t24 >> 12) & 0xff;
						contract.type6Low[j] = t24 & 0xFFF;
						// The tariff switch below clears this flag for tariff types 4 to 7.
						contract.type6Flag = 1;
						contract.lowCode = contract.type6Middle[j];

						long t25;
						t25 = readBits(response, pos, 11);
						pos += 11;

						contract.type6ExtraHigh[j] = (short)(t25 >> 7);
						contract.type6ExtraLow[j] = (short)(t25 & 0x7f);

					} break;
					case 7: {

						readBits(response, pos, 22);
						readBits(response, pos + 22, 22);

						pos += 44;
						
					} break;
					case 8: {
						// The 6-bit length is the number of bits to skip minus 12; e.g. length 4
						// skips 16 bits after the length field.
						short length = (short)readBits(response, pos, 6);
						pos += 6;
						blockLength =  length + 12;
						contract.type8Length = length;
						
						readBits(response, pos, blockLength);
						
						pos += blockLength;
						
					} break;
					case 9: {
							
						// type9High keeps the top 3 of the 14 bits; the value is then inserted
						// into twelve slots in descending order, carrying the displaced value
						// down.
						long value = readBits(response, pos, 14);
						pos += 14;

						contract.type9High = (short)(value >> 11);

						int j;
						long k = value,
						l;
						for (j = 0; j < 12; j++) {
							if (0 == contract.type9Values[j]) {
								contract.type9Values[j] = (int)k;
								break;
							}
							else if (contract.type9Values[j] < k) {
								l = contract.type9Values[j];
								contract.type9Values[j] = (int)k;
								k = l;
							}
						}

					} break;
					case 10: {
					
						int j, k;
						// A 4-bit count of 10-bit entries follows, all skipped; e.g. count 3 skips
						// 30 bits.
						k = (int)readBits(response, pos, 4);
						pos += 4;
						for (j = 0; j < k; j++) {
							readBits(response, pos, 10);
							pos += 10;
						}
					} break;
					case 11: {
						
						// Block 11 is a fixed 21 bits that are read and dropped.
						readBits(response, pos, 10);
						pos += 10;
						readBits(response, pos, 3);
						pos += 3;
						readBits(response, pos, 8);
						pos += 8;

					} break;
						
					case 14: {
						// Skipped like block 8, but its length is not recorded.
						blockLength = (short)readBits(response, pos, 6);
						pos += 6;
						blockLength = blockLength + 12;
						
						readBits(response, pos, blockLength);
						pos += blockLength;
					} break;
					default:
                     break;
				}

				// With a presence mask of exactly 15 the loop ends after the first block.
				if (15 == notExist) {
					break; // no other block left to read
				}
			}

			
			// tariffType types 1 and 2 become category 4 when periodJourneys is non-zero, else 1;
			// type 3 maps to 3, type 0 to 2, and types 4 to 7 to 1.
			switch(contract.tariffType) {
				case 1:
				case 2: {
					if(contract.periodJourneys != 0) {
						contract.tariffCategory = 4;
					}else {
						contract.tariffCategory = 1;
					}
				} break;
				case 3: {
						contract.tariffCategory = 3;
				} break;
				case 0: {
					contract.tariffCategory = 2;
				} break;
				default: {
					contract.tariffCategory = 1;
					contract.type6Flag = 0;
				} break;
			}
			
			// The start date is stored inverted in 14 bits, so it is complemented back before
			// conversion; e.g. raw 0x3FF0 gives 15.
			int _k = ~contract.rawStartDate

			& 0x3fff;
			
			// Both codes come from the largest type-9 value: its low 11 bits, and its top 3 bits
			// added to tariffCode × 10. E.g. tariffCode 3 and 0x1805 give high 33, low 5.
			contract.predefinedLow = contract.type9Values[0] & 0x7ff;
			contract.predefinedHigh = (contract.tariffCode * 10 + (contract.type9Values[0] >> 11));

			// type1Values holds 18-bit values sorted descending, so this keeps the top 10 bits of
			// the largest.
			contract.type1High = contract.type1Values[0] >> 8;
			
			
			contract.startDate = parseDateTime(_k, true);
			contract.saleDate = parseDateTime(contract.saleDate, true);
			
			// Must follow the startDate assignment, since duration-based expiry adds to it.
			computeExpiry(contract);
		} catch(RuntimeException x) {
			throw new MivaRaException(x);
		}
		return contract;
	}


	/**
	 * Sets endDate from rawEndDate when present, then from validityDuration when present, so a
	 * duration overrides an end date; with neither, endDate is left as it was. The duration byte
	 * holds a unit in its top 2 bits and a count in its low 6.
	 */
	public void computeExpiry(RavKavContract contract) {
		Long kh;
		if (contract.rawEndDate != null) {
			
			contract.endDate = computeEpochMillis(contract.rawEndDate, true, true);
		}
		if (contract.validityDuration != null) {

			int y = contract.validityDuration & 0x3F;
			int unit = contract.validityDuration >> 6;
			switch (unit) {
			case 0:
				// months
				Calendar startCal =  Calendar.getInstance();
				// The default time zone is used to split startDate into year, month and day of
				// month.
				startCal.setTime(new Date(contract.startDate));
				
				long startYear =startCal.get(Calendar.YEAR);
				long startMonth = startCal.get(Calendar.MONTH)+1;

				long startDay = startCal.get(Calendar.DAY_OF_MONTH);
				startCal.setTime(new Date()); // start from now, the date fields are set below
				
				long myExpiredYear = startYear;
				// Adds y months with one wrap: month 11 plus 3 becomes month 2 of the next year.
				long myExpiredMonth = startMonth + y;
				
				if(myExpiredMonth > 12) {
					myExpiredMonth -= 12;
					myExpiredYear += 1;
				}
				
				startCal.set(Calendar.YEAR, (int) myExpiredYear);
				startCal.set(Calendar.MONTH, (int) myExpiredMonth-1);

				startCal.set(Calendar.DAY_OF_MONTH, (int) startDay);
				// lets reset the time
				startCal.set(Calendar.HOUR_OF_DAY, 0);

				startCal.set(Calendar.MINUTE, 0);

				startCal.set(Calendar.SECOND, 0);


				// The result is the start's day of month, y months on, with hour, minute and
				// second zeroed.
				contract.endDate = startCal.getTimeInMillis();

				return;
			// Each fixed unit ends one second early; e.g. 0x45 means 5 weeks, giving startDate
			// plus (5 × 604800 − 1) × 1000 ms.
			case 1:
				// weeks
				kh = contract.startDate + (y * 604800 - 1) * 1000L;
				contract.endDate = kh;
				return;
			case 2:
				// days
				kh = contract.startDate + (y * 86400 - 1) * 1000L;
				contract.endDate = kh;
				return;
			case 3:
				// half hours
				kh = contract.startDate + (y * 1800 - 1) * 1000L;
				contract.endDate = kh;
				return;
			}
		}
	}
}
