/*
 * Sends chip commands in three steps. select stores the commander for a slot, execute runs one
 * command on it in a new thread and reports through the handler, and abort stops the commander and
 * forgets it. The result codes are 0 with the answer, 11 for an unknown command and 31 when the
 * card gave no answer.
 */
package com.alnolix.lar.bc.apos;

import com.alnolix.lar.bc.PinpadOutput;
import com.alnolix.lar.bc.PinpadOutputHandler;
import com.alnolix.lar.bc.apos.chip.ChipCommander;
import com.alnolix.lar.bc.common.Abortable;
import com.alnolix.lar.larlib.BytesUtil;
import com.alnolix.lar.larlib.format.DynamicField;
import com.alnolix.lar.larlib.format.body.bc.DataHex;
import com.alnolix.lar.larlib.format.body.bc.DataNumber;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Chip direct (CHP): APDUs straight to a card. The slot is 0 for the contact card, 1 to 4 for the SAMs and
 * 9 for the contactless card; the command is 1 power on (answers the ATR), 2 send the APDU given (answers
 * the response and SW1 SW2), 3 power off. The answer is its length in bytes (3 digits) and its hex.
 */
class APOSChipController implements Abortable {
    private static final Logger LOG = LoggerFactory.getLogger("APOSChipController");

    private ChipCommander commander;

    /** Picks the slot; 11 for one that does not exist. */
    int select(int slot) {
        // Any slot outside 0, 1 to 4 and 9, such as 5, answers 11 and leaves the previous
        // commander in place.
        if (slot == 0) {
            commander = ChipCommander.getICC();
        } else if (slot >= 1 && slot <= 4) {
            commander = ChipCommander.getSAM(slot);
        } else if (slot == 9) {
            commander = ChipCommander.getRF();
        } else {
            return 11;
        }
        return 0;
    }

    void execute(final DataNumber command, final DynamicField data, final PinpadOutputHandler handler) {
        // Captured before the thread starts, so a later select or abort that replaces commander
        // does not change the reader this command uses.
        final ChipCommander chip = commander;
        new Thread(() -> {
            byte[] answer;
            switch (command.getInt()) {
                case 1:
                    answer = chip.powerOn();
                    break;
                case 2:
                    // A send command without data counts as no answer and is reported as 31.
                    answer = data.getData() == null ? null : chip.command(((DataHex) data.getData()).getHex());
                    break;
                case 3:
                    chip.powerOff();
                    answer = new byte[0];
                    break;
                default:
                    handler.onPinpadResult(new PinpadOutput("CHP", 11));
                    return;
            }
            if (answer == null) {
                LOG.error("execute: no answer from the card");
                handler.onPinpadResult(new PinpadOutput("CHP", 31));
                return;
            }
            // For example, the 2-byte answer 90 00 gives "002" followed by its 4 hex digits; power
            // off answers an empty array, which gives "000".
            handler.onPinpadResult(new PinpadOutput("CHP",
                    String.format(Locale.US, "%03d%s", answer.length, BytesUtil.bytes2HexString(answer)), 0));
        }).start();
    }

    @Override
    public boolean abort() {
        // With no slot selected there is nothing to stop, so the result is false.
        if (commander == null) {
            return false;
        }
        commander.stop();
        commander = null;
        return true;
    }
}
