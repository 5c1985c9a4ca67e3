/*
 * Holds the application's integer resource identifiers as compile-time constants, split into one
 * nested class for view ids and one for string ids. Nothing here computes anything or keeps state:
 * callers read each value by its qualified name, such as ResourceIds.StringIds.app_name. Because
 * every field is a static final int with a literal value, Java copies the number into each calling
 * class at compile time. StringIds values do not follow declaration order, so each id has to be
 * taken by its constant name and never worked out as an offset from a neighbouring constant.
 */
package com.obmeren.obd.resources;

/**
 * Идентификаторы ресурсов приложения.
 */
public final class ResourceIds {

    /**
     * Static nested holder, so its constants are reached as ResourceIds.ViewIds.dct_number without
     * any instance of the outer class.
     */
    public static final class ViewIds {
        /**
         * The only view id shown. At 2131230720 it lies far above the largest string id here
         * (2131165492), so this number cannot be confused with any of the StringIds values.
         */
        public static final int dct_number = 2131230720;
    }

    /**
     * Static nested holder for string ids. Every field is a compile-time constant, so changing a
     * number here only reaches classes that are recompiled against this file. For example, a class
     * built while app_name was 2131165235 keeps 2131165235 until it is rebuilt.
     */
    public static final class StringIds {
        /**
         * The abc_ constants from here down to abc_toolbar_collapse_description run consecutively
         * from 2131165184 to 2131165202, in the same order as they are declared.
         */
        public static final int abc_action_bar_home_description = 2131165184;
        public static final int abc_action_bar_home_description_format = 2131165185;
        public static final int abc_action_bar_home_subtitle_description_format = 2131165186;
        public static final int abc_action_bar_up_description = 2131165187;
        public static final int abc_action_menu_overflow_description = 2131165188;
        public static final int abc_action_mode_done = 2131165189;
        public static final int abc_activity_chooser_view_see_all = 2131165190;
        public static final int abc_activitychooserview_choose_application = 2131165191;
        public static final int abc_capital_off = 2131165192;
        public static final int abc_capital_on = 2131165193;
        public static final int abc_search_hint = 2131165194;
        public static final int abc_searchview_description_clear = 2131165195;
        public static final int abc_searchview_description_query = 2131165196;
        public static final int abc_searchview_description_search = 2131165197;
        public static final int abc_searchview_description_submit = 2131165198;
        public static final int abc_searchview_description_voice = 2131165199;
        public static final int abc_shareactionprovider_share_with = 2131165200;
        public static final int abc_shareactionprovider_share_with_application = 2131165201;
        public static final int abc_toolbar_collapse_description = 2131165202;
        /**
         * Declaration order stops matching numeric order here. app_name is 2131165235, yet the
         * next two constants are lower, at 2131165226 and 2131165227.
         */
        public static final int app_name = 2131165235;
        public static final int search_menu_title = 2131165226;
        public static final int status_bar_notification_info_overflow = 2131165227;
        /**
         * The twelve abc_font_family constants are consecutive, from 2131165465 for body_1 to
         * 2131165476 for title, and they sit well apart from the other abc_ ids above.
         */
        public static final int abc_font_family_body_1_material = 2131165465;
        public static final int abc_font_family_body_2_material = 2131165466;
        public static final int abc_font_family_button_material = 2131165467;
        public static final int abc_font_family_caption_material = 2131165468;
        public static final int abc_font_family_display_1_material = 2131165469;
        public static final int abc_font_family_display_2_material = 2131165470;
        public static final int abc_font_family_display_3_material = 2131165471;
        public static final int abc_font_family_display_4_material = 2131165472;
        public static final int abc_font_family_headline_material = 2131165473;
        public static final int abc_font_family_menu_material = 2131165474;
        public static final int abc_font_family_subhead_material = 2131165475;
        public static final int abc_font_family_title_material = 2131165476;

        public static final int describe_protocol_command_name = 2131165273;

        public static final int fuel_tank_level_2f = 2131165314;

        public static final int vin_command_name = 2131165463;

        public static final int dtc_mil_status_command_name = 2131165280;

        public static final int dtc_number_command_name = 2131165281;

        public static final int fuel_rate_01_5E = 2131165303;

        public static final int fuel_pressure_01_0A = 2131165300;

        public static final int maf_10 = 2131165324;

        /**
         * Within the fuel_system_status group the numbers rise in the text order of the names, not
         * in numeric suffix order: _01_03 is 2131165305, _1 is 306, _16 is 307, _2 is 308, _4 is
         * 309 and _8 is 310, with the last three digits only.
         */
        public static final int fuel_system_status_01_03 = 2131165305;

