/*
 * Decodes a counter record into a CounterSet from nine 3-byte counters in the first 27 bytes; a
 * shorter response causes an index error that is rethrown as MivaRaException.
 */
package co.evmetec.ravkavlib.core;

import java.nio.ByteBuffer;

import app.mivara.CardReadResult;
import app.mivara.CounterSet;

public class CounterDecoder extends AbstractMivaRaCommand {

	@Override
	public int getCommandCode() {
		return 0x01;
	}
	
	@Override
	public String getCommandName() {
		return "CC1D";
	}

	public CardReadResult decode(int index, byte[] response) throws MivaRaException {
		CounterSet epsData = new CounterSet(index);
		try {

			epsData.clearCounters();
			
			for (int val = 0; val < 9; val++) {
				// each counter takes 3 bytes, read as a big-endian int
				int v = val * 3;

				// The leading zero byte makes getInt read 24 bits unsigned; e.g. 01 00 02 gives
				// 65538.
				ByteBuffer b = ByteBuffer.wrap(new byte[] { 0, response[v+0], response[v+1], response[v+2] });

				int n = b.getInt();
				epsData.addCounter(n);
			}
		} catch(RuntimeException x) {
			throw new MivaRaException(x);
		}
		return epsData;
	}
}
