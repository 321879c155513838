/*
 * Collects, in call order, the card record writes seen during one session, each as a Command
 * tagged with a type code and record index. RemoteInterceptor fills it and passes it to the
 * callback when the session closes.
 */
package co.evmetec.ravkavlib.core;

import java.util.ArrayList;

public class CardCommandBuffer {
    public ArrayList<Command> commands = new ArrayList<>();

    public void addContractEntry(int i, byte[] bArr) {
        this.commands.add(new Command(0, i, bArr));
    }

    public void addContractList(byte[] bArr) {
        this.commands.add(new Command(5, 1, bArr));
    }

    public void addSpecialEventEntry(int i, byte[] bArr) {
        this.commands.add(new Command(3, i, bArr));
    }

    public void addCounters(byte[] bArr) {
        this.commands.add(new Command(4, 1, bArr));
    }

    public void addEnvironment(byte[] bArr) {
        this.commands.add(new Command(1, 1, bArr));
    }

    /**
     * Events are stored with index 0, unlike the fixed index 1 used for the other single records.
     */
    public void addEvent(byte[] bArr) {
        this.commands.add(new Command(2, 0, bArr));
    }

    public static class Command {
        public int index;
        public byte[] data;
        public int type;

        public Command(int type, int index, byte[] data) {
            this.type = type;
            this.index = index;
            this.data = data;
        }
    }
}
