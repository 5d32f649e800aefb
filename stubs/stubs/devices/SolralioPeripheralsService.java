package stubs.devices;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.solralio.peripherals.CashDrawer;
import com.solralio.peripherals.IAsyncCallback;
import com.solralio.peripherals.IDirectPrintListener;
import com.solralio.peripherals.IDirectPrintService;
import com.solralio.peripherals.IPeripheralService;
import com.solralio.peripherals.Peripheral;
import com.solralio.peripherals.Printer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Solralio terminal's peripherals service (the device behind
 * com.solralio.peripherals): a cash drawer, the scanner's status and the receipt printer, whose
 * "paper" is a list of printed texts. Not the vendor's code; it answers as the device would.
 */
public class SolralioPeripheralsService {
    /** Whether the drawer is connected. */
    public boolean drawerConnected = true;
    /** Times the drawer was opened. */
    public int drawerOpenings;
    public String scannerStatus = Peripheral.STATUS_READY;
    /** Texts the printer has printed, one per copy. */
    public final List<String> printed = new ArrayList<>();
    private int jobs;

    public final IPeripheralService.Stub peripherals = new IPeripheralService.Stub() {
        @Override
        public void openCashDrawer(IAsyncCallback callback) throws RemoteException {
            if (!drawerConnected) {
                callback.handleResponse(Peripheral.STATUS_DISCONNECTED);
                return;
            }
            drawerOpenings++;
            callback.handleResponse(CashDrawer.STATUS_OPEN);
        }

        @Override
        public String getScannerStatus() {
            return scannerStatus;
        }

        @Override
        public void setScannerStatus(String status) {
            scannerStatus = status;
        }
    };

    public final IDirectPrintService.Stub printer = new IDirectPrintService.Stub() {
        @Override
        public void printString(IDirectPrintListener listener, String data, String name, int copies) throws RemoteException {
            String jobId = String.valueOf(++jobs);
            listener.started(jobId);
            for (int i = 0; i < copies; i++) {
                printed.add(data);
            }
            listener.complete(jobId);
        }

        @Override
        public void printBitmap(IDirectPrintListener listener, Bitmap bitmap, String name, int copies) throws RemoteException {
            printString(listener, "[bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]", name, copies);
        }

        @Override
        public void printFileDescriptor(IDirectPrintListener listener, ParcelFileDescriptor pfd, String name, int copies) throws RemoteException {
            listener.failed(String.valueOf(++jobs), "file printing not supported");
        }

        @Override
        public Printer[] getAvailablePrinters() {
            return new Printer[]{getDefaultPrinter()};
        }

        @Override
        public Printer getDefaultPrinter() {
            Printer p = new Printer();
            p.setName("Receipt");
            p.setDefault(true);
            p.setPaperWidth(58);
            return p;
        }
    };
}
