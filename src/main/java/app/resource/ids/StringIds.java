/*
 * Holds named int constants for strings, one per name, with values that rise strictly in the same
 * order as the names sort, so no two are equal. Like DrawableIds, it has no methods or state, and
 * each static final int literal is copied into the classes that read it.
 */
package app.resource.ids;

public final class StringIds {
    /**
     * abc_action_bar_home_description through abc_font_family_title_material are 20 consecutive
     * values, 2131689472 to 2131689491; the next field, abc_search_hint, is 2131689502, so the ten
     * values between are unnamed.
     */
    public static final int abc_action_bar_home_description=2131689472;
    public static final int abc_action_bar_up_description=2131689473;
    public static final int abc_action_menu_overflow_description=2131689474;
    public static final int abc_action_mode_done=2131689475;
    public static final int abc_activity_chooser_view_see_all=2131689476;
    public static final int abc_activitychooserview_choose_application=2131689477;
    public static final int abc_capital_off=2131689478;
    public static final int abc_capital_on=2131689479;
    public static final int abc_font_family_body_1_material=2131689480;
    public static final int abc_font_family_body_2_material=2131689481;
    public static final int abc_font_family_button_material=2131689482;
    public static final int abc_font_family_caption_material=2131689483;
    public static final int abc_font_family_display_1_material=2131689484;
    public static final int abc_font_family_display_2_material=2131689485;
    public static final int abc_font_family_display_3_material=2131689486;
    public static final int abc_font_family_display_4_material=2131689487;
    public static final int abc_font_family_headline_material=2131689488;
    public static final int abc_font_family_menu_material=2131689489;
    public static final int abc_font_family_subhead_material=2131689490;
    public static final int abc_font_family_title_material=2131689491;
    public static final int abc_search_hint=2131689502;
    public static final int abc_searchview_description_clear=2131689503;
    public static final int abc_searchview_description_query=2131689504;
    public static final int abc_searchview_description_search=2131689505;
    public static final int abc_searchview_description_submit=2131689506;
    public static final int abc_searchview_description_voice=2131689507;
    public static final int abc_shareactionprovider_share_with=2131689508;
    public static final int abc_shareactionprovider_share_with_application=2131689509;
    public static final int abc_toolbar_collapse_description=2131689510;
    /**
     * The mr_ names sit far above the abc_ ones: abc_toolbar_collapse_description is 2131689510
     * and this field is 2131689617, a gap of 106 unnamed values. From here to
     * mr_user_route_category_name at 2131689637, the 21 values are consecutive.
     */
    public static final int mr_button_content_description=2131689617;
    public static final int mr_cast_button_connected=2131689618;
    public static final int mr_cast_button_connecting=2131689619;
    public static final int mr_cast_button_disconnected=2131689620;
    public static final int mr_chooser_searching=2131689621;
    public static final int mr_chooser_title=2131689622;
    public static final int mr_controller_album_art=2131689623;
    public static final int mr_controller_casting_screen=2131689624;
    public static final int mr_controller_close_description=2131689625;
    public static final int mr_controller_collapse_group=2131689626;
    public static final int mr_controller_disconnect=2131689627;
    public static final int mr_controller_expand_group=2131689628;
    public static final int mr_controller_no_info_available=2131689629;
    public static final int mr_controller_no_media_selected=2131689630;
    public static final int mr_controller_pause=2131689631;
    public static final int mr_controller_play=2131689632;
    public static final int mr_controller_stop=2131689633;
    public static final int mr_controller_stop_casting=2131689634;
    public static final int mr_controller_volume_slider=2131689635;
    public static final int mr_system_route_name=2131689636;
    public static final int mr_user_route_category_name=2131689637;
    /**
     * The last two fields are not adjacent: search_menu_title is 2131689659 and
     * status_bar_notification_info_overflow is 2131689663, so the three values between them are
     * unnamed and neither id can be derived from the other.
     */
    public static final int search_menu_title=2131689659;
    public static final int status_bar_notification_info_overflow=2131689663;
}