        public static final int fuel_system_status_2 = 2131165308;

        public static final int fuel_system_status_4 = 2131165309;

        public static final int fuel_system_status_8 = 2131165310;

        /**
         * A worked case of that ordering: _16 (2131165307) is lower than _2 (2131165308), so no id
         * in this group can be computed by scaling or offsetting another one.
         */
        public static final int fuel_system_status_16 = 2131165307;

        public static final int warm_ups_since_cc_01_30 = 2131165464;

        public static final int distance_mil_on_21 = 2131165274;

        public static final int distance_since_cc_31 = 2131165275;

        /**
         * The eight oxygen_sensor_N constants are spread across this class, but their values form
         * one run, from oxygen_sensor_1 at 2131165349 up to oxygen_sensor_8 at 2131165356, with _4
         * at 2131165352 in its place.
         */
        public static final int oxygen_sensor_4 = 2131165352;

        public static final int oxygen_sensors_present_in_2_banks = 2131165361;

        public static final int equivalence_ratio_44 = 2131165291;

        public static final int oxygen_sensor_fuel_air_equivalence_ratio = 2131165358;

        public static final int load_engine_04 = 2131165321;

        public static final int absolute_load_01_43 = 2131165232;

        public static final int engine_rpm_0c = 2131165288;

        public static final int engine_runtime_time_format = 2131165290;

        public static final int engine_run_time_1f = 2131165289;

        public static final int engine_coolant_temperature_05 = 2131165287;

        public static final int intake_manifold_pressure_0b = 2131165319;

        public static final int air_intake_temperature_0f = 2131165233;

        public static final int commanded_air_fuel_ratio_01_44 = 2131165254;

        public static final int oil_temp_5c = 2131165346;

        public static final int control_module_voltage_01_42 = 2131165270;

        public static final int commanded_egr_01_2C = 2131165255;

        public static final int relative_throttle_position_01_45 = 2131165386;

        public static final int speed_command_name = 2131165394;

        public static final int timing_advance_0e = 2131165404;

        public static final int oxygen_sensor_voltage = 2131165360;

        public static final int short_term_fuel_trim_bank_1_command_name = 2131165391;

        public static final int fuel_type_01_51 = 2131165315;

        public static final int commanded_evaporative_purge_01_2E = 2131165256;

        public static final int obd_adapter_voltage = 2131165345;

        public static final int long_term_fuel_trim_bank_1_command_name = 2131165322;

        public static final int long_term_fuel_trim_bank_2_command_name = 2131165323;

        public static final int permanent_trouble_codes_command_name = 2131165364;

        public static final int pending_trouble_codes_command_name = 2131165363;

        public static final int lang = 2131165320;

        /**
         * The unit_ ids from unit_km (2131165440) to unit_voltage (2131165448) rise in the text
         * order of the names: km, maf_gps, miles, pressure_kpa, pressure_pa, rpm, speed_kmh,
         * speed_mph, voltage.
         */
        public static final int unit_km = 2131165440;

        public static final int unit_miles = 2131165442;

        /**
         * The four degree-unit ids form a separate run from 2131165489 to 2131165492. Within it,
         * celsius, degree, fahrenheit and kelvin follow alphabetical order, not the order they are
         * declared in.
         */
        public static final int unit_celsius_degree = 2131165489;

        public static final int unit_fahrenheit_degree = 2131165491;

        public static final int unit_degree = 2131165490;

        public static final int unit_kelvin_degree = 2131165492;

        public static final int unit_rpm = 2131165445;

        public static final int unit_speed_kmh = 2131165446;

        public static final int unit_speed_mph = 2131165447;

        public static final int unit_pressure_kpa = 2131165443;

        public static final int unit_pressure_pa = 2131165444;

        /**
         * The _exception_result constants are scattered in number. Examples are unable_to_connect
         * at 2131165439, unknown_error at 2131165449, unsupported at 2131165450 and bus_init at
         * 2131165247.
         */
        public static final int unsupported_command_exception_result = 2131165450;

        public static final int misunderstood_command_exception_result = 2131165333;

        public static final int no_data_exception_result = 2131165340;

        public static final int stopped_exception_result = 2131165397;

        public static final int unknown_error_exception_result = 2131165449;

        public static final int read_protocol_exception_result = 2131165384;

        public static final int unable_to_connect_exception_result = 2131165439;

        public static final int unit_maf_gps = 2131165441;

        public static final int trouble_codes_command_name = 2131165412;

        public static final int no_trouble_codes_result = 2131165341;

        public static final int oxygen_sensors_present_in_4_banks = 2131165362;

        public static final int status_off = 2131165395;

