/*
 * Shows a vehicle's freeze-frame snapshot and the sensors it supports, driven by callbacks once
 * the OBD service binds. On the first bind, one loader reads the freeze-frame query; if that
 * returns descriptions, a second loader fetches the PID support map, which filters a fixed
 * catalogue of sensor commands down to the supported ones. The filtered list, preceded by a DTC
 * query, is wrapped in ResultPresenter objects tied to rows in infoLayout and handed to the
 * service for one execution. The freezeLoaded flag lets later binds go straight to polling, and
 * onStop stops the service's jobs.
 */
package com.obmeren.obd.gpobdscanner.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.LinearLayout;

import com.obd.elm.carfix.R;
import com.obmeren.obd.commands.ObdQuery;
import com.obmeren.obd.command.sensor.EngineLoadCommand;
import com.obmeren.obd.core.commands.engine.EngineRuntimeCommand;
import com.obmeren.obd.core.commands.SpeedCommand;
import com.obmeren.obd.command.temperature.AirIntakeTempCommand;
import com.obmeren.obd.core.commands.pressure.FuelPressureCommand;
import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.command.emission.FuelTypeCommand;
import com.obmeren.obd.command.emission.FuelTrimCommand;
import com.obmeren.obd.command.sensor.RpmCommand;
import com.obmeren.obd.command.sensor.MafCommand;
import com.obmeren.obd.gpobdscanner.adapter.DtcItemView;
import com.obmeren.obd.gpobdscanner.adapter.StatusItemView;
import com.obmeren.obd.gpobdscanner.adapter.ValueItemView;
import com.obmeren.obd.gpobdscanner.loaders.AvailablePidsLoader;
import com.obmeren.obd.gpobdscanner.loaders.ObdDataLoader;
import com.obmeren.obd.gpobdscanner.logging.Logger;
import com.obmeren.obd.gpobdscanner.service.ObdService;
import com.obmeren.obd.gpobdscanner.service.ResultPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FreezeFrameActivity extends ObdActivity {

	private static final String TAG = FreezeFrameActivity.class
			.getSimpleName();
	/**
	 * Full catalogue of candidate commands, filled by selectEnabledSensors; 100 is only an initial
	 * capacity, not a limit.
	 */
	private List<ObdCommand> allSensors = new ArrayList<ObdCommand>(100);
	/**
	 * Supported subset of allSensors, in catalogue order. That order decides which entries become
	 * status rows and which become value rows in createPollingList. The list is kept between
	 * binds, so polling can restart without reloading.
	 */
	private List<ObdCommand> enabledSensors = new ArrayList<ObdCommand>(30);
	private LinearLayout infoLayout;
	/**
	 * Bound to the looper of the thread that constructs the activity, which is the main thread.
	 * The same Handler is shared by every ResultPresenter.
	 */
	private Handler handler = new Handler();
	/**
	 * Set once the freeze-frame loader delivers, even when it delivers no data, and reset in
	 * onCreate. onServiceBound reads it to choose between reloading and polling.
	 */
	private boolean freezeLoaded;

	/**
	 * Builds the catalogue, then keeps each command whose PID maps to true and marks it supported.
	 * The argument order in Collections.addAll is the display order of the rows.
	 */
	private void selectEnabledSensors(Map<String, Boolean> availableMap) {

		Collections.addAll(allSensors,
				new FuelTypeCommand(),
				new EngineLoadCommand(),
				new com.obmeren.obd.command.temperature.EngineCoolantTempCommand(),
				new FuelTrimCommand(
						com.obmeren.obd.library.sensor.FuelTrimBank.SHORT_TERM_BANK_1),
				new FuelTrimCommand(
						com.obmeren.obd.library.sensor.FuelTrimBank.LONG_TERM_BANK_1),
				new FuelTrimCommand(
						com.obmeren.obd.library.sensor.FuelTrimBank.SHORT_TERM_BANK_2),
				new FuelTrimCommand(
						com.obmeren.obd.library.sensor.FuelTrimBank.LONG_TERM_BANK_2),
				new com.obmeren.obd.core.commands.pressure.IntakeManifoldPressureCommand(),
				new RpmCommand(),
				new SpeedCommand(),
				new MafCommand(),
				new com.obmeren.obd.core.commands.engine.CommandedThrottleActuatorCommand(),
				new com.obmeren.obd.command.sensor.EngineOilTempCommand(),
				new EngineRuntimeCommand(),
				new FuelPressureCommand(),
				new com.obmeren.obd.command.sensor.AbsoluteLoadCommand(),
				new com.obmeren.obd.command.sensor.ThrottlePositionCommand(),
				new com.obmeren.obd.core.commands.oxygen.OxygenSensorVoltageCommand(
						com.obmeren.obd.sensor.OxygenSensorVoltage.SENSOR_1),
				new com.obmeren.obd.core.commands.oxygen.OxygenSensorVoltageCommand(
						com.obmeren.obd.sensor.OxygenSensorVoltage.SENSOR_2),
				new com.obmeren.obd.core.commands.oxygen.OxygenSensorVoltageCommand(
						com.obmeren.obd.sensor.OxygenSensorVoltage.SENSOR_3),
				new com.obmeren.obd.core.commands.oxygen.OxygenSensorVoltageCommand(
						com.obmeren.obd.sensor.OxygenSensorVoltage.SENSOR_4),
				new com.obmeren.obd.core.commands.oxygen.OxygenSensorVoltageCommand(
						com.obmeren.obd.sensor.OxygenSensorVoltage.SENSOR_5),
				new com.obmeren.obd.core.commands.oxygen.OxygenSensorVoltageCommand(
						com.obmeren.obd.sensor.OxygenSensorVoltage.SENSOR_6),
				new com.obmeren.obd.core.commands.oxygen.OxygenSensorVoltageCommand(
						com.obmeren.obd.sensor.OxygenSensorVoltage.SENSOR_7),
				new com.obmeren.obd.core.commands.oxygen.OxygenSensorVoltageCommand(
						com.obmeren.obd.sensor.OxygenSensorVoltage.SENSOR_8),
				new com.obmeren.obd.core.commands.engine.DistanceMilOnCommand(),
				new com.obmeren.obd.core.commands.pressure.BarometricPressureCommand(),
				new AirIntakeTempCommand(),
				new com.obmeren.obd.core.commands.pressure.FuelRailPressureCommand(),
				new com.obmeren.obd.core.commands.pressure.FuelRailGaugePressureCommand(),
				new com.obmeren.obd.core.commands.oxygen.WidebandVoltageCommand(
						com.obmeren.obd.sensor.WideRangeOxygenSensor.SENSOR_1),
				new com.obmeren.obd.core.commands.oxygen.WidebandVoltageCommand(
						com.obmeren.obd.sensor.WideRangeOxygenSensor.SENSOR_2),
				new com.obmeren.obd.core.commands.oxygen.WidebandVoltageCommand(
						com.obmeren.obd.sensor.WideRangeOxygenSensor.SENSOR_3),
				new com.obmeren.obd.core.commands.oxygen.WidebandVoltageCommand(
						com.obmeren.obd.sensor.WideRangeOxygenSensor.SENSOR_4),
				new com.obmeren.obd.core.commands.oxygen.WidebandVoltageCommand(
						com.obmeren.obd.sensor.WideRangeOxygenSensor.SENSOR_5),
				new com.obmeren.obd.core.commands.oxygen.WidebandVoltageCommand(
						com.obmeren.obd.sensor.WideRangeOxygenSensor.SENSOR_6),
				new com.obmeren.obd.core.commands.oxygen.WidebandVoltageCommand(
						com.obmeren.obd.sensor.WideRangeOxygenSensor.SENSOR_7),
				new com.obmeren.obd.core.commands.oxygen.WidebandVoltageCommand(
						com.obmeren.obd.sensor.WideRangeOxygenSensor.SENSOR_8),
				new com.obmeren.obd.command.emission.FuelSystemStatusCommand(),
				new com.obmeren.obd.core.commands.fuel.EngineReferenceTorqueCommand(),
				new com.obmeren.obd.core.commands.fuel.EnginePercentTorqueCommand(),
				new com.obmeren.obd.command.sensor.AuxiliaryInputStatusCommand(),
				new com.obmeren.obd.command.emission.EvapVaporPressureCommand(),
				new com.obmeren.obd.core.commands.oxygen.WidebandCurrentCommand(
						com.obmeren.obd.sensor.OxygenSensor.SENSOR_1),
				new com.obmeren.obd.core.commands.oxygen.WidebandCurrentCommand(
						com.obmeren.obd.sensor.OxygenSensor.SENSOR_2),
				new com.obmeren.obd.core.commands.oxygen.WidebandCurrentCommand(
						com.obmeren.obd.sensor.OxygenSensor.SENSOR_3),
				new com.obmeren.obd.core.commands.oxygen.WidebandCurrentCommand(
						com.obmeren.obd.sensor.OxygenSensor.SENSOR_4),
				new com.obmeren.obd.core.commands.oxygen.WidebandCurrentCommand(
						com.obmeren.obd.sensor.OxygenSensor.SENSOR_5),
				new com.obmeren.obd.core.commands.oxygen.WidebandCurrentCommand(
						com.obmeren.obd.sensor.OxygenSensor.SENSOR_6),
				new com.obmeren.obd.core.commands.oxygen.WidebandCurrentCommand(
						com.obmeren.obd.sensor.OxygenSensor.SENSOR_7),
				new com.obmeren.obd.core.commands.oxygen.WidebandCurrentCommand(
						com.obmeren.obd.sensor.OxygenSensor.SENSOR_8),
				new com.obmeren.obd.command.emission.CatalystTemperatureCommand(
						com.obmeren.obd.sensor.CatalystSensor.BANK_1_SENSOR_1),
				new com.obmeren.obd.command.emission.CatalystTemperatureCommand(
						com.obmeren.obd.sensor.CatalystSensor.BANK_2_SENSOR_1),
				new com.obmeren.obd.command.emission.CatalystTemperatureCommand(
						com.obmeren.obd.sensor.CatalystSensor.BANK_1_SENSOR_2),
				new com.obmeren.obd.command.emission.CatalystTemperatureCommand(
						com.obmeren.obd.sensor.CatalystSensor.BANK_2_SENSOR_2),
				new com.obmeren.obd.command.temperature.AmbientAirTempCommand(),
				new com.obmeren.obd.core.commands.engine.AcceleratorPedalPositionCommand(),
				new com.obmeren.obd.core.commands.engine.AcceleratorPedalPositionECommand(),
				new com.obmeren.obd.commands.EquivRatioCommand(),
				new com.obmeren.obd.core.commands.control.RelativeThrottlePositionCommand(),
				new com.obmeren.obd.commands.EquivRatioCommand(),
				new com.obmeren.obd.core.commands.engine.DistanceMilOnCommand()
		);

		// keep only the commands whose PID the vehicle reports as supported
		for (ObdCommand cmd : allSensors) {
			String pid = cmd.getPid();
			Logger.debug(TAG, "PID=" + pid);

			// containsKey guards the unboxing of get, because a missing PID would yield null and
			// throw. Absent PIDs and PIDs mapped to false are both skipped, so those commands are
			// never marked or shown.
			if (availableMap.containsKey(pid) && availableMap.get(pid)) {
				cmd.markSupported();
				enabledSensors.add(cmd);
			}
		}
	}

	/**
	 * Runs once ObdService is connected. The first bind runs the two-loader chain; a later bind
	 * with freezeLoaded set only restarts polling with the enabledSensors already selected.
	 */
	@Override
	protected void onServiceBound(ObdService service) {
		if (freezeLoaded) {
			startPolling();
		} else {
			loadFreezeFrame();
		}
	}

	/**
	 * Must run after setContentView, since findViewById needs the inflated layout. infoLayout is
	 * the parent of every row built in createPollingList.
	 */
	private void initViews() {
		infoLayout = findViewById(R.id.ll_info);
	}

	/**
	 * First stage of the chain. Progress shown here stays visible until the chain ends, either in
	 * the empty-data branch below or after the PID loader finishes.
	 */
	private void loadFreezeFrame() {
		showProgress(true);
		getSupportLoaderManager().initLoader(2, null, new LoaderManager.LoaderCallbacks<ObdQuery>() {
			@Override
			public Loader<ObdQuery> onCreateLoader(int id, Bundle args) {
				// Called only when no loader with id 2 exists. It needs obdService, which is set
				// by the time onServiceBound starts this chain.
				return new ObdDataLoader(FreezeFrameActivity.this, obdService.getConnection());
			}

			@Override
			public void onLoaderReset(Loader<ObdQuery> loader) {

			}

			@Override
			public void onLoadFinished(Loader<ObdQuery> loader, ObdQuery data) {
				freezeLoaded = true;
				// Destroying the finished loader makes a later initLoader with id 2 build a fresh
				// ObdDataLoader instead of re-delivering this cached result.
				getSupportLoaderManager().destroyLoader(2);
				// With no descriptions there is nothing to show, so the chain stops here. Progress
				// is hidden now because the second loader will not run.
				if (data == null || data.getDescriptions().isEmpty()) {
					showProgress(false);
					showNoFreezeData();
				} else {
					loadEnabledPids();
				}
			}
		});
	}

	private void showNoFreezeData() {
		// This only makes the no-freeze-data message visible.
		findViewById(R.id.tv_no_freeze_data).setVisibility(View.VISIBLE);
	}

	private void loadEnabledPids() {
		// Second stage, under id 1, which is kept apart from the freeze-frame loader's id 2 in the
		// same LoaderManager.
		getSupportLoaderManager().initLoader(1, null, new LoaderManager.LoaderCallbacks<Map<String, Boolean>>() {
			@Override
			public Loader<Map<String, Boolean>> onCreateLoader(int id, Bundle args) {
				return new AvailablePidsLoader(FreezeFrameActivity.this, obdService.getConnection());
			}

			@Override
			public void onLoaderReset(Loader<Map<String, Boolean>> loader) {

			}

			@Override
			public void onLoadFinished(Loader<Map<String, Boolean>> loader, Map<String, Boolean> data) {
				showProgress(false);
				getSupportLoaderManager().destroyLoader(1);
				// Selection must finish before startPolling, which reads enabledSensors to build
				// the rows.
				selectEnabledSensors(data);
				startPolling();
			}
		});
	}

	/**
	 * Rebuilds the presenter list and clears the old rows before each run, so repeated calls do
	 * not stack duplicate views. The clear also happens when the service is unbound and the
	 * exception is thrown.
	 */
	private void startPolling() {
		List<ResultPresenter> commands = createPollingList();
		clearInfoViews();
		if (serviceBound) {
			obdService.executeOnce(commands);
		} else {
			throw new IllegalStateException("ObdService is not bound");
		}
	}

	/**
	 * Builds the rows in order: one DTC row for a new ObdQuery, then up to four status rows, then
	 * value rows for the rest. Example: 6 enabled sensors give indices 0 to 3 as StatusItemView
	 * and 4 to 5 as ValueItemView; 2 sensors give two status rows and no value rows; none gives
	 * only the DTC row.
	 */
	private List<ResultPresenter> createPollingList() {
		List<ResultPresenter> list = new ArrayList<>();
		ObdQuery freeze = new ObdQuery();
		list.add(new ResultPresenter(freeze, handler,
				new DtcItemView(getApplicationContext(), R.layout.item_dtc_container, infoLayout)));

		// status row
		for (int i = 0; i < Math.min(enabledSensors.size(), 4); i++) {
			list.add(new ResultPresenter(enabledSensors.get(i), handler,
					new StatusItemView(getApplicationContext(), R.layout.item_main, infoLayout)));
		}

		// values
		for (int i = Math.min(enabledSensors.size(), 4); i < enabledSensors.size(); i++) {
			list.add(new ResultPresenter(enabledSensors.get(i), handler,
					new ValueItemView(getApplicationContext(), R.layout.item_main, infoLayout)));
		}
		return list;
	}

	private void clearInfoViews() {
		// Covers a call made before initViews has assigned the layout.
		if (infoLayout != null) {
			infoLayout.removeAllViews();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freeze_frame);
		// A new instance always runs the full load chain on its first bind.
		freezeLoaded = false;
		initViews();
	}

	@Override
	protected void onStop() {
		// obdService is only used while bound, so the jobs are stopped only then, before the
		// superclass stop runs.
		if (serviceBound) {
			obdService.stopJobs();
		}
		super.onStop();
	}

}
