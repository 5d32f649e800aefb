/*
 * Lets the user pick a Bluetooth pinpad, either from the already bonded devices or by discovering
 * and bonding a new one, then stores its name and address through PrefsUtil and finishes with
 * RESULT_OK. The buscaPinpad flag switches between list mode (carregarDispositivosPareados) and
 * search mode (procurarPinpad), and it changes how clicks, the advanced checkbox and the back
 * button act. Both modes first ask for missing permissions or for Bluetooth to be turned on; the
 * answers come back through onRequestPermissionsResult and onActivityResult, which re-enter the
 * same mode. While the screen is resumed, mReceiver adds discovered devices to the current
 * deviceAdapter and saves the clicked device once bonding completes.
 */
package br.com.minonia.libctfclient.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import br.com.minonia.libctfclient.util.DeviceUtil;
import br.com.minonia.libctfclient.util.PrefsUtil;
import br.com.minonia.mobile.libctfclient.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements the long-click listener so that a long press on any row opens the remove-bond dialog
 * through onItemLongClick.
 */
public final class ConfiguracaoPinpadActivity extends AppCompatActivity implements AdapterView.OnItemLongClickListener {

    public static final String TAG = "CONFIG_PINPAD";
    /**
     * Permission request codes tell onRequestPermissionsResult which flow to resume: 9001 reloads
     * the bonded list and 9002 restarts discovery.
     */
    protected static final int REQUEST_PERMISSIONS_LIST = 9001;
    protected static final int REQUEST_PERMISSIONS_SEARCH = 9002;

    /**
     * Enable-Bluetooth request codes for onActivityResult: 1 resumes the search and 2 reloads the
     * bonded list.
     */
    private final int BLUETOOTH_REQUEST_ENABLE = 1;
    private final int BLUETOOTH_REQUEST_ENABLE_LIST = 2;

    private BluetoothAdapter bluetoothAdapter = null;
    /**
     * Device last clicked or long-clicked; mReceiver saves this one when a bond completes, so it
     * must be set before createBond is called.
     */
    private BluetoothDevice bluetoothDevice = null;
    /**
     * Bonded devices kept from the last list load; in search mode, clicking a found device that is
     * in here leads to the re-pair dialog instead of a plain bond.
     */
    private List<DeviceLocal> devicesArray = null;
    /**
     * True while in search mode; set by procurarPinpad and cleared by carregarDispositivosPareados
     * and onBackPressed.
     */
    private boolean buscaPinpad = false;
    private ProgressBar mProgressBar;
    private TextView mEmptyTextView;
    private ListView listView;
    private CheckBox avancadoCheckBox;
    /**
     * Replaced by each list load and each search start; the receiver always adds to whichever
     * adapter is current.
     */
    private ArrayAdapter<DeviceLocal> deviceAdapter;
    private Button mProcurarPinpad;
    private Button mCancelar;