        public static final int status_on = 2131165396;

        public static final int fuel_system_status_1 = 2131165306;

        public static final int fuel_system_status_no_data = 2131165313;

        public static final int fuel_system_status_fuel_system_1 = 2131165311;

        public static final int fuel_system_status_fuel_system_2 = 2131165312;

        /**
         * The commanded_secondary_air_status group runs consecutively from 2131165257 to
         * 2131165261, in the order _01_12, _1, _2, _4, _8, which matches both the order they are
         * declared in and the text order of their names.
         */
        public static final int commanded_secondary_air_status_01_12 = 2131165257;

        public static final int commanded_secondary_air_status_1 = 2131165258;

        public static final int commanded_secondary_air_status_2 = 2131165259;

        public static final int commanded_secondary_air_status_4 = 2131165260;

        public static final int commanded_secondary_air_status_8 = 2131165261;

        public static final int ambient_air_temperature_46 = 2131165234;

        public static final int throttle_position_11 = 2131165403;

        public static final int oxygen_sensor_1 = 2131165349;

        public static final int oxygen_sensor_2 = 2131165350;

        public static final int oxygen_sensor_3 = 2131165351;

        public static final int oxygen_sensor_5 = 2131165353;

        public static final int oxygen_sensor_6 = 2131165354;

        public static final int oxygen_sensor_7 = 2131165355;

        public static final int oxygen_sensor_8 = 2131165356;

        /**
         * The four catalyst_temperature ids are consecutive, from 2131165249 to 2131165252, in the
         * order b1_s1, b1_s2, b2_s1, b2_s2, even though the b2 pair is declared further down.
         */
        public static final int catalyst_temperature_b1_s1_3c = 2131165249;

        public static final int catalyst_temperature_b1_s2_3e = 2131165250;

        public static final int evap_system_vapor_pressure_01_32 = 2131165292;

        public static final int fuel_rail_pressure_01_22 = 2131165301;

        public static final int fuel_rail_pressure_01_23 = 2131165302;

        public static final int egr_error_01_2D = 2131165284;

        public static final int barometric_pressure_33 = 2131165241;

        public static final int catalyst_temperature_b2_s1_3d = 2131165251;

        public static final int catalyst_temperature_b2_s2_3f = 2131165252;

        /**
         * bank_1 to bank_4 are consecutive, at 2131165237 to 2131165240, in both declaration and
         * numeric order.
         */
        public static final int bank_1 = 2131165237;

        public static final int bank_2 = 2131165238;

        public static final int bank_3 = 2131165239;

        public static final int bank_4 = 2131165240;

        public static final int oxygen_sensor_current = 2131165357;

        public static final int short_term_fuel_trim_bank_2_command_name = 2131165392;

        public static final int oxygen_sensor_short_term_fuel_trim = 2131165359;

        public static final int auxiliary_input_status_01_1E = 2131165236;

        public static final int fuel_system_monitor_test = 2131165304;

        public static final int misfire_monitor_test = 2131165332;

        public static final int components_monitor_test = 2131165262;

        /**
         * NMHC_catalyst_monitor_test (2131165228) and NOx_monitor_test (2131165229) are numbered
         * just below the lowercase names that follow them, in line with upper-case letters sorting
         * before lower-case ones.
         */
        public static final int NMHC_catalyst_monitor_test = 2131165228;

        public static final int NOx_monitor_test = 2131165229;

        public static final int boost_pressure_monitor_test = 2131165246;

        public static final int exhaust_gas_monitor_test = 2131165294;

        public static final int pm_filter_monitor_test = 2131165365;

        public static final int egr_monitor_test = 2131165285;

        public static final int egr_vvt_monitor_test = 2131165286;

        public static final int evaporative_system_monitor_test = 2131165293;

        public static final int secondary_air_monitor_test = 2131165390;

        public static final int refrigerant_monitor_test = 2131165385;

        public static final int reserved_monitor_test = 2131165387;

        public static final int oxygen_monitor_test = 2131165348;

        public static final int oxygen_heater_monitor_test = 2131165347;

        public static final int catalyst_monitor_test = 2131165248;

        public static final int heated_catalyst_monitor_test = 2131165318;

        /**
         * dummy_command_name (2131165481) falls between the font-family run and the degree-unit
         * run, apart from the other _command_name ids, which range from 2131165273 upward.
         */
        public static final int dummy_command_name = 2131165481;

        public static final int unit_voltage = 2131165448;

        /**
         * bus_init_exception_result is declared last, but its number, 2131165247, sits among the
         * low b and c names.
         */
        public static final int bus_init_exception_result = 2131165247;
    }
}
