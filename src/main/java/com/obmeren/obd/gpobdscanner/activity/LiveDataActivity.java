/*
 * Shows live OBD readings for a set of parameters the user picks. When the service binds for the
 * first time, a loader asks the car which PIDs it reports. The full command catalogue is then
 * filtered into a supported subset, and the saved selection is restored. If that selection is
 * empty the picker dialog opens; otherwise polling starts. selectedIndexes holds positions into
 * displayedCommands, so whenever the displayed list is swapped the indexes must be remapped first.
 * Polling builds one ResultPresenter per selected position, each with a row view under infoLayout,
 * and hands them to the service to run looped; onStop and showing the dialog both stop the service
 * jobs.
 */
package com.obmeren.obd.gpobdscanner.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.ListViewCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.obd.elm.carfix.R;
import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.core.commands.SpeedCommand;
import com.obmeren.obd.core.commands.control.TimeSinceCodesClearedCommand;
import com.obmeren.obd.core.commands.control.TimeWithMilOnCommand;
import com.obmeren.obd.command.control.VoltageCommand;
import com.obmeren.obd.core.commands.engine.AcceleratorPedalPositionCommand;
import com.obmeren.obd.core.commands.engine.CommandedThrottleActuatorCommand;
import com.obmeren.obd.core.commands.engine.DistanceMilOnCommand;
import com.obmeren.obd.command.sensor.EngineLoadCommand;
import com.obmeren.obd.core.commands.engine.EngineRuntimeCommand;
import com.obmeren.obd.command.sensor.MafCommand;
import com.obmeren.obd.command.sensor.RpmCommand;
import com.obmeren.obd.command.sensor.ThrottlePositionCommand;
import com.obmeren.obd.command.sensor.TimingAdvanceCommand;
import com.obmeren.obd.command.emission.CatalystTemperatureCommand;
import com.obmeren.obd.command.emission.EgrCommand;
import com.obmeren.obd.command.emission.EgrErrorCommand;
import com.obmeren.obd.core.commands.fuel.EthanolFuelPercentCommand;
import com.obmeren.obd.command.emission.EvaporativePurgeCommand;
import com.obmeren.obd.command.emission.FuelLevelCommand;
import com.obmeren.obd.command.emission.FuelSystemStatusCommand;
import com.obmeren.obd.command.emission.FuelTrimCommand;
import com.obmeren.obd.command.emission.FuelTypeCommand;
import com.obmeren.obd.core.commands.oxygen.OxygenSensorVoltageCommand;
import com.obmeren.obd.core.commands.oxygen.OxygenSensorsLocationCommand;
import com.obmeren.obd.core.commands.oxygen.OxygenSensorsPresentCommand;
import com.obmeren.obd.core.commands.oxygen.SecondaryAirStatusCommand;
import com.obmeren.obd.core.commands.oxygen.WidebandCurrentCommand;
import com.obmeren.obd.core.commands.oxygen.WidebandVoltageCommand;
import com.obmeren.obd.core.commands.pressure.BarometricPressureCommand;
import com.obmeren.obd.core.commands.pressure.FuelPressureCommand;
import com.obmeren.obd.core.commands.pressure.FuelRailGaugePressureCommand;
import com.obmeren.obd.core.commands.pressure.FuelRailPressureCommand;
import com.obmeren.obd.core.commands.pressure.IntakeManifoldPressureCommand;
import com.obmeren.obd.command.temperature.AmbientAirTempCommand;
import com.obmeren.obd.command.temperature.EngineCoolantTempCommand;
import com.obmeren.obd.command.temperature.AirIntakeTempCommand;
import com.obmeren.obd.sensor.CatalystSensor;
import com.obmeren.obd.library.sensor.FuelTrimBank;
import com.obmeren.obd.sensor.OxygenSensorVoltage;
import com.obmeren.obd.sensor.OxygenSensor;
import com.obmeren.obd.sensor.WideRangeOxygenSensor;
import com.obmeren.obd.gpobdscanner.adapter.CheckableAdapter;
import com.obmeren.obd.gpobdscanner.adapter.StatusItemView;
import com.obmeren.obd.gpobdscanner.loaders.AvailablePidsLoader;
import com.obmeren.obd.gpobdscanner.preferences.PreferenceStore;
import com.obmeren.obd.gpobdscanner.service.ObdService;
import com.obmeren.obd.gpobdscanner.service.ResultPresenter;
import com.obmeren.obd.gpobdscanner.logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LiveDataActivity extends ObdActivity {
    private static final String TAG = LiveDataActivity.class.getSimpleName();
    private LinearLayout infoLayout;
    /**
     * Caps on how many parameters may be checked at once in the dialog: 2 when the preference
     * store reports the free app, 5 otherwise. They also size the initial selection list in
     * onCreate.
     */
    private final int freeVersionLimit = 2;
    private final int fullVersionLimit = 5;
    /**
     * Positions into displayedCommands, in the order they were checked, not command objects. They
     * are persisted as a comma-separated string by saveSelectedIndexes and read back by
     * loadSelectedIndexes.
     */
    private List<Integer> selectedIndexes;
    /**
     * Set once the PID loader delivers, so a later onServiceBound restarts polling instead of
     * querying the car again.
     */
    private boolean commandsLoaded;
    /**
     * Backs the dialog's adapter. The filter checkbox replaces its contents in place with clear
     * and addAll, so the adapter keeps the same list reference.
     */
    private List<ObdCommand> displayedCommands = new ArrayList<>(100);
    /**
     * The full catalogue, with the base commands at its head.
     */
    private List<ObdCommand> allCommands = new ArrayList<>(100);
    /**
     * The base commands plus each catalogue command whose PID the car reported as available.
     */
    private List<ObdCommand> supportedCommands = new ArrayList<>(30);
    /**
     * Commands that go into the supported list whatever the car reports.
     */
    private List<ObdCommand> baseCommands = new ArrayList<>(10);
    /**
     * Created on the thread that constructs the activity and shared by every ResultPresenter built
     * in createCommandTasks.
     */
    private Handler handler = new Handler();

    /**
     * Applies one check state to every stored position. The filter toggle calls it with false
     * before remapping and with true afterwards, so the marks move with their commands.
     */
    private void setSelectedItemsChecked(ListViewCompat list, boolean checked)
    {
        Iterator<Integer> iterator = this.selectedIndexes.iterator();

        while(iterator.hasNext()) {
            Integer i = iterator.next();
            list.setItemChecked(i, checked);
        }

    }

    /**
     * Translates the selection from the current displayedCommands to newCommands by command
     * identity. It must run while displayedCommands still holds the old list. Example: showing all
     * commands with selection [0, 3], position 0 is the base voltage command, which sits at 0 in
     * the supported list as well and is kept. Position 3 is dropped if that command is
     * unsupported. supportedCommands holds the same instances as allCommands, so contains and
     * indexOf find them.
     */
    private void remapSelectedIndexes(List<ObdCommand> newCommands) {
        List<Integer> newSelectedIndexes = new ArrayList<>();

        for(int i = 0; i < this.selectedIndexes.size(); ++i) {
            int selectedIndex = this.selectedIndexes.get(i);
            // Positions past the end of the old list are dropped silently.
            if(selectedIndex < this.displayedCommands.size()) {
                ObdCommand checkedCommand = this.displayedCommands.get(selectedIndex);
                if(newCommands.contains(checkedCommand)) {
                    newSelectedIndexes.add(newCommands.indexOf(checkedCommand));
                }
            }
        }

        this.selectedIndexes = newSelectedIndexes;
    }

    /**
     * Called from onLoadFinished with the loader's PID map. It appends to the three lists rather
     * than rebuilding them.
     */
    private void loadCommandList(Map<String, Boolean> availablePids) {
        // Because the base commands are added first to both lists, index 0 is the voltage command
        // whichever list is displayed.
        Collections.addAll(this.baseCommands, new VoltageCommand());
        this.allCommands.addAll(this.baseCommands);
        Collections.addAll(this.allCommands, new FuelSystemStatusCommand(), new EngineLoadCommand(), new EngineCoolantTempCommand(), new FuelTrimCommand(FuelTrimBank.SHORT_TERM_BANK_1), new FuelTrimCommand(FuelTrimBank.LONG_TERM_BANK_1), new FuelTrimCommand(FuelTrimBank.SHORT_TERM_BANK_2), new FuelTrimCommand(FuelTrimBank.LONG_TERM_BANK_2), new FuelPressureCommand(), new IntakeManifoldPressureCommand(), new RpmCommand(), new SpeedCommand(), new TimingAdvanceCommand(), new AirIntakeTempCommand(), new MafCommand(), new ThrottlePositionCommand(), new SecondaryAirStatusCommand(), new OxygenSensorsPresentCommand(), new OxygenSensorVoltageCommand(OxygenSensorVoltage.SENSOR_1), new OxygenSensorVoltageCommand(OxygenSensorVoltage.SENSOR_2), new OxygenSensorVoltageCommand(OxygenSensorVoltage.SENSOR_3), new OxygenSensorVoltageCommand(OxygenSensorVoltage.SENSOR_4), new OxygenSensorVoltageCommand(OxygenSensorVoltage.SENSOR_5), new OxygenSensorVoltageCommand(OxygenSensorVoltage.SENSOR_6), new OxygenSensorVoltageCommand(OxygenSensorVoltage.SENSOR_7), new OxygenSensorVoltageCommand(OxygenSensorVoltage.SENSOR_8), new OxygenSensorsLocationCommand(), new EngineRuntimeCommand(), new DistanceMilOnCommand(), new FuelRailPressureCommand(), new FuelRailGaugePressureCommand(), new WidebandVoltageCommand(WideRangeOxygenSensor.SENSOR_1), new WidebandVoltageCommand(WideRangeOxygenSensor.SENSOR_2), new WidebandVoltageCommand(WideRangeOxygenSensor.SENSOR_3), new WidebandVoltageCommand(WideRangeOxygenSensor.SENSOR_4), new WidebandVoltageCommand(WideRangeOxygenSensor.SENSOR_5), new WidebandVoltageCommand(WideRangeOxygenSensor.SENSOR_6), new WidebandVoltageCommand(WideRangeOxygenSensor.SENSOR_7), new WidebandVoltageCommand(WideRangeOxygenSensor.SENSOR_8), new EgrCommand(), new EgrErrorCommand(), new EvaporativePurgeCommand(), new FuelLevelCommand(), new BarometricPressureCommand(), new WidebandCurrentCommand(OxygenSensor.SENSOR_1), new WidebandCurrentCommand(OxygenSensor.SENSOR_2), new WidebandCurrentCommand(OxygenSensor.SENSOR_3), new WidebandCurrentCommand(OxygenSensor.SENSOR_4), new WidebandCurrentCommand(OxygenSensor.SENSOR_5), new WidebandCurrentCommand(OxygenSensor.SENSOR_6), new WidebandCurrentCommand(OxygenSensor.SENSOR_7), new WidebandCurrentCommand(OxygenSensor.SENSOR_8), new CatalystTemperatureCommand(CatalystSensor.BANK_1_SENSOR_1), new CatalystTemperatureCommand(CatalystSensor.BANK_2_SENSOR_1), new CatalystTemperatureCommand(CatalystSensor.BANK_1_SENSOR_2), new CatalystTemperatureCommand(CatalystSensor.BANK_2_SENSOR_2), new AmbientAirTempCommand(), new AcceleratorPedalPositionCommand(), new CommandedThrottleActuatorCommand(), new TimeWithMilOnCommand(), new TimeSinceCodesClearedCommand(), new FuelTypeCommand(), new EthanolFuelPercentCommand());
        // Base commands are added before the PID check, so they appear in the supported list even
        // if the car does not report them.
        this.supportedCommands.addAll(this.baseCommands);
        Iterator<ObdCommand> iterator = this.allCommands.iterator();

        while(iterator.hasNext()) {
            ObdCommand command = iterator.next();
            String pid = command.getPid();
            Logger.debug(TAG, "PID="+pid);

            // A command counts as supported only when its PID is a key mapped to true; a missing
            // key or a false value leaves it out. The containsKey test keeps the Boolean unboxing
            // from running on a missing key.
            if(availablePids.containsKey(pid) && availablePids.get(pid)) {
                this.supportedCommands.add(command);
            }
        }

        // Filled only when still empty. The first display then follows the saved filter
        // preference, and the dialog's toggle takes over after that.
        if(this.displayedCommands.isEmpty()) {
            if(PreferenceStore.getInstance(this.getApplicationContext()).isCarSupportedPidList()) {
                this.displayedCommands.addAll(this.supportedCommands);
            } else {
                this.displayedCommands.addAll(this.allCommands);
            }
        }

    }

    /**
     * Builds one presenter per selected position, in selection order, each with a fresh
     * StatusItemView whose parent is infoLayout. Positions outside displayedCommands are skipped,
     * so a stale saved index produces no task rather than an exception.
     */
    private List<ResultPresenter> createCommandTasks(List<Integer> selectedIndexes) {
        ArrayList<ResultPresenter> tasks = new ArrayList<>();
        Iterator<Integer> iterator = selectedIndexes.iterator();

        while(iterator.hasNext()) {
            Integer selectedIndex = iterator.next();
            if(selectedIndex < this.displayedCommands.size()) {
                ObdCommand command = this.displayedCommands.get(selectedIndex);
                StatusItemView view = new StatusItemView(this.getApplicationContext(), R.layout.item_main, this.infoLayout);
                tasks.add(new ResultPresenter(command, this.handler, view));
            }
        }

        return tasks;
    }

    /**
     * This only wires the layout and the button that reopens the parameter
     * dialog. infoLayout is assigned here and must be set before any polling creates row views.
     */
    private void initViews() {
        this.infoLayout = this.findViewById(R.id.ll_info);
        this.findViewById(R.id.btn_show_param_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveDataActivity.this.showParamsDialog();
            }
        });
    }

    /**
     * Must run only after binding, because the loader takes its connection from obdService. Loader
     * id 1 is destroyed as soon as it delivers, so a result is not handed back again.
     */
    private void loadSupportedPids() {
        this.showProgress(true);
        this.getSupportLoaderManager().initLoader(1, null, new LoaderManager.LoaderCallbacks<Map<String, Boolean>>() {
            @Override
            public Loader<Map<String, Boolean>> onCreateLoader(int id, Bundle args) {
                return new AvailablePidsLoader(LiveDataActivity.this, LiveDataActivity.this.obdService.getConnection());
            }

            @Override
            public void onLoadFinished(Loader<Map<String, Boolean>> loader, Map<String, Boolean> availablePids) {
                LiveDataActivity.this.showProgress(false);
                // The order below matters: displayedCommands must be filled by loadCommandList
                // before the saved positions are used to build tasks or check dialog rows.
                LiveDataActivity.this.commandsLoaded = true;
                LiveDataActivity.this.getSupportLoaderManager().destroyLoader(1);
                LiveDataActivity.this.loadCommandList(availablePids);
                LiveDataActivity.this.loadSelectedIndexes();
                // With nothing selected the dialog opens, and its dismissal starts polling.
                if(LiveDataActivity.this.selectedIndexes.isEmpty()) {
                    LiveDataActivity.this.showParamsDialog();
                } else {
                    LiveDataActivity.this.startPolling();
                }

            }

            @Override
            public void onLoaderReset(Loader<Map<String, Boolean>> loader) {
            }
        });
    }

    /**
     * This opens the parameter dialog. While it is shown, the service jobs are
     * stopped. Dismissing it, by OK or by cancel, saves the selection and restarts polling.
     */
    private void showParamsDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_live_data_params);
        dialog.setCancelable(true);
        dialog.setTitle(R.string.show_dynamic_indexes_dialog_title);
        final ListViewCompat list = dialog.findViewById(R.id.lv_params);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        final CheckableAdapter adapter = new CheckableAdapter(this, this.displayedCommands);
        list.setAdapter(adapter);
        this.setSelectedItemsChecked(list, true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // In multiple-choice mode the list toggles the row before calling this listener,
                // so checked is already the new state.
                int limit = LiveDataActivity.this.fullVersionLimit;
                boolean checked = ((CheckedTextView)view).isChecked();
                String infoText;
                if(PreferenceStore.getInstance(LiveDataActivity.this).isFreeApp()) {
                    limit = LiveDataActivity.this.freeVersionLimit;
                    infoText = String.format(Locale.US, LiveDataActivity.this.getString(R.string.toast_limit_checked_commands_in_full_version), new Object[]{Integer.valueOf(5)});
                } else {
                    infoText = String.format(Locale.US, LiveDataActivity.this.getString(R.string.toast_limit_checked_commands), new Object[]{Integer.valueOf(5)});
                }

                // Example on the free app: with 2 positions already selected, checking a third
                // reverts that row and shows the toast, and the selection stays at 2.
                if(checked && LiveDataActivity.this.selectedIndexes.size() >= limit) {
                    list.setItemChecked(pos, false);
                    Toast.makeText(LiveDataActivity.this.getApplicationContext(), infoText, Toast.LENGTH_SHORT).show();
                } else if(checked) {
                    LiveDataActivity.this.selectedIndexes.add(Integer.valueOf(pos));
                } else {
                    // Integer.valueOf makes this remove(Object), so the position value is removed
                    // rather than the element at that index.
                    LiveDataActivity.this.selectedIndexes.remove(Integer.valueOf(pos));
                }

            }
        });
        // The checkbox starts out showing the stored filter preference.
        final AppCompatCheckBox supportedCmdFilterChb = dialog.findViewById(R.id.chb_list_type);
        if(PreferenceStore.getInstance(this.getApplicationContext()).isCarSupportedPidList()) {
            supportedCmdFilterChb.setChecked(true);
            supportedCmdFilterChb.setText(R.string.txt_parameters_supported_by_car);
        } else {
            supportedCmdFilterChb.setChecked(false);
            supportedCmdFilterChb.setText(R.string.txt_all_params);
        }

        // Each branch persists the choice, unchecks the old rows, remaps the indexes against the
        // target list while the old one is still displayed, swaps the contents in place, rechecks
        // the rows and refreshes the adapter. Reordering these steps would mark the wrong rows or
        // map indexes against the wrong list.
        supportedCmdFilterChb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(supportedCmdFilterChb.isChecked()) {
                    supportedCmdFilterChb.setText(R.string.txt_parameters_supported_by_car);
                    PreferenceStore.getInstance(LiveDataActivity.this.getApplicationContext()).setCarSupportedPidList(true);
                    LiveDataActivity.this.setSelectedItemsChecked(list, false);
                    LiveDataActivity.this.remapSelectedIndexes(LiveDataActivity.this.supportedCommands);
                    LiveDataActivity.this.displayedCommands.clear();
                    LiveDataActivity.this.displayedCommands.addAll(LiveDataActivity.this.supportedCommands);
                    LiveDataActivity.this.setSelectedItemsChecked(list, true);
                    adapter.notifyDataSetChanged();
                } else {
                    supportedCmdFilterChb.setText(R.string.txt_all_params);
                    PreferenceStore.getInstance(LiveDataActivity.this.getApplicationContext()).setCarSupportedPidList(false);
                    LiveDataActivity.this.setSelectedItemsChecked(list, false);
                    LiveDataActivity.this.remapSelectedIndexes(LiveDataActivity.this.allCommands);
                    LiveDataActivity.this.displayedCommands.clear();
                    LiveDataActivity.this.displayedCommands.addAll(LiveDataActivity.this.allCommands);
                    LiveDataActivity.this.setSelectedItemsChecked(list, true);
                    adapter.notifyDataSetChanged();
                }

            }
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LiveDataActivity.this.saveSelectedIndexes();
                LiveDataActivity.this.startPolling();
            }
        });
        // Because the dialog is cancelable, this also covers back-press and outside-touch
        // dismissal, so the selection is saved and polling resumes on every way out.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                LiveDataActivity.this.startPolling();
                LiveDataActivity.this.saveSelectedIndexes();
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Jobs are stopped only when a service is bound, since obdService is used
                // otherwise.
                if(LiveDataActivity.this.serviceBound) {
                    LiveDataActivity.this.obdService.stopJobs();
                }

            }
        });
        dialog.show();
    }

    /**
     * Tasks are built from the current selection, old rows are removed, and the tasks go to the
     * service to run looped. Calling this while unbound throws IllegalStateException.
     */
    private void startPolling() {
        List<ResultPresenter> tasks = this.createCommandTasks(this.selectedIndexes);
        this.clearInfoViews();
        if(this.serviceBound) {
            this.obdService.executeLooped(tasks);
        } else {
            throw new IllegalStateException("ObdService is not bound");
        }
    }

    /**
     * Example: selection [3, 0, 7] is stored as "3,0,7,". When it is read back, split drops the
     * trailing empty piece.
     */
    private void saveSelectedIndexes() {
        StringBuilder positions = new StringBuilder();

        int i;
        // The update clause appends each value after it is read, which gives one trailing comma
        // per entry.
        for(Iterator<Integer> iterator = this.selectedIndexes.iterator(); iterator.hasNext(); positions.append(i).append(",")) {
            i = iterator.next();
        }

        PreferenceStore.getInstance(this.getApplicationContext()).setSelectedParamPositions(positions.toString());
    }

    /**
     * Clears the selection first, so a reload replaces it rather than adding to it. Empty pieces
     * are skipped: an empty stored string splits to one empty element and yields no selection. A
     * non-numeric piece would make Integer.valueOf throw NumberFormatException.
     */
    private void loadSelectedIndexes() {
        String[] indexes = PreferenceStore.getInstance(this.getApplicationContext()).getSelectedParamPositions().split(",");
        this.selectedIndexes.clear();

        for(int j = 0; j < indexes.length; ++j) {
            String index = indexes[j];
            if(!index.isEmpty()) {
                this.selectedIndexes.add(Integer.valueOf(index));
            }
        }

    }

    /**
     * Removes the row views left by the previous polling run.
     */
    private void clearInfoViews() {
        if(this.infoLayout != null) {
            this.infoLayout.removeAllViews();
        }

    }

    @Override
    protected void onServiceBound(ObdService service) {
        if(this.commandsLoaded) {
            this.startPolling();
        } else {
            this.loadSupportedPids();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_dynamic_data);
        // Keeps the display on while live data is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if(PreferenceStore.getInstance(this).isFreeApp()) {
            // Capacity only; the actual cap is enforced in the dialog's click listener.
            this.selectedIndexes = new ArrayList(this.freeVersionLimit);
        } else {
            this.selectedIndexes = new ArrayList(this.fullVersionLimit);
        }

        this.commandsLoaded = false;
        // initViews runs before binding, so infoLayout is set by the time onServiceBound can poll.
        this.initViews();
        this.bindToObdService();
    }

    @Override
    protected void onStop() {
        if(this.serviceBound) {
            // Stops the looped jobs so polling does not go on while the activity is stopped.
            this.obdService.stopJobs();
        }

        super.onStop();
    }
}