    /**
     * Se verdadeiro, entao eh Xlarge
     */
    private static boolean isXLargeTablet(Context context) {
        // Masks the size bits out of screenLayout and compares them with the xlarge size value.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public ConfiguracaoPinpadActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracao_pinpad);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_busca_pinpad);
        avancadoCheckBox = (CheckBox) findViewById(R.id.checkBox_avancado);

        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(onItemClickListener);
        listView.setOnItemLongClickListener(this);

        mEmptyTextView = (TextView) findViewById(R.id.emptyTextView);
        // Shown whenever the adapter has no rows; carregarDispositivosPareados sets its not-found
        // text when the list comes out empty.
        listView.setEmptyView(mEmptyTextView);

        isXLargeTablet(getApplicationContext());


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setTitle(getTitle());
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // Null on hardware without Bluetooth; carregarDispositivosPareados and onDestroy check for
        // that case.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        mProcurarPinpad = (Button) findViewById(R.id.button_procurar_pinpad);
        mProcurarPinpad.setOnClickListener(v -> procurarPinpad());

        mCancelar = (Button) findViewById(R.id.button_cancelar);
        mCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The checkbox changes the filter in isListarDispositivo, so the current mode is run
        // again: search mode restarts discovery, list mode reloads the bonded devices.
        avancadoCheckBox.setOnClickListener(v -> {
            if (buscaPinpad) {
                procurarPinpad();
            } else {
                carregarDispositivosPareados();
            }
        });

        // Loads once here; returning from the permission and enable-Bluetooth screens reloads
        // through onRequestPermissionsResult and onActivityResult.
        carregarDispositivosPareados();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // The receiver is only registered between onResume and onPause, so found devices and bond
        // changes that arrive while paused are not seen.
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mReceiver);
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, View view, int position, long id) {
        // A long press sets bluetoothDevice and passes isPaired false, so the dialog only removes
        // the bond and does not bond again.
        DeviceLocal d = deviceAdapter.getItem(position);
        bluetoothDevice = d.device;
        removeBond(d, false);
        return true;
    }

    /*
     * The on-click listener for all devices in the ListViews
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            bluetoothDevice = deviceAdapter.getItem(position).device;
            // In list mode a click saves the device at once; in search mode discovery is stopped
            // before any bonding starts.
            if (buscaPinpad) {
                if (bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();
                }

                // criar uma 'fake' para achar na lista para remover se houver
                DeviceLocal dl = new DeviceLocal();
                dl.device = bluetoothDevice;

                // Already bonded: the dialog removes the bond and then bonds again; otherwise
                // bonding starts and its result arrives later as ACTION_BOND_STATE_CHANGED.
                if (devicesArray != null && devicesArray.contains(dl))
                    removeBond(deviceAdapter.getItem(position), true);
                else
                    createBond(bluetoothDevice);
            } else
                salvarPinpad(bluetoothDevice.getName(), bluetoothDevice.getAddress());
        }
    };

    /**
     * Wraps a BluetoothDevice so the ArrayAdapter shows its name through toString and finds
     * duplicates through equals, which compares addresses.
     */
    class DeviceLocal {
        public BluetoothDevice device;

        @Override
        public String toString() {
            return this.device.getName();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DeviceLocal that = (DeviceLocal) o;

            // Both wrapped devices must be non-null, since their addresses are read directly.
            if (!device.getAddress().equals(that.device.getAddress()))
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            return device.hashCode();
        }
    }

    /**
     * Stores the Bluetooth flag, name and MAC address, stops discovery and closes the screen with
     * RESULT_OK; removeBond calls it with empty strings to clear the stored pinpad.
     */
    private void salvarPinpad(String deviceName, String macAddress) {
        PrefsUtil.setPinPadBluetooth(getApplicationContext(), true);
        PrefsUtil.setPinPad(getApplicationContext(), deviceName);
        PrefsUtil.setMacAddressPinPad(getApplicationContext(), macAddress);
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        // The result intent is empty; the caller reads the choice from the preferences.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    // The BroadcastReceiver that listens for discovered devices and bond state changes.
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionName = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(actionName)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                DeviceLocal d = new DeviceLocal();
                d.device = device;
                // Discovery can report one device several times, so a device is added only if no
                // row has its address, its name is non-null and not blank, and isListarDispositivo
                // accepts it.
                if (deviceAdapter.getPosition(d) == -1 && device.getName() != null && !"".equals(device.getName().trim()) && isListarDispositivo(device.getName())) {
                    deviceAdapter.add(d);
                    deviceAdapter.notifyDataSetChanged();
                }
            }

            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(actionName)) {
                final int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                final int prevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
                // Only a bonding-to-bonded change saves, and the device saved is bluetoothDevice,
                // the one last clicked, not the device carried by the intent.
                if (state == BluetoothDevice.BOND_BONDED && prevState == BluetoothDevice.BOND_BONDING)
                    salvarPinpad(bluetoothDevice.getName(), bluetoothDevice.getAddress());
                else if (state == BluetoothDevice.BOND_NONE && prevState == BluetoothDevice.BOND_BONDED) {
                    Toast.makeText(getApplicationContext(), "Dispositivo removido!", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK leaves the screen as it is.
        switch (requestCode) {
            case BLUETOOTH_REQUEST_ENABLE:
                if (resultCode == RESULT_OK) {
                    procurarPinpad();
                }
                break;
            case BLUETOOTH_REQUEST_ENABLE_LIST:
                if (resultCode == RESULT_OK) {
                    carregarDispositivosPareados();
                }
        }
    }

    /**
     * createBond returns at once; success shows up as a broadcast, and any exception is only
     * printed.
     */
    private void createBond(BluetoothDevice device) {
        try {
            device.createBond();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With isPaired false the dialog just removes the bond; with true it shows the re-pair text
     * and bonds again after removal.
     */
    private void removeBond(final DeviceLocal d, boolean isPaired) {
        if (d == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final BluetoothDevice device = d.device;
        // Not cancelable, so the dialog closes only through the yes or no button.
        builder.setCancelable(false);
        builder.setTitle(device.getName());
        builder.setInverseBackgroundForced(true);
        if (isPaired)
            builder.setMessage("Dispositivo '" + d.device.getName() + "' já está pareado. Deseja realizar um novo pareamento?");
        else
            builder.setMessage("Remover dispositivo?");

        builder.setPositiveButton(getString(R.string.libctfclient_sim), (dialog, which) -> {
            try {
                // BluetoothDevice has no public removeBond, so it is looked up and invoked by
                // name; any failure jumps to the catch and skips the steps below.
                Method m = device.getClass().getMethod("removeBond");
                m.invoke(device);
                // If the removed device is the stored pinpad, the stored values are cleared, which
                // also finishes the activity through salvarPinpad.
                if (device.getName().equals(PrefsUtil.getPinPad(getApplicationContext()))) {
                    salvarPinpad("", "");
                }
                deviceAdapter.remove(d);
                deviceAdapter.notifyDataSetChanged();

                // When re-pairing was chosen, removing the bond is followed by a new bonding
                // attempt.
                if (isPaired)
                    createBond(device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        builder.setNegativeButton(getString(R.string.libctfclient_nao), (dialog, which) -> dialog.dismiss());

        builder.create().show();
    }

    private boolean isListarDispositivo(String devName) {
        // True for every name when the advanced box is checked; otherwise only for names
        // DeviceUtil.isPinpad accepts.
        return avancadoCheckBox.isChecked() || (!avancadoCheckBox.isChecked() && DeviceUtil.isPinpad(devName));
    }

    /**
     * Returns true when DeviceUtil reports no missing permission; otherwise it requests them with
     * the given code and returns false, so the caller stops and is re-entered from
     * onRequestPermissionsResult. For example, two missing permissions become a two-element array
     * in a single request.
     */
    private boolean validPermissions(int requestCode) {
        List<String> permissions = DeviceUtil.androidPermissions(this);
        if (!permissions.isEmpty()) {
            String[] strings = new String[permissions.size()];
            int i = 0;
            for (String string : permissions) {
                strings[i] = string;
                i++;
            }
            ActivityCompat.requestPermissions(this, strings, requestCode);
            return false;
        }
        return true;
    }

    private void carregarDispositivosPareados() {
        Set<BluetoothDevice> pairedDevices;
        // List mode never searches, so the progress bar is hidden even when this call returns
        // early.
        mProgressBar.setVisibility(View.GONE);
        if (!validPermissions(REQUEST_PERMISSIONS_LIST))
            return;

        // When Bluetooth is off the enable request is started but the method goes on, building an
        // empty list now; on RESULT_OK, code 2 reloads it.
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, BLUETOOTH_REQUEST_ENABLE_LIST);
        }

        // Resets list-mode state: a fresh devicesArray, buscaPinpad cleared and a new adapter.
        devicesArray = new ArrayList<DeviceLocal>();
        buscaPinpad = false;
        deviceAdapter = new ArrayAdapter<DeviceLocal>(this, android.R.layout.simple_list_item_1);
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                pairedDevices = bluetoothAdapter.getBondedDevices();
                if (!pairedDevices.isEmpty()) {
                    for (BluetoothDevice device : pairedDevices) {
                        // Each bonded device that passes the filter goes into both the adapter and
                        // devicesArray, which the search-mode click checks later.
                        if (isListarDispositivo(device.getName())) {
                            DeviceLocal d = new DeviceLocal();
                            d.device = device;

                            deviceAdapter.add(d);
                            devicesArray.add(d);
                        }
                    }
                }
                deviceAdapter.notifyDataSetChanged();
            }
        }


        // The not-found text is set only when nothing is listed; with rows, the empty view stays
        // hidden.
        if (deviceAdapter.getCount() == 0)
            mEmptyTextView.setText(R.string.pinpad_nao_encontrado);

        listView.setAdapter(deviceAdapter);
    }

    /**
     * The buttons and progress bar switch to search mode before the Bluetooth check; if the user
     * declines to enable Bluetooth, the screen stays in search mode with no discovery until back
     * or Cancelar.
     */
    private void procurarPinpad() {
        if (!validPermissions(REQUEST_PERMISSIONS_SEARCH))
            return;

        buscaPinpad = true;
        mProcurarPinpad.setVisibility(View.GONE);
        mCancelar.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);

        if (!bluetoothAdapter.isEnabled()) {
            final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, BLUETOOTH_REQUEST_ENABLE);
        } else {
            // A running discovery is cancelled and a new adapter is set, so the found list starts
            // empty for this search.
            if (bluetoothAdapter.isDiscovering())
                bluetoothAdapter.cancelDiscovery();
            deviceAdapter = new ArrayAdapter<DeviceLocal>(this, android.R.layout.simple_list_item_1);
            listView.setAdapter(deviceAdapter);
            // Discovery runs in the background; each device it finds arrives in mReceiver as
            // ACTION_FOUND.
            bluetoothAdapter.startDiscovery();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS_LIST:
            case REQUEST_PERMISSIONS_SEARCH:
                // If the first result is denied, or the request was interrupted with no results,
                // nothing happens and no toast is shown.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    break;

                // Every result is checked and logged; for results granted and denied the toast is
                // shown, and only all granted re-enters the flow that asked.
                boolean allGranted = true;
                int i = 0;
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, permissions[i] + " permitido.");
                    } else {
                        Log.d(TAG, permissions[i] + " nao permitido.");
                        allGranted = false;
                    }
                    ++i;
                }
                if (allGranted) {
                    if (requestCode == REQUEST_PERMISSIONS_SEARCH)
                        procurarPinpad();
                    if (requestCode == REQUEST_PERMISSIONS_LIST) {
                        carregarDispositivosPareados();
                    }
                } else {
                    Toast.makeText(this.getApplicationContext(), "Todas as permissões devem ser habilitadas.", Toast.LENGTH_LONG).show();
                }
                break;
            // Unknown request codes are passed on to the superclass.
            default:
                Log.d(TAG, "Got unexpected permission result: " + requestCode);
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // In search mode, back (and Cancelar, which calls this) stops discovery, reloads the
        // bonded list and restores the buttons; only in list mode does it leave the screen.
        if (buscaPinpad) {
            buscaPinpad = false;
            if (bluetoothAdapter.isDiscovering())
                bluetoothAdapter.cancelDiscovery();

            carregarDispositivosPareados();

            mProcurarPinpad.setVisibility(View.VISIBLE);
            mCancelar.setVisibility(View.GONE);
        } else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops any running discovery when the screen goes away, since discovery goes on after the
        // activity ends.
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isDiscovering())
                bluetoothAdapter.cancelDiscovery();

            if (bluetoothAdapter.isEnabled())
                bluetoothAdapter.enable();
        }
        super.onDestroy();
    }
}
