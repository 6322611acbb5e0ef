/*
 * Holds a flat table of named int constants, one per name, which other code reads by field name;
 * there are no methods, no changing state and no required order of calls. The values rise strictly
 * in declaration order, which is also the order in which the names sort, so no two fields share a
 * value. The sequence has gaps, and many names form numbered runs with _00, _01 suffixes or _dark
 * and _light pairs, which keeps related ids close together but does not make one computable from
 * another. Because each field is a static final int set to a literal, the compiler copies its
 * value into every class that reads it.
 */
package app.resource.ids;

/**
 * Declared final so it cannot be subclassed; it serves only as a namespace for the constants below
 * and holds no instance data, so nothing needs to be constructed or initialized before a field is
 * read. Readers hold an inlined copy of each literal rather than a reference to the field, so a
 * changed value takes effect only in classes that are recompiled against it.
 */
public final class DrawableIds {
    /**
     * First entry of the abc_ run, which is continuous from 2131230726 up to 2131230765; the value
     * just below, 2131230725, has no name in this class, so a loop that starts below this field
     * would reach ids that are not defined here.
     */
    public static final int abc_ab_share_pack_mtrl_alpha=2131230726;
    public static final int abc_action_bar_item_background_material=2131230727;
    public static final int abc_btn_borderless_material=2131230728;
    public static final int abc_btn_check_material=2131230729;
    public static final int abc_btn_check_to_on_mtrl_000=2131230730;
    public static final int abc_btn_check_to_on_mtrl_015=2131230731;
    public static final int abc_btn_colored_material=2131230732;
    public static final int abc_btn_default_mtrl_shape=2131230733;
    public static final int abc_btn_radio_material=2131230734;
    public static final int abc_btn_radio_to_on_mtrl_000=2131230735;
    public static final int abc_btn_radio_to_on_mtrl_015=2131230736;
    public static final int abc_btn_switch_to_on_mtrl_00001=2131230737;
    public static final int abc_btn_switch_to_on_mtrl_00012=2131230738;
    public static final int abc_cab_background_internal_bg=2131230739;
    public static final int abc_cab_background_top_material=2131230740;
    public static final int abc_cab_background_top_mtrl_alpha=2131230741;
    public static final int abc_control_background_material=2131230742;
    public static final int abc_dialog_material_background=2131230743;
    public static final int abc_edit_text_material=2131230744;
    public static final int abc_ic_ab_back_material=2131230745;
    public static final int abc_ic_arrow_drop_right_black_24dp=2131230746;
    public static final int abc_ic_clear_material=2131230747;
    public static final int abc_ic_commit_search_api_mtrl_alpha=2131230748;
    public static final int abc_ic_go_search_api_material=2131230749;
    public static final int abc_ic_menu_copy_mtrl_am_alpha=2131230750;
    public static final int abc_ic_menu_cut_mtrl_alpha=2131230751;
    public static final int abc_ic_menu_overflow_material=2131230752;
    public static final int abc_ic_menu_paste_mtrl_am_alpha=2131230753;
    public static final int abc_ic_menu_selectall_mtrl_alpha=2131230754;
    public static final int abc_ic_menu_share_mtrl_alpha=2131230755;
    public static final int abc_ic_search_api_material=2131230756;
    public static final int abc_ic_star_black_16dp=2131230757;
    public static final int abc_ic_star_black_36dp=2131230758;
    public static final int abc_ic_star_black_48dp=2131230759;
    public static final int abc_ic_star_half_black_16dp=2131230760;
    public static final int abc_ic_star_half_black_36dp=2131230761;
    public static final int abc_ic_star_half_black_48dp=2131230762;
    public static final int abc_ic_voice_search_api_material=2131230763;
    public static final int abc_item_background_holo_dark=2131230764;
    public static final int abc_item_background_holo_light=2131230765;
    /**
     * The run breaks here: abc_item_background_holo_light is 2131230765 and this field is
     * 2131230767, so 2131230766 has no name in this class. Code that steps from one entry to the
     * next by adding 1 to the previous id would land on that unassigned value, which is why each
     * id has to be read from its own field.
     */
    public static final int abc_list_divider_mtrl_alpha=2131230767;
    public static final int abc_list_focused_holo=2131230768;
    public static final int abc_list_longpressed_holo=2131230769;
    public static final int abc_list_pressed_holo_dark=2131230770;
    public static final int abc_list_pressed_holo_light=2131230771;
    public static final int abc_list_selector_background_transition_holo_dark=2131230772;
    public static final int abc_list_selector_background_transition_holo_light=2131230773;
    public static final int abc_list_selector_disabled_holo_dark=2131230774;
    public static final int abc_list_selector_disabled_holo_light=2131230775;
    public static final int abc_list_selector_holo_dark=2131230776;
    public static final int abc_list_selector_holo_light=2131230777;
    public static final int abc_menu_hardkey_panel_mtrl_mult=2131230778;
    public static final int abc_popup_background_mtrl_mult=2131230779;
    public static final int abc_ratingbar_indicator_material=2131230780;
    public static final int abc_ratingbar_material=2131230781;
    public static final int abc_ratingbar_small_material=2131230782;
    public static final int abc_scrubber_control_off_mtrl_alpha=2131230783;
    public static final int abc_scrubber_control_to_pressed_mtrl_000=2131230784;
    public static final int abc_scrubber_control_to_pressed_mtrl_005=2131230785;
    public static final int abc_scrubber_primary_mtrl_alpha=2131230786;
    public static final int abc_scrubber_track_mtrl_alpha=2131230787;
    public static final int abc_seekbar_thumb_material=2131230788;
    public static final int abc_seekbar_tick_mark_material=2131230789;
    public static final int abc_seekbar_track_material=2131230790;
    public static final int abc_spinner_mtrl_am_alpha=2131230791;
    public static final int abc_spinner_textfield_background_material=2131230792;
    public static final int abc_switch_thumb_material=2131230793;
    public static final int abc_switch_track_mtrl_alpha=2131230794;
    public static final int abc_tab_indicator_material=2131230795;
    public static final int abc_tab_indicator_mtrl_alpha=2131230796;
    public static final int abc_text_cursor_material=2131230797;
    public static final int abc_text_select_handle_left_mtrl_dark=2131230798;
    public static final int abc_text_select_handle_left_mtrl_light=2131230799;
    public static final int abc_text_select_handle_middle_mtrl_dark=2131230800;
    public static final int abc_text_select_handle_middle_mtrl_light=2131230801;
    public static final int abc_text_select_handle_right_mtrl_dark=2131230802;
    public static final int abc_text_select_handle_right_mtrl_light=2131230803;
    public static final int abc_textfield_activated_mtrl_alpha=2131230804;
    public static final int abc_textfield_default_mtrl_alpha=2131230805;
    public static final int abc_textfield_search_activated_mtrl_alpha=2131230806;
    public static final int abc_textfield_search_default_mtrl_alpha=2131230807;
    public static final int abc_textfield_search_material=2131230808;
    /**
     * Last abc_ entry, at 2131230809; the next field, ic_audiotrack_dark, jumps to 2131230915,
     * which leaves 105 unnamed values between the two groups.
     */
    public static final int abc_vector_test=2131230809;
    public static final int ic_audiotrack_dark=2131230915;
    public static final int ic_audiotrack_light=2131230916;
    /**
     * Another gap: ic_audiotrack_light is 2131230916 and this field is 2131230919, so 2131230917
     * and 2131230918 are unnamed. Within each adjacent pair shown here, the _dark name sorts first
     * and its value is one less than the _light name's value.
     */
    public static final int ic_dialog_close_dark=2131230919;
    public static final int ic_dialog_close_light=2131230920;
    /**
     * Numbered frames ic_group_collapse_00 through _15 are 16 consecutive values, 2131230926 to
     * 2131230941, so frame n equals 2131230926 + n; for n = 15 that gives 2131230941. Nothing in
     * this class checks that offset, so code that computes a frame from frame 00 relies on every
     * value in the run staying exactly as listed.
     */
    public static final int ic_group_collapse_00=2131230926;
    public static final int ic_group_collapse_01=2131230927;
    public static final int ic_group_collapse_02=2131230928;
    public static final int ic_group_collapse_03=2131230929;
    public static final int ic_group_collapse_04=2131230930;
    public static final int ic_group_collapse_05=2131230931;
    public static final int ic_group_collapse_06=2131230932;
    public static final int ic_group_collapse_07=2131230933;
    public static final int ic_group_collapse_08=2131230934;
    public static final int ic_group_collapse_09=2131230935;
    public static final int ic_group_collapse_10=2131230936;
    public static final int ic_group_collapse_11=2131230937;
    public static final int ic_group_collapse_12=2131230938;
    public static final int ic_group_collapse_13=2131230939;
    public static final int ic_group_collapse_14=2131230940;
    public static final int ic_group_collapse_15=2131230941;
    /**
     * ic_group_expand_00 to _15 follow straight on from the collapse run, covering 2131230942 to
     * 2131230957, again 16 values; frame n is 2131230942 + n, so _07 is 2131230949, which matches
     * the field below.
     */
    public static final int ic_group_expand_00=2131230942;
    public static final int ic_group_expand_01=2131230943;
    public static final int ic_group_expand_02=2131230944;
    public static final int ic_group_expand_03=2131230945;
    public static final int ic_group_expand_04=2131230946;
    public static final int ic_group_expand_05=2131230947;
    public static final int ic_group_expand_06=2131230948;
    public static final int ic_group_expand_07=2131230949;
    public static final int ic_group_expand_08=2131230950;
    public static final int ic_group_expand_09=2131230951;
    public static final int ic_group_expand_10=2131230952;
    public static final int ic_group_expand_11=2131230953;
    public static final int ic_group_expand_12=2131230954;
    public static final int ic_group_expand_13=2131230955;
    public static final int ic_group_expand_14=2131230956;
    public static final int ic_group_expand_15=2131230957;
    /**
     * Gap of one: ic_group_expand_15 is 2131230957 and this field is 2131230959, which leaves
     * 2131230958 unnamed, so the expand run cannot be extended by offset into the media ids.
     */
    public static final int ic_media_pause_dark=2131230959;
    public static final int ic_media_pause_light=2131230960;
    public static final int ic_media_play_dark=2131230961;
    public static final int ic_media_play_light=2131230962;
    public static final int ic_media_stop_dark=2131230963;
    public static final int ic_media_stop_light=2131230964;
    /**
     * The connected frames run from _00 to _30: 31 frames, each with a _dark and a _light field,
     * giving 62 values from 2131230965 to 2131231026. Because dark and light alternate, frame n's
     * dark id is 2131230965 + 2n and its light id is one more; for n = 30 that gives 2131231025
     * and 2131231026, matching the last pair. A loop over frames of one variant has to step by 2,
     * not 1, or it would mix the two variants.
     */
    public static final int ic_mr_button_connected_00_dark=2131230965;
    public static final int ic_mr_button_connected_00_light=2131230966;
    public static final int ic_mr_button_connected_01_dark=2131230967;
    public static final int ic_mr_button_connected_01_light=2131230968;
    public static final int ic_mr_button_connected_02_dark=2131230969;
    public static final int ic_mr_button_connected_02_light=2131230970;
    public static final int ic_mr_button_connected_03_dark=2131230971;
    public static final int ic_mr_button_connected_03_light=2131230972;
    public static final int ic_mr_button_connected_04_dark=2131230973;
    public static final int ic_mr_button_connected_04_light=2131230974;
    public static final int ic_mr_button_connected_05_dark=2131230975;
    public static final int ic_mr_button_connected_05_light=2131230976;
    public static final int ic_mr_button_connected_06_dark=2131230977;
    public static final int ic_mr_button_connected_06_light=2131230978;
    public static final int ic_mr_button_connected_07_dark=2131230979;
    public static final int ic_mr_button_connected_07_light=2131230980;
    public static final int ic_mr_button_connected_08_dark=2131230981;
    public static final int ic_mr_button_connected_08_light=2131230982;
    public static final int ic_mr_button_connected_09_dark=2131230983;
    public static final int ic_mr_button_connected_09_light=2131230984;
    public static final int ic_mr_button_connected_10_dark=2131230985;
    public static final int ic_mr_button_connected_10_light=2131230986;
    public static final int ic_mr_button_connected_11_dark=2131230987;
    public static final int ic_mr_button_connected_11_light=2131230988;
    public static final int ic_mr_button_connected_12_dark=2131230989;
    public static final int ic_mr_button_connected_12_light=2131230990;
    public static final int ic_mr_button_connected_13_dark=2131230991;
    public static final int ic_mr_button_connected_13_light=2131230992;
    public static final int ic_mr_button_connected_14_dark=2131230993;
    public static final int ic_mr_button_connected_14_light=2131230994;
    public static final int ic_mr_button_connected_15_dark=2131230995;
    public static final int ic_mr_button_connected_15_light=2131230996;
    public static final int ic_mr_button_connected_16_dark=2131230997;
    public static final int ic_mr_button_connected_16_light=2131230998;
    public static final int ic_mr_button_connected_17_dark=2131230999;
    public static final int ic_mr_button_connected_17_light=2131231000;
    public static final int ic_mr_button_connected_18_dark=2131231001;
    public static final int ic_mr_button_connected_18_light=2131231002;
    public static final int ic_mr_button_connected_19_dark=2131231003;
    public static final int ic_mr_button_connected_19_light=2131231004;
    public static final int ic_mr_button_connected_20_dark=2131231005;
    public static final int ic_mr_button_connected_20_light=2131231006;
    public static final int ic_mr_button_connected_21_dark=2131231007;
    public static final int ic_mr_button_connected_21_light=2131231008;
    public static final int ic_mr_button_connected_22_dark=2131231009;
    public static final int ic_mr_button_connected_22_light=2131231010;
    public static final int ic_mr_button_connected_23_dark=2131231011;
    public static final int ic_mr_button_connected_23_light=2131231012;
    public static final int ic_mr_button_connected_24_dark=2131231013;
    public static final int ic_mr_button_connected_24_light=2131231014;
    public static final int ic_mr_button_connected_25_dark=2131231015;
    public static final int ic_mr_button_connected_25_light=2131231016;
    public static final int ic_mr_button_connected_26_dark=2131231017;
    public static final int ic_mr_button_connected_26_light=2131231018;
    public static final int ic_mr_button_connected_27_dark=2131231019;
    public static final int ic_mr_button_connected_27_light=2131231020;
    public static final int ic_mr_button_connected_28_dark=2131231021;
    public static final int ic_mr_button_connected_28_light=2131231022;
    public static final int ic_mr_button_connected_29_dark=2131231023;
    public static final int ic_mr_button_connected_29_light=2131231024;
    public static final int ic_mr_button_connected_30_dark=2131231025;
    public static final int ic_mr_button_connected_30_light=2131231026;
    /**
     * The connecting frames start directly after the connected ones, at 2131231027, and use the
     * same dark-then-light layout: frame n's dark id is 2131231027 + 2n, so _15_dark is 2131231057
     * as shown below, and _30_light ends the run at 2131231088.
     */
    public static final int ic_mr_button_connecting_00_dark=2131231027;
    public static final int ic_mr_button_connecting_00_light=2131231028;
    public static final int ic_mr_button_connecting_01_dark=2131231029;
    public static final int ic_mr_button_connecting_01_light=2131231030;
    public static final int ic_mr_button_connecting_02_dark=2131231031;
    public static final int ic_mr_button_connecting_02_light=2131231032;
    public static final int ic_mr_button_connecting_03_dark=2131231033;
    public static final int ic_mr_button_connecting_03_light=2131231034;
    public static final int ic_mr_button_connecting_04_dark=2131231035;
    public static final int ic_mr_button_connecting_04_light=2131231036;
    public static final int ic_mr_button_connecting_05_dark=2131231037;
    public static final int ic_mr_button_connecting_05_light=2131231038;
    public static final int ic_mr_button_connecting_06_dark=2131231039;
    public static final int ic_mr_button_connecting_06_light=2131231040;
    public static final int ic_mr_button_connecting_07_dark=2131231041;
    public static final int ic_mr_button_connecting_07_light=2131231042;
    public static final int ic_mr_button_connecting_08_dark=2131231043;
    public static final int ic_mr_button_connecting_08_light=2131231044;
    public static final int ic_mr_button_connecting_09_dark=2131231045;
    public static final int ic_mr_button_connecting_09_light=2131231046;
    public static final int ic_mr_button_connecting_10_dark=2131231047;
    public static final int ic_mr_button_connecting_10_light=2131231048;
    public static final int ic_mr_button_connecting_11_dark=2131231049;
    public static final int ic_mr_button_connecting_11_light=2131231050;
    public static final int ic_mr_button_connecting_12_dark=2131231051;
    public static final int ic_mr_button_connecting_12_light=2131231052;
    public static final int ic_mr_button_connecting_13_dark=2131231053;
    public static final int ic_mr_button_connecting_13_light=2131231054;
    public static final int ic_mr_button_connecting_14_dark=2131231055;
    public static final int ic_mr_button_connecting_14_light=2131231056;
    public static final int ic_mr_button_connecting_15_dark=2131231057;
    public static final int ic_mr_button_connecting_15_light=2131231058;
    public static final int ic_mr_button_connecting_16_dark=2131231059;
    public static final int ic_mr_button_connecting_16_light=2131231060;
    public static final int ic_mr_button_connecting_17_dark=2131231061;
    public static final int ic_mr_button_connecting_17_light=2131231062;
    public static final int ic_mr_button_connecting_18_dark=2131231063;
    public static final int ic_mr_button_connecting_18_light=2131231064;
    public static final int ic_mr_button_connecting_19_dark=2131231065;
    public static final int ic_mr_button_connecting_19_light=2131231066;
    public static final int ic_mr_button_connecting_20_dark=2131231067;
    public static final int ic_mr_button_connecting_20_light=2131231068;
    public static final int ic_mr_button_connecting_21_dark=2131231069;
    public static final int ic_mr_button_connecting_21_light=2131231070;
    public static final int ic_mr_button_connecting_22_dark=2131231071;
    public static final int ic_mr_button_connecting_22_light=2131231072;
    public static final int ic_mr_button_connecting_23_dark=2131231073;
    public static final int ic_mr_button_connecting_23_light=2131231074;
    public static final int ic_mr_button_connecting_24_dark=2131231075;
    public static final int ic_mr_button_connecting_24_light=2131231076;
    public static final int ic_mr_button_connecting_25_dark=2131231077;
    public static final int ic_mr_button_connecting_25_light=2131231078;
    public static final int ic_mr_button_connecting_26_dark=2131231079;
    public static final int ic_mr_button_connecting_26_light=2131231080;
    public static final int ic_mr_button_connecting_27_dark=2131231081;
    public static final int ic_mr_button_connecting_27_light=2131231082;
    public static final int ic_mr_button_connecting_28_dark=2131231083;
    public static final int ic_mr_button_connecting_28_light=2131231084;
    public static final int ic_mr_button_connecting_29_dark=2131231085;
    public static final int ic_mr_button_connecting_29_light=2131231086;
    public static final int ic_mr_button_connecting_30_dark=2131231087;
    public static final int ic_mr_button_connecting_30_light=2131231088;
    /**
     * Single-state entries that follow the two frame runs, still in adjacent dark and light pairs:
     * disabled at 2131231089 and 2131231090, disconnected at 2131231091 and 2131231092.
     */
    public static final int ic_mr_button_disabled_dark=2131231089;
    public static final int ic_mr_button_disabled_light=2131231090;
    public static final int ic_mr_button_disconnected_dark=2131231091;
    public static final int ic_mr_button_disconnected_light=2131231092;
    /**
     * ic_mr_button_grey has no _dark or _light partner, so code that picks a variant by appending
     * a suffix to a base name would find no field for it.
     */
    public static final int ic_mr_button_grey=2131231093;
    /**
     * After a gap from 2131231093 to 2131231105, eleven unnamed values, the vol_type names break
     * the adjacent-pair pattern: ic_vol_type_speaker_dark is 2131231105, but its light partner is
     * 2131231108, because speaker_group_dark and speaker_group_light sort between them. A dark id
     * plus 1 is therefore not always the matching light id.
     */
    public static final int ic_vol_type_speaker_dark=2131231105;
    public static final int ic_vol_type_speaker_group_dark=2131231106;
    public static final int ic_vol_type_speaker_group_light=2131231107;
    public static final int ic_vol_type_speaker_light=2131231108;
    public static final int ic_vol_type_tv_dark=2131231109;
    public static final int ic_vol_type_tv_light=2131231110;
    /**
     * The mr_ group begins at 2131231115, after ic_vol_type_tv_light at 2131231110, which leaves
     * four values unnamed; from here up to mr_vol_type_audiotrack_light at 2131231134, all 20
     * values are consecutive.
     */
    public static final int mr_button_connected_dark=2131231115;
    public static final int mr_button_connected_light=2131231116;
    public static final int mr_button_connecting_dark=2131231117;
    public static final int mr_button_connecting_light=2131231118;
    public static final int mr_button_dark=2131231119;
    public static final int mr_button_light=2131231120;
    public static final int mr_dialog_close_dark=2131231121;
    public static final int mr_dialog_close_light=2131231122;
    public static final int mr_dialog_material_background_dark=2131231123;
    public static final int mr_dialog_material_background_light=2131231124;
    /**
     * mr_group_collapse and mr_group_expand are single fields with no dark or light variant and no
     * frame number, separate from the numbered ic_group_collapse_ and ic_group_expand_ frames
     * declared above.
     */
    public static final int mr_group_collapse=2131231125;
    public static final int mr_group_expand=2131231126;
    public static final int mr_media_pause_dark=2131231127;
    public static final int mr_media_pause_light=2131231128;
    public static final int mr_media_play_dark=2131231129;
    public static final int mr_media_play_light=2131231130;
    public static final int mr_media_stop_dark=2131231131;
    public static final int mr_media_stop_light=2131231132;
    public static final int mr_vol_type_audiotrack_dark=2131231133;
    public static final int mr_vol_type_audiotrack_light=2131231134;
    /**
     * The notification group starts at 2131231138, leaving three unnamed values after
     * mr_vol_type_audiotrack_light, and runs without gaps to notify_panel_notification_icon_bg at
     * 2131231149, 12 values in all; none of these names carries a _dark or _light suffix.
     */
    public static final int notification_action_background=2131231138;
    public static final int notification_bg=2131231139;
    public static final int notification_bg_low=2131231140;
    public static final int notification_bg_low_normal=2131231141;
    public static final int notification_bg_low_pressed=2131231142;
    public static final int notification_bg_normal=2131231143;
    public static final int notification_bg_normal_pressed=2131231144;
    public static final int notification_icon_background=2131231145;
    public static final int notification_template_icon_bg=2131231146;
    public static final int notification_template_icon_low_bg=2131231147;
    public static final int notification_tile_bg=2131231148;
    public static final int notify_panel_notification_icon_bg=2131231149;
    /**
     * Largest gap in the class: notify_panel_notification_icon_bg is 2131231149 and
     * tooltip_frame_dark is 2131231196, so the 46 values in between are unnamed.
     * tooltip_frame_light, at 2131231197, is the highest value here and still lies below the
     * smallest value in StringIds, 2131689472, so no int in this class equals one in that class.
     */
    public static final int tooltip_frame_dark=2131231196;
    public static final int tooltip_frame_light=2131231197;
}
